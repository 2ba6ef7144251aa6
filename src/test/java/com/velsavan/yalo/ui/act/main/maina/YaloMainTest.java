/*
 * Checks how the main screen reacts to server answers. signIn creates a user with profileDone and
 * a session directly in the server's state, then copies uid and session into the app's
 * UserManager. waitForDialog idles the main looper and sleeps 20 ms per round, for up to 250
 * rounds (about 5 s). It returns the first showing AlertDialog whose view tree, searched by shows,
 * holds a TextView with the given text. The tests cover a session made invalid by a new one, two
 * unread messages, a forced update, and an optional update declined with its negative button.
 */
package com.velsavan.yalo.ui.act.main.maina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velsavan.yalo.R;
import com.velsavan.yalo.login.YaloLogin;
import com.velsavan.yalo.testing.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.login.UserManager;
import app.util.common.PreferenceUtils;
import localserver.State;

/**
 * The main screen's answers to the server: a session error sends the user back to login, the unread count shows on the
 * messages tab, a forced update blocks, an optional one shows once per start.
 */
@RunWith(RobolectricTestRunner.class)
public class YaloMainTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void sessionErrorLeadsBackToLogin() throws Exception {
        State.User user = signIn();
        synchronized (local.server.state) {
            local.server.state.newSession(user); // signed in elsewhere: the app's session is no longer valid (103)
        }
        YaloMain main = Robolectric.buildActivity(YaloMain.class).setup().get();
        // The session-error dialog is found by its title text, read from the app's resources.
        AlertDialog dialog = waitForDialog(main.getString(R.string.label_session_error));
        // By the time the dialog shows, the app's session has already been cleared.
        assertFalse(UserManager.getInstance().hasSession());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted, so the login start is recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(YaloLogin.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void unreadMessagesShowOnTheMessagesTab() throws Exception {
        State.User user = signIn();
        synchronized (local.server.state) {
            State.User host = local.server.state.newUser("Bea", 2);
            // Two messages from the host to the user, with mids m0 and m1, so the tab is expected
            // to show 2.
            for (int i = 0; i < 2; i++) {
                State.Msg m = new State.Msg();
                m.mid = "m" + i;
                m.from = host.uid;
                m.to = user.uid;
                m.type = 1;
                m.body = "hi";
                m.time = System.currentTimeMillis();
                local.server.state.deliver(host, user, m);
            }
        }
        YaloMain main = Robolectric.buildActivity(YaloMain.class).setup().get();
        // Polls up to 250 times, 20 ms apart, until any unread count shows, then checks that it is
        // exactly 2.
        for (int i = 0; i < 250 && main.messageItem.getMessageNumber() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, main.messageItem.getMessageNumber());
    }

    @Test
    public void forcedUpdateBlocksTheApp() throws Exception {
        signIn();
        // Setting minVersion as well as latestVersion is what makes this update forced here; the
        // next test sets only latestVersion.
        local.server.settings.latestVersion = 1000;
        local.server.settings.minVersion = 1000;
        YaloMain main = Robolectric.buildActivity(YaloMain.class).setup().get();
        // The update dialog is matched by the text of the string resource with this numeric id,
        // the same id the optional-update test uses.
        AlertDialog dialog = waitForDialog(main.getString(2131755114));
        assertFalse("a forced update can be cancelled", shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the negative button posted before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue("declining a forced update leaves the app open", main.isFinishing());
    }

    @Test
    public void laterKeepsAnOptionalUpdateAwayUntilTheNextStart() throws Exception {
        signIn();
        local.server.settings.latestVersion = 1000;
        ActivityController<YaloMain> controller = Robolectric.buildActivity(YaloMain.class).setup();
        // Declines the optional update with the negative button.
        waitForDialog(controller.get().getString(2131755114)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Resets the timestamp to 0, so the wait below can tell when the update check has run
        // again.
        UserManager.getInstance().setTimestamp(0);
        controller.pause().stop().restart().resume(); // back to the main screen: the update check runs again
        // A nonzero timestamp shows the check ran after the restart.
        LocalServerRule.waitFor(() -> UserManager.getInstance().getTimestamp() != 0);
        // Only dialogs that are still showing and contain the update text count as the dialog
        // coming back.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the update dialog came back", d.isShowing() && shows(d.getWindow().getDecorView(), controller.get().getString(2131755114)));
        }

        // A new main-screen instance is a new start, so the optional update is expected to show
        // again.
        YaloMain next = Robolectric.buildActivity(YaloMain.class).setup().get();
        assertNotNull(waitForDialog(next.getString(2131755114)));
    }

    /**
     * Writes the user and session to the server state under its lock first, then clears any
     * leftover local user before copying uid and session into UserManager.
     */
    private State.User signIn() {
        State.User user;
        synchronized (local.server.state) {
            user = local.server.state.newUser("Ann", 1);
            user.profileDone = true;
            local.server.state.newSession(user);
        }
        UserManager.getInstance().clearUser();
        UserManager.getInstance().setUid(user.uid);
        UserManager.getInstance().setSession(user.session);
        UserManager.getInstance().setLanguageCode("en");
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);
        return user;
    }

    /** the showing dialog with this title */
    private static AlertDialog waitForDialog(String title) throws Exception {
        // Each round first runs the main looper's pending work, so dialogs posted by server
        // answers get shown before the scan.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof AlertDialog && shows(d.getWindow().getDecorView(), title)) {
                    return (AlertDialog) d;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog \"" + title + "\"");
    }

    /**
     * Depth-first search from v: true as soon as any TextView in the tree shows exactly this text.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
