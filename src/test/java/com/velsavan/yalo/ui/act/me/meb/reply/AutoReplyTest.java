/*
 * Two tests of the auto-reply feature. The first fills the four reply boxes and checks the JSON
 * object that the server stored. The second sets up a female host with the preference flags that
 * come before the offer. It then checks that the main screen's dialog opens the auto-reply screen
 * and records that the offer was shown.
 */
package com.velsavan.yalo.ui.act.me.meb.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.db.entity.LoginUser;
import app.login.UserManager;
import app.misc.ui.TimeUtils;
import app.net.callback.ApiClientProvider;
import app.util.common.PreferenceUtils;
import com.velsavan.yalo.model.UploadInfo;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import org.robolectric.shadows.ShadowDialog;
import localserver.State;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;

/** A host's auto-reply texts are saved on the server; the main screen offers the auto-reply screen once. */
@RunWith(RobolectricTestRunner.class)
public class AutoReplyTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void autoReplyTextIsSaved() throws Exception {
        LoginUser me = local.use(local.signIn("host@example.com", "Hana"));
        State.User user = local.server.state.users.get(me.uid);

        YaloAutoReply reply = Robolectric.buildActivity(YaloAutoReply.class).setup().get();
        // Idle, sleep and idle again so the screen's first request returns and its result is
        // posted before the boxes are filled.
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        ((EditText) reply.findViewById(R.id.edit_a)).setText("Hi!");
        ((EditText) reply.findViewById(R.id.edit_b)).setText("I am busy now.");
        ((EditText) reply.findViewById(R.id.edit_c)).setText("Call me later.");
        ((EditText) reply.findViewById(R.id.edit_d)).setText("Bye!");
        reply.findViewById(R.id.submit).performClick();
        waitFor(reply::isFinishing);

        assertTrue(reply.isFinishing());
        // user.reply is a JSON object; content_b holds the second box's text.
        assertEquals("I am busy now.", user.reply.get("content_b").getAsString());
        assertEquals(1, user.reply.get("type").getAsInt());
    }

    @Test
    public void mainScreenOffersTheAutoReplyOnceToAHostWhoSawTheRecordTip() throws Exception {
        local.use(local.signIn("host@example.com", "Hana"));
        UploadInfo female = new UploadInfo();
        female.gender = 2;
        // The gender is set both on the server through the API and in the local UserManager, so
        // each side sees the same value.
        ApiClientProvider.getApiService().updateUser(female).blockingFirst();
        UserManager.getInstance().setGender(2);
        // The two preferences mark the policy dialog as shown and the record tip as seen today,
        // with the day formatted from seconds by TimeUtils.formatDay.
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);
        PreferenceUtils.putString2("is_show_record", TimeUtils.formatDay(System.currentTimeMillis() / 1000));

        YaloMain main = Robolectric.buildActivity(YaloMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        // After one idle, the latest dialog is the auto-reply offer; the view with this raw
        // resource id opens the screen.
        ShadowDialog.getLatestDialog().findViewById(2131296717).performClick();
        assertEquals(YaloAutoReply.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The stored flag is what lets the main screen offer the dialog only once.
        assertTrue(PreferenceUtils.getBoolean("is_show_auto_reply_dialog", false));
    }
}
