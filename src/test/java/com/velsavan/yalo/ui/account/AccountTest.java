/*
 * Signs a user in on the local server, opens the account screen, and checks that its password
 * field ends up holding the password the server's state keeps for that user.
 */
package com.velsavan.yalo.ui.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.entity.LoginUser;
import localserver.State;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;

/** The account screen shows the password for the ID login that the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void accountShowsTheIdLoginPasswordFromTheServer() throws Exception {
        // The LoginUser that use returns carries the uid, which then keys the server's users map
        // to reach the same user's server-side record.
        LoginUser me = local.use(local.signIn("me@example.com", "Mia"));
        State.User user = local.server.state.users.get(me.uid);

        YaloAccount account = Robolectric.buildActivity(YaloAccount.class).setup().get();
        TextView password = account.findViewById(R.id.pwd_txt);
        // The password reaches the view only after the screen hears back from the server, so the
        // test polls the view's text before asserting.
        waitFor(() -> user.password.contentEquals(password.getText()));
        assertEquals(user.password, password.getText().toString());
    }
}
