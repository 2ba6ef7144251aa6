package com.velsavan.yalo.ui.act.msg;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static com.velsavan.yalo.ui.act.msg.MessageFragmentTest.layout;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.CallsRecordResponse.CallsRecord;
import com.velsavan.yalo.testing.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.entity.LoginUser;
import app.net.callback.ApiClientProvider;
import app.net.connection2.ChatConnection;
import im.connect.ImConnection;

/**
 * Call history (YaloCallsRecord, CallsRecordPresenterImpl) of a call that rang and was cancelled and one that was answered.
 */
@RunWith(RobolectricTestRunner.class)
public class YaloCallsRecordTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void callHistoryListsTheServersRecords() throws Exception {
        LoginUser bob = local.use(local.signIn("bob@example.com", "Bob"));
        // Bob's phone is online (its own IM connection); then Ann's
        ChatConnection bobsPhone = new ChatConnection(new ImConnection(), null);
        try {
            bobsPhone.init(App.getInstance());
            waitFor(() -> local.server.im.isOnline(bob.uid));
            LoginUser ann = local.use(local.signIn("ann@example.com", "Ann"));
            ChatConnection.getInstance().init(App.getInstance());
            waitFor(() -> local.server.im.isOnline(ann.uid));
            // Ann calls Bob and hangs up before he answers, as the calling screen does
            assertEquals(0, ApiClientProvider.getApiService().startChat(bob.uid, 0, "", 1).blockingFirst().code);
            assertEquals(0, ApiClientProvider.getApiService().getInvalidRequests().blockingFirst().code);
            // and a call of Ann's that Bob answered, as the server records it (Ann called, they talked)
            local.server.state.addCallRecord(ann.uid, bob.uid, System.currentTimeMillis(), 1, 1, 60);
        } finally {
            bobsPhone.disconnect();
        }

        YaloCallsRecord calls = Robolectric.buildActivity(YaloCallsRecord.class).setup().get();
        waitFor(() -> !calls.adapter.getData().isEmpty());
        CallsRecord record = calls.adapter.getData().get(1);
        assertEquals(bob.uid, record.aid);
        assertEquals(0, record.whoCall);
        // the answered call has the outgoing arrow, the cancelled one the unanswered arrow
        int[] arrows = {R.drawable.mo_call_out_success_arrow, R.drawable.mo_call_no_respone_arrow};
        for (int i = 0; i < 2; i++) {
            View row = layout(calls.recyclerView.getRecyclerView()).findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Bob", ((TextView) row.findViewById(R.id.userNameTv)).getText().toString());
            assertEquals(arrows[i], shadowOf(((ImageView) row.findViewById(R.id.statusIv)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.GONE, calls.warningView.getVisibility());
    }
}
