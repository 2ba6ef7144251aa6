package com.velsavan.yalo.ui.act.msg;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static com.velsavan.yalo.ui.act.msg.MessageFragmentTest.layout;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.YaloWeb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import localserver.State;

/**
 * Official notices: the header of the messages tab opens YaloOfficial, whose rows open YaloWeb.
 */
@RunWith(RobolectricTestRunner.class)
public class YaloOfficialTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void officialHeaderOpensTheServersNoticesAndANoticeOpensItsPage() throws Exception {
        local.use(local.signIn("ann@example.com", "Ann"));
        State.Official notice = new State.Official();
        notice.title = "Spring event";
        notice.body = "Gifts cost less this week";
        notice.url = "http://127.0.0.1:" + local.server.httpPort() + "/event";
        notice.time = System.currentTimeMillis();
        synchronized (local.server.state) {
            local.server.state.officials.add(notice);
        }
        MessageFragment fragment = MessageFragmentTest.openMessagesTab();
        // the welcome notice of the new account and the event: two unread notices on the header's badge
        waitFor(() -> fragment.badgeView.getBadgeNumber() == 2);

        fragment.headerView.findViewById(R.id.layout_official).performClick();
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(YaloOfficial.class.getName(), opened.getComponent().getClassName());
        YaloOfficial official = Robolectric.buildActivity(YaloOfficial.class, opened).setup().get();
        waitFor(() -> official.adapter.getData().size() == 2);
        assertEquals("Spring event", official.adapter.getData().get(0).title);
        assertEquals("Welcome", official.adapter.getData().get(1).title);
        // opened, the notices are read: the header's badge goes, and the server counts only a newer one
        ShadowLooper.idleMainLooper();
        assertEquals(0, fragment.badgeView.getBadgeNumber());
        State.Official later = new State.Official();
        later.title = "Summer event";
        synchronized (local.server.state) {
            local.server.state.officials.add(later);
        }
        fragment.loadData();
        waitFor(() -> fragment.badgeView.getBadgeNumber() == 1);

        Thread.sleep(1000); // a second tap within a second of the last one is dropped
        layout(official.recyclerView.getRecyclerView());
        official.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(official).getNextStartedActivity();
        assertEquals(YaloWeb.class.getName(), page.getComponent().getClassName());
        assertEquals(notice.url, page.getStringExtra("url"));
    }
}
