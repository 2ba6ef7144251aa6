/*
 * Calls LoginManager.toBlockRecord twice on one activity, first with a nonempty session in
 * UserManager and then with an empty one. The first call must start the block-record screen, and
 * the second must start nothing and leave a dialog showing. The order matters: the first intent is
 * taken off the shadow's queue before the second call, so the later null check sees only what that
 * call started.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.ui.act.me.mea.block.YaloBlockRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A login-guarded action (LoginManager.toBlockRecord, woven with LoginCheckAspect) opens its screen
 * for a user with a session and shows the login dialog to one without.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LoginCheckAspectTest {

    @Test
    public void guardedActionRunsWithSessionAndAsksForLoginWithout() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme goes on before setup, since AppCompat views need an AppCompat theme when the
        // activity is created.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // Registers this activity as App's current one, so code that looks up the current activity
        // finds it.
        App.setCurrentActivity(App.getInstance(), activity);

        UserManager.getInstance().setSession("test-session");
        LoginManager.getInstance().toBlockRecord(activity);
        // getNextStartedActivity removes the intent it returns, which keeps the later assertNull
        // about the second call only.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the guarded screen was not opened", started);
        assertEquals(YaloBlockRecord.class.getName(), started.getComponent().getClassName());

        UserManager.getInstance().setSession("");
        LoginManager.getInstance().toBlockRecord(activity);
        // Runs work posted to the main looper, so a dialog shown through a post is up before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no login dialog was shown", dialog);
        assertTrue(dialog.isShowing());
    }
}
