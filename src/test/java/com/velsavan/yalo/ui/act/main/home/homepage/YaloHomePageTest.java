package com.velsavan.yalo.ui.act.main.home.homepage;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.aspect.SingleClickAspect;
import app.login.UserManager;
import app.main.core.config.defaults.permission.PermissionGroups;
import app.net.callback.ApiClientProvider;
import com.velsavan.yalo.model.UploadInfo;
import localserver.State;

/**
 * A user's profile page shows the server's profile; follow and unfollow change the server's follows and the button.
 */
@RunWith(RobolectricTestRunner.class)
public class YaloHomePageTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void followAndUnfollowChangeServerAndButton() throws Exception {
        State.User host = local.server.state.newUser("Anna", 2);
        State.User me = local.server.state.user(local.use(local.signIn("fan@example.com", "Fan")).uid);
        // opened to call her: the call-type sheet waits for the profile that reads her call settings
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YaloHomePage.class).putExtra("aid", host.uid)
                .putExtra("callType", 0);
        YaloHomePage page = Robolectric.buildActivity(YaloHomePage.class, intent).setup().get();
        // The name comes from the server, so its arrival means the profile has loaded.
        waitFor(() -> "Anna".contentEquals(page.nameText.getText()));
        // Both labels are read from resources, so the checks follow whatever text the app's
        // strings hold.
        String follow = page.getString(R.string.yalo_home_page_set_text_10);
        String followed = page.getString(R.string.yalo_home_page_set_text_4);
        assertEquals(follow, page.followButton.getText().toString());

        page.followButton.performClick();
        // Following changes the label only after the server answers, hence the wait.
        waitFor(() -> followed.contentEquals(page.followButton.getText()));
        synchronized (local.server.state) {
            assertTrue(me.following.contains(host.uid));
        }

        SingleClickAspect.setLastClickTime(0); // the next tap comes after the click throttle's second
        page.followButton.performClick();
        waitFor(() -> follow.contentEquals(page.followButton.getText()));
        synchronized (local.server.state) {
            // The host was the only user followed, so an empty set means the unfollow reached the
            // server.
            assertTrue(me.following.isEmpty());
        }
    }

    @Test
    public void onHerOwnPageAHostPicksAVideoWithStorageAccess() throws Exception {
        String uid = local.use(local.signIn("host@example.com", "Hana")).uid;
        UploadInfo female = new UploadInfo();
        female.gender = 2;
        // blockingFirst waits for the server's answer before the page is opened.
        ApiClientProvider.getApiService().updateUser(female).blockingFirst();
        // The same gender value is also stored in the local UserManager, so app and server hold
        // the same value.
        UserManager.getInstance().setGender(2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YaloHomePage.class).putExtra("aid", uid);
        YaloHomePage page = Robolectric.buildActivity(YaloHomePage.class, intent).setup().get();

        // Resets the click throttle so the tap on call_layout is not swallowed.
        SingleClickAspect.setLastClickTime(0);
        page.findViewById(R.id.call_layout).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}
