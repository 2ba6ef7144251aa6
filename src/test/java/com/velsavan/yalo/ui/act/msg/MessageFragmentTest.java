/*
 * Tests the messages tab's conversation list against the local server. Each test signs in two
 * accounts and sends a message as one of them through the same API call the chat screen uses. It
 * then switches to the receiver with use, opens YaloMain on tab position 2, and waits for the
 * adapter to fill. Rows are read only after an explicit 1080×1920 layout, and their adapter
 * position is shifted by one for the header row. The helpers send, layout and openMessagesTab are
 * also used by the chat and call-history tests.
 */
package com.velsavan.yalo.ui.act.msg;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.SendTextBean;
import com.velsavan.yalo.model.VoiceMsgInfo;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.entity.LoginUser;
import app.net.callback.ApiClientProvider;
import app.util.common.PreferenceUtils;

/**
 * The conversation list of the messages tab (MessageFragment, MessagePresenter, MessageAdapter) against the local
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void messagesTabListsTheServersConversations() throws Exception {
        LoginUser bob = local.signIn("bob@example.com", "Bob");
        LoginUser ann = local.signIn("ann@example.com", "Ann");
        // Both accounts are signed in before the switch; the message goes out as the sender, and
        // only then does the receiver's session read the list.
        local.use(bob);
        send(ann.uid, "hi Ann");
        local.use(ann);

        MessageFragment fragment = openMessagesTab();
        waitFor(() -> !fragment.messageAdapter.getData().isEmpty());

        // The first conversation is keyed by the sender's uid, and its row shows the sender's name
        // and the last text as the preview.
        assertEquals(bob.uid, fragment.messageAdapter.getData().get(0).aid);
        View row = row(fragment, 0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("hi Ann", ((TextView) row.findViewById(R.id.cac_content)).getText().toString());
    }

    @Test
    public void mediaMessagesArePreviewedByTheirType() throws Exception {
        LoginUser bob = local.signIn("bob@example.com", "Bob");
        LoginUser ann = local.signIn("ann@example.com", "Ann");
        local.use(bob);
        // Sends message type 2 with a media path as body and a VoiceMsgInfo, so the preview has to
        // come from the type rather than the body.
        send(ann.uid, 2, "yalo-media/video/" + bob.uid + "/1.m4a", new VoiceMsgInfo("3"));
        local.use(ann);

        MessageFragment fragment = openMessagesTab();
        waitFor(() -> !fragment.messageAdapter.getData().isEmpty());
        // The preview must be the app's voice phrase string, not the stored path.
        assertEquals(App.getInstance().getString(R.string.phrase_voice),
                ((TextView) row(fragment, 0).findViewById(R.id.cac_content)).getText().toString());
    }

    @Test
    public void longPressDeleteRemovesTheConversation() throws Exception {
        LoginUser bob = local.signIn("bob@example.com", "Bob");
        LoginUser ann = local.signIn("ann@example.com", "Ann");
        local.use(bob);
        send(ann.uid, "hi Ann");
        local.use(ann);
        MessageFragment fragment = openMessagesTab();
        waitFor(() -> !fragment.messageAdapter.getData().isEmpty());

        // A long press opens the fragment's popup, whose option container must hold exactly one
        // entry, the delete string.
        row(fragment, 0).performLongClick();
        ViewGroup options = fragment.popupWindow.getContentView().findViewById(R.id.layout_2);
        assertEquals(1, options.getChildCount());
        assertEquals(App.getInstance().getString(R.string.delete), ((TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();

        // The receiver's conversation map is read under the server state's lock because the server
        // thread changes it.
        waitFor(() -> {
            synchronized (local.server.state) {
                return !local.server.state.convs.get(ann.uid).containsKey(bob.uid);
            }
        });
        // Once the server has dropped the conversation, the list must be empty and the popup
        // dismissed.
        assertTrue(fragment.messageAdapter.getData().isEmpty());
        assertFalse(fragment.popupWindow.isShowing());
    }

    /** the main screen of the signed-in user, opened at the messages tab (its policy dialog agreed before) */
    static MessageFragment openMessagesTab() {
        // Setting this preference before the activity is built keeps the main screen from showing
        // the policy dialog during setup.
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);
        // Extra position 2 selects the messages tab; messageFragment is read straight from the
        // activity once setup returns.
        YaloMain main = Robolectric.buildActivity(YaloMain.class, new Intent().putExtra("position", 2)).setup().get();
        return main.messageFragment;
    }

    /** the view of conversation i (the official header is row 0 of the list) */
    static View row(MessageFragment fragment, int i) {
        // Adapter position i + 1 skips the header. layout runs first, because an unmeasured
        // RecyclerView binds no rows and the holder lookup would return null.
        return layout(fragment.recyclerView).findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /** a text of the signed-in user, as the chat screen sends it */
    public static void send(String to, String text) {
        // The plain-text form of the general sender: type 1 and no message info.
        send(to, 1, text, null);
    }

    /** a message of the signed-in user, as the chat screen sends it */
    public static void send(String to, int msgType, String body, VoiceMsgInfo info) {
        SendTextBean bean = new SendTextBean();
        bean.aid = to;
        bean.msgType = msgType;
        bean.msgBody = body;
        bean.msgInfo = info;
        // The timestamp is in whole seconds, for example 1700000000123 ms becomes 1700000000.
        bean.timestamp = System.currentTimeMillis() / 1000;
        // The reply code must be 0. blockingFirst waits for it, so the message is stored on the
        // server before the caller goes on.
        assertEquals(0, ApiClientProvider.getApiService().sendMessage(bean).blockingFirst().code);
    }

    /** lays a list out on a phone-sized screen, so that its rows are bound */
    public static RecyclerView layout(RecyclerView list) {
        // Both specs are EXACTLY, so the list takes 1080×1920 whatever its layout params are;
        // callers run it again before each lookup so rows added since are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

}
