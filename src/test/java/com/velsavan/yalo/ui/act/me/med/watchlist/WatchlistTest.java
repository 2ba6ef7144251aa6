/*
 * Checks the watch list's two pages against the local server. A second account follows the
 * signed-in one through the API, and the screen opens on its followers page. Tapping the action
 * view in that follower's row must add them to the user's following set on the server. After that,
 * the following page, reached by moving the ViewPager to item 0, must list them. The page helper
 * finds each page's fragment in the activity's fragment manager.
 */
package com.velsavan.yalo.ui.act.me.med.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.db.entity.LoginUser;
import app.follow.list.FollowedListFragment;
import app.net.callback.ApiClientProvider;
import app.ui.followers.FollowersFragment;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;

/** The followers and following lists of the watch list screen. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    /**
     * Returns the first fragment attached to the activity's manager that is an instance of the
     * given class, so only pages the pager has already added are found; with none, the test fails
     * with AssertionError.
     */
    static <T extends Fragment> T page(YaloWatchlist screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void followingBackAFollowerShowsThemInTheFollowingList() throws Exception {
        LoginUser me = local.signIn("me@example.com", "Mia");
        LoginUser fan = local.use(local.signIn("fan@example.com", "Fan"));
        // The follow call runs as the second account, which use made current; blockingFirst waits
        // for the server's answer before the switch back.
        ApiClientProvider.getApiService().follow(me.uid).blockingFirst();
        local.use(me);

        // the fans counter of the Me tab opens the watch list on its followers page
        YaloWatchlist screen = Robolectric.buildActivity(YaloWatchlist.class, new Intent().putExtra("title", 1)).setup().get();
        FollowersFragment followers = page(screen, FollowersFragment.class);
        // The adapter is checked for null because the condition is polled from the start, before
        // the fragment may have created it.
        waitFor(() -> followers.adapter != null && followers.adapter.getData().size() == 1);
        assertEquals(fan.uid, followers.adapter.getData().get(0).aid);

        // Running the main looper 100 ms forward lets the list lay out and bind row 0, so its view
        // holder can be found.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        RecyclerView rows = followers.getView().findViewById(R.id.recycler_view);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action_bg).performClick();
        // The follow reaches the server asynchronously, so the user's following set on the server
        // is polled until it holds the follower.
        waitFor(() -> local.server.state.users.get(me.uid).following.contains(fan.uid));
        assertTrue(local.server.state.users.get(me.uid).following.contains(fan.uid));

        screen.viewPager.setCurrentItem(0);
        FollowedListFragment following = page(screen, FollowedListFragment.class);
        // followList fills only after the following page loads from the server, so its size is
        // polled rather than read once.
        waitFor(() -> following.followList.size() == 1);
        assertEquals(fan.uid, following.followList.get(0).aid);
    }
}
