/*
 * Builds a host and her one video directly in the local server's state, signs a fan in, and
 * reaches the video's VideoPlayFragment through openFirstVideo. openFirstVideo goes from profile
 * page, to a tap on its first item, to the player activity built from the recorded intent, and
 * waits until the fragment has loaded its info. One test checks the unpaid panel and price, buys,
 * and checks the player, the fan's gold and paidVideos. The other makes the server refuse a like
 * by removing the video, restores it, and checks that a second like lands. Server state is changed
 * and read inside blocks synchronized on that state object.
 */
package com.velsavan.yalo.ui.act;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.aspect.SingleClickAspect;
import localserver.State;

/**
 * A host's video opened from her profile is locked for a user who has not paid it; the unlock button pays its price
 * on the server and the player shows. Its like button sends the like to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUnlockTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    /** Opens the host's profile, taps its one video and returns the player's page once its info is in. */
    private static VideoPlayFragment openFirstVideo(State.User host) throws Exception {
        // The aid extra, set to the host's uid, picks whose profile the page shows.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), YaloHomePage.class).putExtra("aid", host.uid);
        YaloHomePage page = Robolectric.buildActivity(YaloHomePage.class, profile).setup().get();
        // The host has exactly one video, so a size of 1 means the list has arrived; tapping
        // earlier would find no view holder at position 0.
        waitFor(() -> page.videoAdapter.getData().size() == 1);
        page.videoRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and checks its target itself.
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(VelsaVanPlayViewPagerActivity.class.getName(), play.getComponent().getClassName());

        // Built from the recorded intent so the player receives the extras the profile page put on
        // it.
        VelsaVanPlayViewPagerActivity player = Robolectric.buildActivity(VelsaVanPlayViewPagerActivity.class, play).setup().get();
        VideoPlayFragment fragment = null;
        // Keeps the last fragment in the manager that is a VideoPlayFragment.
        for (androidx.fragment.app.Fragment f : player.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof VideoPlayFragment ? (VideoPlayFragment) f : fragment;
        }
        // fragment is reassigned in the loop, so this final copy is what the lambda below can
        // capture.
        VideoPlayFragment shown = fragment;
        waitFor(() -> shown.videoInfo != null);
        return shown;
    }

    @Test
    public void unpaidVideoUnlocksAndGoldGoesDown() throws Exception {
        State.User host = local.server.state.newUser("Anna", 2);
        State.Video video = local.server.state.addVideo(host, "video/anna.mp4", false);
        // The price is set before the page opens, so the buy button should read 30.
        video.price = 30;
        State.User me = local.server.state.user(local.use(local.signIn("fan@example.com", "Fan")).uid);
        // Gold is taken before the purchase, so the check below expects exactly gold minus 30.
        int gold = me.gold;

        VideoPlayFragment fragment = openFirstVideo(host);
        assertEquals(View.VISIBLE, fragment.unpaidPanel.getVisibility());
        assertEquals("30", fragment.buyButton.getText().toString());

        SingleClickAspect.setLastClickTime(0); // the next tap comes after the click throttle's second
        fragment.buyButton.performClick();
        waitFor(() -> fragment.unpaidPanel.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, fragment.videoPlayer.getVisibility());
        synchronized (local.server.state) {
            assertEquals(gold - 30, me.gold);
            assertTrue(me.paidVideos.contains(video.vid));
        }
    }

    @Test
    public void likeSentAgainAfterAFailedOne() throws Exception {
        State.User host = local.server.state.newUser("Anna", 2);
        State.Video video = local.server.state.addVideo(host, "video/anna.mp4", false);
        State.User me = local.server.state.user(local.use(local.signIn("fan@example.com", "Fan")).uid);

        VideoPlayFragment fragment = openFirstVideo(host);

        synchronized (local.server.state) {
            local.server.state.videos.remove(video.vid); // the server refuses this like
        }
        // Resets the click throttle so this tap is not dropped as a repeat.
        SingleClickAspect.setLastClickTime(0);
        fragment.likeButton.performClick();
        // The refused like surfaces as a toast with the server's error text.
        waitFor(() -> "no such video".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (local.server.state) {
            // Restores the video under the same vid, so the second like is accepted.
            local.server.state.videos.put(video.vid, video);
        }
        // Resets the throttle again, because the second tap follows the first within its window.
        SingleClickAspect.setLastClickTime(0);
        fragment.likeButton.performClick();
        waitFor(() -> {
            synchronized (local.server.state) {
                return video.likes.contains(me.uid);
            }
        });
    }
}
