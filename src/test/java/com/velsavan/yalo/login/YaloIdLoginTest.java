/*
 * Checks login by ID and password on YaloIdLogin against the local server. The test creates a user
 * directly in the server's state and types its rid and password. It clicks login and runs the main
 * looper until UserManager has a session. It then checks that the session, uid and gold match the
 * server's user, that YaloMain was started and that the loading dialog is gone.
 */
package com.velsavan.yalo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.aspect.SingleClickAspect;
import app.login.UserManager;
import localserver.State;

/** ID and password on YaloIdLogin: the server's answer is stored as the session and the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class YaloIdLoginTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void idLoginStoresTheSession() throws Exception {
        State.User user;
        // The server's state is shared with the server's threads, so the new user is written under
        // its lock.
        synchronized (local.server.state) {
            user = local.server.state.newUser("Ann", 1);
            user.profileDone = true;
        }
        // Starts with no session, so the wait below ends only on the server's answer.
        UserManager.getInstance().clearUser();
        YaloIdLogin login = Robolectric.buildActivity(YaloIdLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.edit1)).setText(String.valueOf(user.rid));
        ((EditText) login.findViewById(R.id.my_pass)).setText(user.password);
        // Clears the click throttle so the login click goes through.
        SingleClickAspect.setLastClickTime(0);
        login.findViewById(R.id.go_login).performClick();

        // Waits at most 250 rounds of 20 ms (about 5 s), ending as soon as a session is stored. If
        // the session never arrives, the assertions below fail.
        for (int i = 0; i < 250 && !UserManager.getInstance().hasSession(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(user.session, UserManager.getInstance().getSession());
        assertEquals(user.uid, UserManager.getInstance().getUid());
        assertEquals(user.gold, UserManager.getInstance().getGold());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(YaloMain.class.getName(), next.getComponent().getClassName());
        // the progress shown for the request is gone once the answer is in
        ShadowLooper.idleMainLooper();
        assertFalse(login.loadingDialog.isAdded());
    }
}
