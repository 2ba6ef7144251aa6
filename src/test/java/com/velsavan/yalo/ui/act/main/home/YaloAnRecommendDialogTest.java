/*
 * Signs up three users: Anna (gender value 2, online), Bella (2, never put online) and Carl (1,
 * online). The test opens the main screen and empties the list of activities it started on its
 * own. It then posts the event that says Bella did not answer and waits until a new activity start
 * is recorded. That start must be the recommend dialog listing only Anna, and its chat button must
 * start the calling screen with a VChatMsg whose aid is Anna's.
 */
package com.velsavan.yalo.ui.act.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.testing.SignedInUser;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.video.activity.YaloCallingWait;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.message.event.TextValueEvent;
import app.util.common.PreferenceUtils;

/**
 * When a host does not answer, the main screen asks the server for another host and shows her in the recommend
 * dialog; its chat button calls her.
 */
@RunWith(RobolectricTestRunner.class)
public class YaloAnRecommendDialogTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void unansweredCallRecommendsAnOnlineHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser anna = new SignedInUser(local, "anna@example.com", "Anna", 2).online(local);
        SignedInUser bella = new SignedInUser(local, "bella@example.com", "Bella", 2);
        SignedInUser carl = new SignedInUser(local, "carl@example.com", "Carl", 1).online(local);
        // Sets the stored has_show_policy_dialog flag before the main screen is built, as the
        // other main-screen tests here do.
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);
        Robolectric.buildActivity(YaloMain.class).setup();
        // getNextStartedActivity removes each recorded start, so after this loop any start that
        // shows up comes from the event posted below.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the main screen opened on its own
        }

        // the call screen reports that Bella did not answer
        EventBus.getDefault().post(new TextValueEvent(bella.uid));
        // Polls until the event has led to some activity start.
        carl.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(YaloAnRecommendDialog.class.getName(), intent.getComponent().getClassName());
        YaloAnRecommendDialog dialog = Robolectric.buildActivity(YaloAnRecommendDialog.class, intent).setup().get();
        // Of the three users, only Anna is online and has gender value 2 without being the one who
        // did not answer, so exactly one entry is expected.
        assertEquals(1, dialog.adapter.getData().size());
        assertEquals(anna.uid, dialog.adapter.getData().get(0).aid);

        dialog.findViewById(R.id.chat_tv).performClick();
        // The chat button's start is recorded on the application, where the test reads it.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(YaloCallingWait.class.getName(), call.getComponent().getClassName());
        assertEquals(anna.uid, ((VChatMsg) call.getSerializableExtra("data")).aid);
    }
}
