package com.velsavan.yalo.ui.act.msg;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static com.velsavan.yalo.ui.act.msg.MessageFragmentTest.layout;
import static org.junit.Assert.assertEquals;

import android.view.View;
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
 * Call history (YaloCallsRecord, CallsRecordPresenterImpl) of a call that rang and was cancelled.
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
        } finally {
            bobsPhone.disconnect();
        }

        YaloCallsRecord calls = Robolectric.buildActivity(YaloCallsRecord.class).setup().get();
        waitFor(() -> !calls.adapter.getData().isEmpty());
        CallsRecord record = calls.adapter.getData().get(0);
        assertEquals(bob.uid, record.aid);
        assertEquals(1, record.whoCall);
        View row = layout(calls.recyclerView.getRecyclerView()).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bob", ((TextView) row.findViewById(R.id.userNameTv)).getText().toString());
        assertEquals(View.GONE, calls.warningView.getVisibility());
    }
}
