/*
 * Drives one-to-one chat between two accounts on the local server. Two activities in one process
 * stand for two phones. bobsPhone makes the first account current, starts the IM connection and
 * waits until the server sees it online, then opens its chat. use then switches to the other
 * account, whose opened chat sends. Arrivals are observed through the receiving activity's
 * messageList. The helpers last, touch and download read the newest message, fake a touch and
 * fetch an uploaded file over HTTP. The tests cover text, picture and voice delivery, deletion
 * through the long-press popup, and opening a chat from a gift notification.
 */
package com.velsavan.yalo.ui.act.msg;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static com.velsavan.yalo.ui.act.msg.MessageFragmentTest.layout;
import static com.velsavan.yalo.ui.act.msg.MessageFragmentTest.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.quarario.library.SC;
import com.velsavan.yalo.model.ChatHistoryResponse.HistoryList;
import com.velsavan.yalo.model.GiftSystemBean;
import com.velsavan.yalo.model.RequestFactory;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.testing.SignedInUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.db.entity.LoginUser;
import app.misc.ui.DesCrypto;
import app.net.connection2.ChatConnection;

/**
 * One-to-one chat (YaloChat, ChatPresenter, ChatListAdapter) between two users of the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class YaloChatTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void textSentInChatReachesTheOtherUserOverIm() throws Exception {
        LoginUser bob = local.signIn("bob@example.com", "Bob");
        LoginUser ann = local.signIn("ann@example.com", "Ann");
        // The receiving chat is opened first, while its account is current and its IM link is up,
        // so the message arrives live rather than through history.
        YaloChat bobsChat = bobsPhone(bob, ann);
        // Ann's phone: her chat with Bob; she types and sends
        local.use(ann);
        YaloChat annsChat = open(bob);
        annsChat.inputView.setText("hello Bob");
        annsChat.sendView.performClick();

        // A non-null mid on the sender's own last message means the server accepted it; only then
        // is the receiving side awaited.
        waitFor(() -> last(annsChat).mid != null);
        waitFor(() -> "hello Bob".equals(last(bobsChat).msg));
        assertEquals(ann.uid, last(bobsChat).fromUid);
        // The last adapter position is the newest message; layout binds it so its text view can be
        // read.
        View row = layout(bobsChat.chatRecycler).findViewHolderForAdapterPosition(bobsChat.messageList.size() - 1).itemView;
        assertEquals("hello Bob", ((TextView) row.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void pictureAndVoiceReachTheOtherUserAsTheFilesUploaded() throws Exception {
        LoginUser bob = local.signIn("bob@example.com", "Bob");
        LoginUser ann = local.signIn("ann@example.com", "Ann");
        YaloChat bobsChat = bobsPhone(bob, ann);
        local.use(ann);
        YaloChat annsChat = open(bob);
        // Storage and microphone permissions are granted up front so the picker and recorder paths
        // run without a permission request.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);

        // a picture picked from the gallery
        byte[] picture = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, 1, 2, 3};
        // The content-resolver shadow returns these bytes when the app opens the picked URI.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(App.getInstance().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        annsChat.pictureView.performClick();
        // The picture button starts an activity for result; feeding it back with RESULT_OK and the
        // URI completes the pick as a gallery would.
        ShadowActivity.IntentForResult picker = shadowOf(annsChat).getNextStartedActivityForResult();
        shadowOf(annsChat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Type 3 marks the picture on the receiving side, and its msg holds the upload URL.
        waitFor(() -> last(bobsChat).msgType == 3);
        String url = last(bobsChat).msg;
        // The URL must be /upload/ plus the sender's tempMsg on the local server's HTTP port.
        assertEquals("http://127.0.0.1:" + local.server.httpPort() + "/upload/" + last(annsChat).tempMsg, url);
        // The downloaded bytes must equal the picked ones exactly.
        assertArrayEquals(picture, download(url));

        // a voice held for two seconds (the recorder writes the file as the microphone records)
        byte[] voice = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '};
        // Pressing the record view starts recording; the test then writes the voice bytes into
        // voiceFile itself.
        touch(annsChat.recordView, MotionEvent.ACTION_DOWN);
        Files.write(annsChat.voiceFile.toPath(), voice);
        // Advancing the main looper two seconds between press and release makes the hold last two
        // seconds, which arrives as info.time "2".
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        touch(annsChat.recordView, MotionEvent.ACTION_UP);
        // Type 2 marks the voice message, and its msg is again a download URL.
        waitFor(() -> last(bobsChat).msgType == 2);
        assertEquals("2", last(bobsChat).info.time);
        assertArrayEquals(voice, download(last(bobsChat).msg));

        // opened again, Ann's chat has the history from the server: what she sent was delivered
        YaloChat reopened = open(bob);
        // The reopened chat shows the server's history: no send-failure icon on the newest row,
        // and a duration label of 2 followed by ″.
        View row = layout(reopened.chatRecycler).findViewHolderForAdapterPosition(reopened.messageList.size() - 1).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.ivSendFail).getVisibility());
        assertEquals("2″", ((TextView) row.findViewById(R.id.tv_voice_time)).getText().toString());
    }

    @Test
    public void longPressDeleteRemovesTheMessageFromTheServer() throws Exception {
        LoginUser bob = local.signIn("bob@example.com", "Bob");
        LoginUser ann = local.signIn("ann@example.com", "Ann");
        local.use(bob);
        // Sent as the other account, so the message is already in the receiver's history when the
        // chat opens.
        send(ann.uid, "delete me");
        local.use(ann);
        YaloChat chat = open(bob);
        // The message object is kept so it can be found in messageList and, by its mid, on the
        // server after deletion.
        HistoryList message = last(chat);
        assertEquals("delete me", message.msg);

        layout(chat.chatRecycler).findViewHolderForAdapterPosition(chat.messageList.size() - 1).itemView
                .findViewById(R.id.tvMessage).performLongClick();
        // The popup is taken from the application shadow's latest popup window, and its first
        // option is tapped.
        ViewGroup options = shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_2);
        options.getChildAt(0).performClick();

        // The local list drops the message first; the server conversation is then searched under
        // its lock for that mid.
        waitFor(() -> !chat.messageList.contains(message));
        synchronized (local.server.state) {
            assertFalse(local.server.state.convs.get(ann.uid).get(bob.uid).msgs.stream().anyMatch(m -> m.mid.equals(message.mid)));
        }
    }

    @Test
    public void aGiftNotificationOpensTheChatWithTheSendersNameInTheGiftDialog() throws Exception {
        // Each SignedInUser carries its own API client, used below as api; online brings the
        // receiver's IM connection up.
        SignedInUser bob = new SignedInUser(local, "bob@example.com", "Bob", 1);
        SignedInUser ann = new SignedInUser(local, "ann@example.com", "Ann", 1).online(local);
        // Bob sends Ann a gift as the gift panel sends it, while Ann's app is in the background
        GiftSystemBean gift = bob.api.getGiftList().blockingFirst().data.list.get(0);
        // The request is built with RequestFactory and encrypted with DesCrypto, then sent through
        // the sender's own client.
        String request = DesCrypto.encryptAndEncode(RequestFactory.createSendGiftRequest(gift, 1, ann.uid, 2), SC.ᘖ(2131755408));
        assertEquals(0, bob.api.sendGift(request).blockingFirst().code);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls until a notification tagged with the sender's uid under id 1010 has been posted.
        ann.until(() -> notifications.getNotification(bob.uid, 1010) != null);

        // The saved intent of the notification's content PendingIntent is the one a tap would
        // deliver, and YaloChat is started with it.
        Intent tap = shadowOf(notifications.getNotification(bob.uid, 1010).contentIntent).getSavedIntent();
        Robolectric.buildActivity(YaloChat.class, tap).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The latest dialog's text view must show the sender's name.
        assertEquals("Bob", ((TextView) ShadowDialog.getLatestDialog().findViewById(2131297003)).getText().toString());
        SignedInUser.signOutAll();
    }

    /** Bob's phone: signed in, IM connected as the main screen connects it, his chat with peer open */
    YaloChat bobsPhone(LoginUser bob, LoginUser peer) throws Exception {
        local.use(bob);
        // Initialising the ChatConnection singleton with the app context starts the IM link for
        // the account that is current now.
        ChatConnection.getInstance().init(App.getInstance());
        waitFor(() -> local.server.im.isOnline(bob.uid));
        return open(peer);
    }

    /** the chat with peer, opened as a conversation row opens it, once its first history page is in */
    static YaloChat open(LoginUser peer) throws Exception {
        // The extras aid, name and gender match those a conversation row passes.
        Intent intent = new Intent(App.getInstance(), YaloChat.class)
                .putExtra("aid", peer.uid).putExtra("name", peer.name).putExtra("gender", peer.gender);
        YaloChat chat = Robolectric.buildActivity(YaloChat.class, intent).setup().get();
        // Polling the refresh layout rather than the list lets an empty history end the wait too.
        waitFor(() -> !chat.refreshLayout.isRefreshing());
        return chat;
    }

    static HistoryList last(YaloChat chat) {
        // Throws IndexOutOfBoundsException if the chat has no messages yet.
        return chat.messageList.get(chat.messageList.size() - 1);
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at coordinates 0,0 with no meta state, so the
        // view sees a fresh touch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    static byte[] download(String url) throws Exception {
        // try-with-resources closes the stream; readAllBytes reads it to the end.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
