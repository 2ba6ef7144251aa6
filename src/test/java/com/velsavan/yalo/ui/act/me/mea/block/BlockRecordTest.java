/*
 * Blocks a second account through the API, opens the block list, follows the blocked row to that
 * user's page and unblocks there, then checks the list and the server. The list screen stays open
 * while the page is shown, so its adapter has to drop the entry without being reopened.
 */
package com.velsavan.yalo.ui.act.me.mea.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.aspect.SingleClickAspect;
import app.db.entity.LoginUser;
import app.net.callback.ApiClientProvider;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;

/** The block list: a blocked user is unblocked from their page and the list empties. */
@RunWith(RobolectricTestRunner.class)
public class BlockRecordTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void unblockingFromTheBlockListEmptiesIt() throws Exception {
        // This account is only created; local.use makes the app act as the second sign-in.
        LoginUser pest = local.signIn("pest@example.com", "Pest");
        LoginUser me = local.use(local.signIn("me@example.com", "Mia"));
        // blockingFirst waits for the server reply, so the block exists before the list loads.
        ApiClientProvider.getApiService().handleBlocker(pest.uid, 1).blockingFirst();

        YaloBlockRecord list = Robolectric.buildActivity(YaloBlockRecord.class).setup().get();
        waitFor(() -> list.adapter.getData().size() == 1);
        assertEquals(pest.uid, list.adapter.getData().get(0).uid);

        // Lets the list lay out so the row's view holder exists.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        list.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(YaloHomePage.class.getName(), page.getComponent().getClassName());
        YaloHomePage home = Robolectric.buildActivity(YaloHomePage.class, page).setup().get();
        // userInfo arrives from the server; the block entry is used only after it is set.
        waitFor(() -> home.userInfo != null);
        SingleClickAspect.setLastClickTime(0); // the next tap comes after the click throttle's second
        shadowOf(home).clickMenuItem(2131296341); // the page's "more" menu holds the block entry
        home.blockText.performClick();
        // The list empties on its own after the unblock, while it stays open behind the page.
        waitFor(() -> list.adapter.getData().isEmpty());

        assertTrue(local.server.state.users.get(me.uid).blocked.isEmpty());
        assertTrue(list.adapter.getData().isEmpty());
    }
}
