/*
 * Seeds the local server with a signed-in host and two income ledger rows from one fan, one gift
 * and one video call, then opens the report activity and checks each income tab. Tab fragments and
 * their adapter data appear asynchronously, so the test finds a tab with tab() and polls with
 * waitFor before reading it.
 */
package app.income.mvp;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.me.report.YaloReport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.State;

/**
 * The report screen shows a host's income of the day: gifts on the first tab, video chats on the second.
 */
@RunWith(RobolectricTestRunner.class)
public class HostIncomeTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    /**
     * Scans the activity's attached fragments for the IncomeFragment whose type matches; returns
     * null while that tab is not created yet, such as the second page before the pager reaches it.
     */
    static IncomeFragment tab(YaloReport report, int type) {
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (f instanceof IncomeFragment && ((IncomeFragment) f).type == type) {
                return (IncomeFragment) f;
            }
        }
        return null;
    }

    @Test
    public void todaysGiftAndCallIncomeShowOnTheirTabs() throws Exception {
        State state = local.server.state;
        // signIn makes the account and use makes it the app's user; the returned uid fetches the
        // server's record, so the ledger rows are credited to that same host.
        State.User host = state.user(local.use(local.signIn("host@example.com", "Host")).uid);
        State.User fan = state.newUser("Fan", 1);
        state.addLedger(host, State.ACT_GIFT, "gift income Ring", State.IN, 100, fan.uid, "x1", 4);
        state.addLedger(host, State.ACT_CALL, "video chat income", State.IN, 30, fan.uid, "c1", 0);
        YaloReport report = Robolectric.buildActivity(YaloReport.class).setup().get();

        // Waits until the gift tab exists and holds exactly one day row; the call row is expected
        // to stay off this tab.
        waitFor(() -> tab(report, 0) != null && tab(report, 0).dayAdapter.getData().size() == 1);
        IncomeFragment gifts = tab(report, 0);
        assertEquals(100, gifts.dayAdapter.getData().get(0).gold);
        assertEquals("Ring", gifts.giftAdapter.getData().get(0).giftShowName);

        // Moving the pager to page 1 brings up the call tab, whose day row holds the 30 and whose
        // gift list is expected to be empty.
        report.viewPager.setCurrentItem(1);
        waitFor(() -> tab(report, 1) != null && tab(report, 1).dayAdapter.getData().size() == 1);
        assertEquals(30, tab(report, 1).dayAdapter.getData().get(0).gold);
        assertTrue(tab(report, 1).giftAdapter.getData().isEmpty());
    }
}
