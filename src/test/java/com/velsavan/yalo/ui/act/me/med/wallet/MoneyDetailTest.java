/*
 * Seeds 24 recharge ledger records for a signed-in user, with amounts 1 to 24, then opens the gold
 * statement and checks paging. The first load fills one page of State.PAGE_SIZE rows with the
 * newest record on top. Scrolling to the last row loads page 2, which leaves 25 rows ending in the
 * new-user reward and turns further loading off.
 */
package com.velsavan.yalo.ui.act.me.med.wallet;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velsavan.yalo.testing.LocalServerRule;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import localserver.State;

/**
 * The wallet's statement lists the user's gold records from the server, newest first, a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyDetailTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void statementLoadsTheNextPageAtTheEndOfTheList() throws Exception {
        State state = local.server.state;
        State.User me = state.user(local.use(local.signIn("saver@example.com", "Saver")).uid);
        for (int i = 1; i <= 24; i++) {
            // Record i changes the balance by i and is titled with i, so every row can be
            // identified by its amount.
            State.Ledger record = state.addLedger(me, State.ACT_RECHARGE, "recharge " + i, State.IN, i, "", "", 0);
            // type-10 records: 24 and 5 of one record id, apart on the first page, and 14 of another
            record.actType = i == 5 || i == 14 || i == 24 ? 10 : record.actType;
            record.recordId = i == 5 || i == 24 ? 1000 : record.recordId;
        }
        YaloMoneyDetail detail = Robolectric.buildActivity(YaloMoneyDetail.class).setup().get();
        waitFor(() -> detail.adapter.getData().size() == State.PAGE_SIZE);
        assertEquals("recharge 24", detail.adapter.getData().get(0).title);
        // One idle of the looper lets the RecyclerView bind its rows, so the view holder at
        // position 0 exists.
        ShadowLooper.idleMainLooper();
        String amount = ((TextView) detail.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(2131296993)).getText().toString();
        // The amount text is split on spaces and must contain 24 as a separate word, so extra
        // words around the number still pass.
        assertTrue(amount, Arrays.asList(amount.split(" ")).contains("24"));

        detail.recyclerView.scrollToPosition(detail.adapter.getItemCount() - 1);
        // 24 recharges plus the new-user reward make 25 records, so the second page adds whatever
        // the first page left out.
        waitFor(() -> detail.adapter.getData().size() == 25);

        assertEquals(2, detail.page);
        assertEquals(24, detail.adapter.getData().get(0).change);
        // Newest first, row k holds change 24 − k, so row 19 is 5; the records 24 and 5, which
        // share record id 1000, stay separate rows.
        assertEquals(5, detail.adapter.getData().get(19).change);
        assertEquals("new user reward", detail.adapter.getData().get(24).title);
        assertFalse(detail.adapter.isLoadMoreEnable());
    }
}
