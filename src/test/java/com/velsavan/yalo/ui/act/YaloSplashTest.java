/*
 * Checks where the launcher screen goes after its delay: first with the user cleared, expecting
 * the login screen with isSkip true, then with a uid and session set, expecting the main screen.
 * route builds a fresh splash each time and advances the main looper in two steps, 1000 ms and
 * then 900 ms. It requires that nothing has started after the first step and that something has
 * started by 1900 ms in total, so the delay lies above 1000 and at most 1900 ms.
 */
package com.velsavan.yalo.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velsavan.yalo.login.YaloLogin;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.lib.common.service.permission.PermissionConstants;
import app.login.UserManager;
import app.util.common.PreferenceUtils;

/** The launcher screen waits its delay and goes on to the login without a session, to the main screen with one. */
@RunWith(RobolectricTestRunner.class)
public class YaloSplashTest {

    @Test
    public void routesToLoginWithoutSessionAndToMainWithOne() {
        // Grants the permissions listed in startupPermissions to the test application before
        // either route runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.startupPermissions);
        // The stored is_skip flag is false, yet the login intent is expected to carry isSkip true.
        PreferenceUtils.putBoolean("is_skip", false);

        UserManager.getInstance().clearUser();
        Intent next = route();
        assertEquals(YaloLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("isSkip", false));

        // A uid plus a session is what this test treats as being signed in.
        UserManager.getInstance().setUid("10000009");
        UserManager.getInstance().setSession("5e55104");
        assertEquals(YaloMain.class.getName(), route().getComponent().getClassName());
    }

    private static Intent route() {
        YaloSplash splash = Robolectric.buildActivity(YaloSplash.class).setup().get();
        // After 1000 ms no activity may have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("left before its delay", null, shadowOf(splash).peekNextStartedActivity());
        // Another 900 ms, 1900 ms in total, by which time the splash must have started its next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash went nowhere", next);
        return next;
    }
}
