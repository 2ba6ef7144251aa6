/*
 * Drives the language chooser in its view-type 1 mode against the local server. A user with a live
 * session is created in the server state and installed in the UserManager singleton. The activity
 * is then started with an empty current code, and the main looper is polled until the list shows
 * rows. Tapping the second row must set the server user's translateId and the app's language code
 * to "es", and must start YaloMain.
 */
package com.velsavan.yalo.ui.act.me.mec.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.login.UserManager;
import localserver.State;

/**
 * The language step after a first sign-in (view type 1): the languages come from the server, a tapped one is saved
 * on the server and in the app, and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class YaloLanguageChooseTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void tappedLanguageIsSaved() throws Exception {
        State.User user;
        // The server state is locked while the user and session are created, and again when they
        // are read back, because the server runs on its own threads.
        synchronized (local.server.state) {
            user = local.server.state.newUser("Ann", 1);
            local.server.state.newSession(user);
        }
        // Clearing first keeps a user left by an earlier test from mixing with this uid and
        // session.
        UserManager.getInstance().clearUser();
        UserManager.getInstance().setUid(user.uid);
        UserManager.getInstance().setSession(user.session);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YaloLanguageChoose.class)
                .putExtra("language_view_type", 1).putExtra("current_language_code", "");
        YaloLanguageChoose choose = Robolectric.buildActivity(YaloLanguageChoose.class, intent).setup().get();
        ViewGroup list = choose.findViewById(R.id.rcv);
        // Polls at most 250 times, 20 ms apart (about five seconds), running main-looper tasks so
        // the server reply can land and the list can bind at least two rows.
        for (int i = 0; i < 250 && list.getChildCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Row 1 must be the language coded "es" before it is tapped; the same bounded poll then
        // waits for the chooser to finish after the tap.
        assertEquals("es", choose.adapter.getData().get(1).languageCode);
        list.getChildAt(1).performClick();
        for (int i = 0; i < 250 && !choose.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        synchronized (local.server.state) {
            assertEquals("es", user.translateId);
        }
        assertEquals("es", UserManager.getInstance().getLanguageCode());
        assertEquals(YaloMain.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }
}
