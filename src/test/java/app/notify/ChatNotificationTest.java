/*
 * Signs in Bob and then Ann on the local server; Ann follows Bob and becomes the app's user.
 * Starting the main activity brings her IM connection online. The current user briefly switches to
 * Bob to send Ann a chat, then back to Ann. The test then waits for a notification tagged with
 * Bob's uid and id 1002, checks its title and text, and opens the chat its tap intent names.
 */
package app.notify;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static com.velsavan.yalo.ui.act.msg.MessageFragmentTest.send;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.act.msg.YaloChat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import app.db.entity.LoginUser;
import app.net.callback.ApiClientProvider;
import app.util.common.PreferenceUtils;

/**
 * Notifications (NotificationSender, NotificationHelper, NotificationPayload) of messages that arrive over IM.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void chatFromAFollowedUserIsNotifiedAndTheTapOpensThatChat() throws Exception {
        LoginUser bob = local.signIn("bob@example.com", "Bob");
        LoginUser ann = local.use(local.signIn("ann@example.com", "Ann"));
        // The follow goes through the real ApiService as Ann, and a code of 0 is required.
        assertEquals(0, ApiClientProvider.getApiService().follow(bob.uid).blockingFirst().code);
        // Set before YaloMain starts, so its startup already reads the flag as true.
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);
        Robolectric.buildActivity(YaloMain.class).setup();
        // Messages arrive over IM, so Ann must be online before Bob sends.
        waitFor(() -> local.server.im.isOnline(ann.uid));

        // use(bob) makes the send go out as Bob; use(ann) afterwards restores her as the app's
        // user.
        local.use(bob);
        send(ann.uid, "are you there?");
        local.use(ann);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is looked up by tag and id: the tag is Bob's uid and the id is 1002.
        waitFor(() -> notifications.getNotification(bob.uid, 1002) != null);
        Notification notification = notifications.getNotification(bob.uid, 1002);
        assertEquals("Bob", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("are you there?", notification.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent gives the Intent wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(YaloChat.class.getName(), tap.getComponent().getClassName());
        YaloChat chat = Robolectric.buildActivity(YaloChat.class, tap).setup().get();
        // The chat's message list fills asynchronously, so the test polls it for the sent text.
        waitFor(() -> chat.messageList.stream().anyMatch(m -> "are you there?".equals(m.msg)));
        assertEquals(bob.uid, chat.chatAid);
    }
}
