/*
 * Seeds two users in the local server state, signs in a third account, and runs the search screen
 * twice. First the text "ann" must return only the first seeded user. Then the second user's rid
 * as text must return only that user. Each search is fired with the search button and awaited with
 * waitFor.
 */
package com.velsavan.yalo.ui.act.me.mec.settings;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.aspect.SingleClickAspect;
import localserver.State;

/**
 * The search screen finds the server's users by name and by ID.
 */
@RunWith(RobolectricTestRunner.class)
public class YaloSearchTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void searchFindsUserByNameAndId() throws Exception {
        State.User anna = local.server.state.newUser("Anna", 2);
        State.User bella = local.server.state.newUser("Bella", 2);
        local.use(local.signIn("fan@example.com", "Fan"));
        YaloSearch search = Robolectric.buildActivity(YaloSearch.class).setup().get();

        search.inputView.setText("ann");
        search.findViewById(R.id.act_search_btn).performClick();
        // "ann" can match "Anna" only if the match ignores case, and the other seeded user must
        // not appear.
        waitFor(() -> search.adapter.getData().size() == 1);
        assertEquals(anna.uid, search.adapter.getData().get(0).aid);

        SingleClickAspect.setLastClickTime(0); // the next tap comes after the click throttle's second
        search.inputView.setText(String.valueOf(bella.rid));
        search.findViewById(R.id.act_search_btn).performClick();
        // The uid is checked as well, because the list already holds one row from the first search
        // and a size check alone would pass on that stale result.
        waitFor(() -> search.adapter.getData().size() == 1 && bella.uid.equals(search.adapter.getData().get(0).aid));
    }
}
