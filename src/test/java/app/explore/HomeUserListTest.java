/*
 * Opens YaloMain against the local server with a user signed in and has_show_policy_dialog preset
 * to true. It then works the home tab's area-0 UserListFragment, which hotList finds. The tests
 * check that the list matches the server's users page after page, that the scene and exposures
 * reach the server, and that taps open the right screens. They also check that the recharge
 * dialog's rows carry the server's gold and bonus. Results load asynchronously, so each step polls
 * with waitFor before asserting.
 */
package app.explore;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.testing.SignedInUser;
import com.velsavan.yalo.ui.act.main.home.YaloSantaHomepage;
import com.velsavan.yalo.ui.act.main.home.YaloSantaVideoPlay;
import com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage;
import com.velsavan.yalo.ui.act.main.home.userlist.UserListFragment;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.act.other.YaloRechargeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.common.PreferenceUtils;
import localserver.State;

/**
 * The home tab of the main screen lists the server's hosts, reports the scene and the hosts seen over IM, loads the
 * next page when scrolled to the end, and opens a host's profile on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeUserListTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    /** the first list of the home tab (area 0, "hot") */
    static UserListFragment hotList(FragmentManager fm) {
        // Searches depth-first through every fragment and its child fragments, and returns the
        // first list with area 0. It returns null while none is attached yet, which is why callers
        // poll it.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof UserListFragment && ((UserListFragment) f).area == 0) {
                return (UserListFragment) f;
            }
            UserListFragment in = hotList(f.getChildFragmentManager());
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    @Test
    public void listShowsServerHostsAndPagesOn() throws Exception {
        List<State.User> hosts = new ArrayList<>();
        // 25 hosts are made with newUser's second argument 2, more than the first page of at least
        // 20 that the test waits for.
        for (int i = 1; i <= 25; i++) {
            hosts.add(local.server.state.newUser("Host " + i, 2));
        }
        State.User viewer = local.server.state.user(local.use(local.signIn("viewer@example.com", "Viewer")).uid);
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);
        YaloMain main = Robolectric.buildActivity(YaloMain.class).setup().get();
        // Waits both for the fragment to exist and for its first page to arrive.
        waitFor(() -> hotList(main.getSupportFragmentManager()) != null
                && hotList(main.getSupportFragmentManager()).adapter.getData().size() >= 20);
        UserListFragment list = hotList(main.getSupportFragmentManager());
        // the home scene and the hosts the user has seen reach the server over IM
        waitFor(() -> {
            // The server thread updates scene and exposures, so they are read under the state's
            // lock.
            synchronized (local.server.state) {
                return viewer.scene == 1 && hosts.get(0).exposures > 0;
            }
        });

        // Scrolling to the last item loads the next page, which brings the count from the first
        // page up to 25.
        list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        waitFor(() -> list.adapter.getData().size() == 25);
        Set<String> shown = new HashSet<>();
        for (UserListResponse.SingleChatBean bean : list.adapter.getData()) {
            shown.add(bean.aid);
        }
        Set<String> expected = new HashSet<>();
        for (State.User h : hosts) {
            expected.add(h.uid);
        }
        // With 25 rows and a set equal to the 25 host uids, every host shows exactly once and no
        // one else shows.
        assertEquals(expected, shown);

        // a tap on a user opens her profile
        list.recyclerView.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(YaloHomePage.class.getName(), profile.getComponent().getClassName());
        // The profile is opened for the tapped row's aid.
        assertEquals(list.adapter.getData().get(0).aid, profile.getStringExtra("aid"));
    }

    /** a tap on the recharge icon at the top of the home tab opens the recharge dialog, whose rows show their gold */
    @Test
    public void rechargeIconOpensTheRechargeDialog() throws Exception {
        local.use(local.signIn("viewer@example.com", "Viewer"));
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);
        YaloMain main = Robolectric.buildActivity(YaloMain.class).setup().get();
        // LocalServerRule.tap clicks the icon in the main screen's header.
        LocalServerRule.tap(main.findViewById(R.id.iv_recharge));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(YaloRechargeDialog.class.getName(), started.getComponent().getClassName());

        // its rows are the server's goods, with their gold and bonus
        YaloRechargeDialog recharge = Robolectric.buildActivity(YaloRechargeDialog.class, started).setup().get();
        // The server has three goods, so the dialog is ready once it holds three rows.
        waitFor(() -> recharge.mAdapter.getData().size() == 3);
        ShadowLooper.idleMainLooper();
        DiamondGPStoreListBean goods = recharge.mAdapter.getData().get(1);
        String row = ((TextView) recharge.mGoodsRv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv)).getText().toString();
        // Gold and bonus must each appear as a whole space-separated word; with gold 100 and
        // reward 10, a row "100 +10" fails because "+10" is not "10".
        assertTrue(row, Arrays.asList(row.split(" ")).containsAll(Arrays.asList("" + goods.gold, "" + goods.reward_gold)));
    }

    /** the host that the setting names is the Santa: her page plays her video, which ends on a lucky gift */
    @Test
    public void santaHostsPagePlaysHerVideoAndGivesTheLuckyGift() throws Exception {
        State.User santa = local.server.state.newUser("Santa", 2);
        // Naming the user's rid in the santaHost setting makes her the Santa host.
        local.server.settings.santaHost = String.valueOf(santa.rid);
        State.Video video = local.server.state.addVideo(santa, "video/santa.mp4", false);
        local.use(local.signIn("viewer@example.com", "Viewer"));
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);
        YaloMain main = Robolectric.buildActivity(YaloMain.class).setup().get();
        waitFor(() -> hotList(main.getSupportFragmentManager()) != null
                && hotList(main.getSupportFragmentManager()).adapter.getData().size() == 1);
        hotList(main.getSupportFragmentManager()).recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent homepage = shadowOf(main).getNextStartedActivity();
        // Tapping the Santa host opens YaloSantaHomepage rather than the usual profile page.
        assertEquals(YaloSantaHomepage.class.getName(), homepage.getComponent().getClassName());

        YaloSantaHomepage page = Robolectric.buildActivity(YaloSantaHomepage.class, homepage).setup().get();
        // Waits until the page has loaded the server's video URL for her.
        waitFor(() -> video.url.equals(page.videoUrl));
        page.findViewById(R.id.btn_goto_play).performClick();
        YaloSantaVideoPlay play = Robolectric.buildActivity(YaloSantaVideoPlay.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // past 40% of the video the gift is asked for; at its end the box shows, and opened, the gift
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor(() -> play.luckyGift != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // Clicks the view with this id in the latest dialog, then idles so the next dialog shows.
        ShadowDialog.getLatestDialog().findViewById(2131296414).performClick();
        ShadowLooper.idleMainLooper();
        TextView gift = ShadowDialog.getLatestDialog().findViewById(2131296707);
        // The gift shown is the server's first gift.
        assertEquals(local.server.state.gifts.get(0).name, gift.getText().toString());
    }

    /** a host's home is one list of the men, and her app counts its pages from 0 */
    @Test
    public void hostSeesMenAndPagesOn() throws Exception {
        // 25 users are made with newUser's second argument 1, and one more with 2, which must not
        // be listed.
        Set<String> men = new HashSet<>();
        for (int i = 1; i <= 25; i++) {
            men.add(local.server.state.newUser("Man " + i, 1).uid);
        }
        local.server.state.newUser("Another host", 2);
        // Signs in with 2 as the last argument, the same value used above for hosts.
        new SignedInUser(local, "anna@example.com", "Anna", 2).use();
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);
        YaloMain main = Robolectric.buildActivity(YaloMain.class).setup().get();
        waitFor(() -> hotList(main.getSupportFragmentManager()) != null
                && hotList(main.getSupportFragmentManager()).adapter.getData().size() >= 20);
        UserListFragment list = hotList(main.getSupportFragmentManager());
        // Scrolling to the end loads the second page, bringing the list from 20 or more rows to
        // 25.
        list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        waitFor(() -> list.adapter.getData().size() == 25);
        Set<String> shown = new HashSet<>();
        for (UserListResponse.SingleChatBean bean : list.adapter.getData()) {
            shown.add(bean.aid);
        }
        // Exactly the 25 men are listed; the other user made with 2 is not among them.
        assertEquals(men, shown);
    }
}
