/*
 * Covers quick matching for a host and for a man, with both users online on the local server. In
 * the first test, Bella opens the match screen from the explore fragment's header and taps its
 * action button. She must then be sent to the recommend dialog naming Carl, and a tap near its
 * bottom edge must set result code 102. In the second, a man's match screen shows a dialog whose
 * iv_cancel view, once tapped, starts the calling screen for Bella. Each activity controller is
 * kept in a field, so tearDown can pause, stop and destroy any that a test built and left alive,
 * then sign every SignedInUser out.
 */
package com.velsavan.yalo.ui.act.main.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.testing.SignedInUser;
import com.velsavan.yalo.ui.act.main.home.YaloAuRecommendDialog;
import com.velsavan.yalo.ui.video.activity.YaloCallingWait;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.aspect.SingleClickAspect;
import app.explore.ExploreFragment;

/**
 * A host's quick match: she starts matching, the server matches her with a man who takes random calls and invites her
 * over IM, and the invite opens the match screen with him. A man's: the server finds him an online host, and he calls her
 * from the match dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickMatchTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    ActivityController<AppCompatActivity> host;
    ActivityController<YaloAuQuickMatch> screen;
    ActivityController<YaloAnQuickMatch> manScreen;

    @After
    public void tearDown() {
        // The match screens are torn down before the activity that hosted the fragment; a null
        // entry is a screen the test did not build.
        for (ActivityController<?> c : new ActivityController<?>[]{screen, manScreen, host}) {
            if (c != null && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        SignedInUser.signOutAll();
    }

    @Test
    public void matchInviteOpensTheMatchScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser carl = new SignedInUser(local, "carl@example.com", "Carl", 1).online(local);
        SignedInUser bella = new SignedInUser(local, "bella@example.com", "Bella", 2).online(local);

        // the quick-match banner of the explore tab
        bella.use();
        host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity, so its views inflate with it.
        host.get().setTheme(R.style.AppTheme);
        AppCompatActivity main = host.setup().get();
        ExploreFragment explore = ExploreFragment.newInstance();
        // commitNow attaches the fragment at once, so headerView exists before the tap.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, explore).commitNow();
        bella.tap(explore.headerView);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(YaloAuQuickMatch.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(YaloAuQuickMatch.class, intent).setup();
        YaloAuQuickMatch match = screen.get();
        bella.tap(match.actionButton);

        // Polls until the match leads to an activity start.
        bella.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent matched = shadowOf(app).getNextStartedActivity();
        assertEquals(YaloAuRecommendDialog.class.getName(), matched.getComponent().getClassName());
        assertEquals(carl.uid, matched.getStringExtra("aid"));
        assertEquals("Carl", matched.getStringExtra("name"));

        // a tap on the match page's background, below its avatar, searches again
        YaloAuRecommendDialog result = Robolectric.buildActivity(YaloAuRecommendDialog.class, matched).setup().get();
        View page = result.getWindow().getDecorView();
        SingleClickAspect.setLastClickTime(0);
        // A down and an up 50 ms apart at x 10, 10 pixels above the page's bottom edge, form a tap
        // on the background below the avatar.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, page.getHeight() - 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, page.getHeight() - 10, 0));
        // Lets the click posted by the touch run before the result code is read.
        ShadowLooper.idleMainLooper();
        assertEquals(102, shadowOf(result).getResultCode());
    }

    @Test
    public void manIsMatchedWithAnOnlineHostAndCallsHer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser bella = new SignedInUser(local, "bella@example.com", "Bella", 2).online(local);
        SignedInUser carl = new SignedInUser(local, "carl@example.com", "Carl", 1).online(local);
        manScreen = Robolectric.buildActivity(YaloAnQuickMatch.class).setup();
        // Waits until the man's screen has shown a dialog.
        carl.until(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's iv_cancel view is the one the test taps to call the matched host.
        View call = ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel);
        // It must have been laid out with a nonzero size before the tap.
        assertTrue(call.getWidth() > 0 && call.getHeight() > 0);
        carl.tap(call);
        Intent calling = shadowOf(app).getNextStartedActivity();
        assertEquals(YaloCallingWait.class.getName(), calling.getComponent().getClassName());
        assertEquals(bella.uid, ((VChatMsg) calling.getSerializableExtra("data")).aid);
    }
}
