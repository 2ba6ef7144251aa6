/*
 * Checks that the ranking tab of YaloMain and the YaloDailyRank screen list people in the order
 * the local server ranks them. Gold changes written straight into the server's state make two
 * hosts earn and two callers spend. The test then opens each screen, waits on the main looper
 * until the shown board has both rankers, and checks names, amounts and order. It also checks that
 * tapping the first entry opens that person's profile.
 */
package app.rank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.rank.YaloDailyRank;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.db.entity.LoginUser;
import app.util.common.PreferenceUtils;
import localserver.State;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;

/** The ranking tab and the daily ranking screen show the server's boards in the server's order. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    /**
     * A new local server for each test, with the app's API client and IM address pointed at it.
     */
    @Rule
    public LocalServerRule local = new LocalServerRule();

    /** the page of the ranking tab's total board that is shown */
    static RankingChildFragment shownBoard(YaloMain main) {
        // Scans the activity's fragments for the tabs fragment, because the board lives inside its
        // total tab.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RankingTabsFragment) {
                RankFragment total = ((RankingTabsFragment) tab).totalTab;
                // Picks the page the view pager is showing, so the test reads the board the user
                // sees.
                return total.fragments.get(total.viewPager.getCurrentItem());
            }
        }
        // Null until the tabs fragment is added, which waitFor counts as not ready yet.
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, where the list has room for its header
    public void rankingShowsTheServersOrder() throws Exception {
        State state = local.server.state;
        LoginUser ann = local.signIn("ann@example.com", "Ann");
        LoginUser bea = local.signIn("bea@example.com", "Bea");
        // signIn alone leaves the app's user unchanged; use makes Mia the app's signed-in user, so
        // the screens load as her.
        LoginUser me = local.use(local.signIn("me@example.com", "Mia"));
        // today's gift income of two hosts and the spending of their callers
        state.changeGold(state.users.get(ann.uid), 300, State.ACT_GIFT, "gift income", me.uid, "x1", 1, 2);
        // Bea earns 500 and Ann 300, so Bea should rank first on the income board.
        state.changeGold(state.users.get(bea.uid), 500, State.ACT_GIFT, "gift income", me.uid, "x1", 1, 2);
        state.changeGold(state.users.get(ann.uid), -40, State.ACT_GIFT, "gift", me.uid, "x1", 1, 2);
        // Mia spends 90 and Ann 40, so Mia should rank above Ann on the spending board.
        state.changeGold(state.users.get(me.uid), -90, State.ACT_GIFT, "gift", ann.uid, "x1", 1, 2);
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);

        YaloMain main = Robolectric.buildActivity(YaloMain.class, new Intent().putExtra("position", 1)).setup().get();
        // shownBoard is called twice because the first call can return null before the tab is
        // attached. waitFor fails after 10 s if both rankers never arrive.
        waitFor(() -> shownBoard(main) != null && shownBoard(main).topRankers.size() == 2);
        RankingChildFragment board = shownBoard(main);
        assertEquals("d", board.rankPos);
        assertEquals("Bea", ((TextView) board.headerView.findViewById(R.id.rank_name_1)).getText().toString());
        assertEquals("Ann", ((TextView) board.headerView.findViewById(R.id.rank_name_2)).getText().toString());
        // Bea's 500 is shown as plain digits.
        assertEquals("500", ((TextView) board.headerView.findViewById(R.id.rank_gold_1)).getText().toString());
        // the first of the board, shown at the top of the header, opens her profile
        View first = board.headerView.findViewById(R.id.rank_item_1);
        // Checked apart from the click, because performClick works even on a view that was never
        // laid out.
        assertTrue(first.getWidth() > 0 && first.getHeight() > 0);
        first.performClick();
        // The click's start is logged on the main activity's shadow.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(YaloHomePage.class.getName(), profile.getComponent().getClassName());
        // The profile gets the chosen user's uid in its "aid" extra.
        assertEquals(bea.uid, profile.getStringExtra("aid"));

        YaloDailyRank daily = Robolectric.buildActivity(YaloDailyRank.class).setup().get();
        // A one-element array lets the lambda store the fragment it finds.
        RankingChildFragment[] spenders = new RankingChildFragment[1];
        waitFor(() -> (spenders[0] = (RankingChildFragment) daily.getSupportFragmentManager().findFragmentById(R.id.arena_rank_container)) != null
                && spenders[0].topRankers.size() == 2);
        // Mia (90) comes before Ann (40).
        assertEquals(me.uid, spenders[0].topRankers.get(0).aid);
        assertEquals(ann.uid, spenders[0].topRankers.get(1).aid);
    }
}
