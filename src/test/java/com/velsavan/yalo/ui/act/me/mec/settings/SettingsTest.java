/*
 * Tests the settings screen against the local server. Toggling the switch in the row of one type
 * sets the user's randomCall to 0 on the server, and clicking the row of another type logs out.
 * Logout ends the process, so a temporary SecurityManager turns System.exit into an exception
 * while the click runs. The restart intent is then followed to the splash screen and on to the
 * login screen.
 */
package com.velsavan.yalo.ui.act.me.mec.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavan.yalo.login.YaloLogin;
import com.velsavan.yalo.model.SettingsListBean;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.YaloSplash;

import java.security.Permission;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.lib.common.service.permission.PermissionConstants;
import app.db.entity.LoginUser;
import app.login.UserManager;
import localserver.State;
import vn.luongvo.widget.iosswitchview.SwitchView;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;

/** The settings screen: the host-call switch, and logging out back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    /**
     * Returns the adapter position of the first row with the given type; throws AssertionError
     * naming the type when no row has it.
     */
    static int row(YaloSettings settings, int type) {
        for (int i = 0; i < settings.adapter.getData().size(); i++) {
            if (settings.adapter.getData().get(i).type == type) {
                return i;
            }
        }
        throw new AssertionError("no settings row of type " + type);
    }

    @Test
    public void hostCallSwitchIsSavedAndLogoutReturnsToLogin() throws Exception {
        LoginUser me = local.use(local.signIn("me@example.com", "Mia"));
        State.User user = local.server.state.users.get(me.uid);

        YaloSettings settings = Robolectric.buildActivity(YaloSettings.class).setup().get();
        // A 100 ms idle lets the list lay out so its view holders exist.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        RecyclerView rows = settings.recyclerView;
        ((SwitchView) rows.findViewHolderForAdapterPosition(row(settings, 5)).itemView.findViewById(com.velsavan.yalo.R.id.tb_setting)).toggle();
        // The wait ends when the server stores 0 for randomCall after the toggle.
        waitFor(() -> user.randomCall == 0);
        assertEquals(0, user.randomCall);

        // the app ends its process after a logout; the test's JVM must go on
        SecurityManager before = System.getSecurityManager();
        // checkExit throws, so System.exit reaches the test as an exception; checkPermission is
        // left empty so every other permission check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            rows.findViewHolderForAdapterPosition(row(settings, 6)).itemView.performClick();
            // peek leaves the intent queued for the assertions below.
            waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        } finally {
            // The previous manager is restored even if the wait fails, so later tests run without
            // the exit guard.
            System.setSecurityManager(before);
        }

        assertNull(user.session);
        assertFalse(UserManager.getInstance().hasSession());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(YaloSplash.class.getName(), restart.getComponent().getClassName());
        // Exactly these two flags, so the restart starts a fresh task in place of the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // The startup permissions are granted so the splash screen's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.startupPermissions);
        YaloSplash splash = Robolectric.buildActivity(YaloSplash.class, restart).setup().get();
        // Two seconds of main-looper time pass before checking which screen the splash screen
        // started.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(YaloLogin.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
