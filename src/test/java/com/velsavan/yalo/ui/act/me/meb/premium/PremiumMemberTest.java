/*
 * Checks buying premium with gold against the local server. The screen lists one price item per
 * server plan, and its action button opens a sheet whose buy button spends gold. With enough gold,
 * both the server and UserManager turn premium and the button text changes. Without enough gold, a
 * second dialog replaces the sheet and leads to the store, and the server record keeps its gold
 * and non-premium state.
 */
package com.velsavan.yalo.ui.act.me.meb.premium;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.me.mec.store.YaloStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.aspect.SingleClickAspect;
import app.login.UserManager;
import localserver.State;

/**
 * Premium membership is bought with gold on the premium screen, and the screen then shows the premium state.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumMemberTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void premiumBoughtWithGoldChangesTheServerStateAndTheScreen() throws Exception {
        State.User me = local.server.state.user(local.use(local.signIn("member@example.com", "Member")).uid);
        // Set on the server record directly, so the purchase can afford the first plan.
        me.gold = 1000;
        // The first plan; the gold and expiry checks below assume the sheet buys it.
        State.Premium week = local.server.state.premiums.get(0);
        YaloPremiumMember screen = Robolectric.buildActivity(YaloPremiumMember.class).setup().get();
        // The wait ends once every plan is listed and the button shows the non-member text, so the
        // screen has loaded its state.
        waitFor(() -> screen.priceItems.size() == local.server.state.premiums.size()
                && screen.getString(R.string.yalo_premium_member_set_text_2).equals(screen.actionButton.getText().toString()));

        // lastClickTime is written directly, the same throttle reset that other tests make through
        // setLastClickTime.
        SingleClickAspect.lastClickTime = 0;
        screen.actionButton.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        SingleClickAspect.lastClickTime = 0;
        sheet.findViewById(R.id.buy_button).performClick();
        waitFor(() -> UserManager.getInstance().isPremium());

        assertTrue(me.isPremium());
        // The price is taken and the plan's reward added, e.g. a 300 gold plan with a 50 reward
        // leaves 1000 - 300 + 50 = 750.
        assertEquals(1000 - week.gold + week.reward, me.gold);
        waitFor(() -> screen.getString(R.string.yalo_premium_member_set_text_6).equals(screen.actionButton.getText().toString()));
        // The expiry text counts days minus one, e.g. a seven-day plan shows 6.
        assertEquals(screen.getString(R.string.yalo_premium_member_set_text_4, String.valueOf(week.days - 1)),
                ((TextView) screen.expireTimeText).getText().toString());
    }

    @Test
    public void withoutEnoughGoldNothingIsBoughtAndTheStoreIsOffered() throws Exception {
        State.User me = local.server.state.user(local.use(local.signIn("poor@example.com", "Poor")).uid);
        // The new account's starting gold, kept to prove that nothing was spent.
        int gold = me.gold;
        YaloPremiumMember screen = Robolectric.buildActivity(YaloPremiumMember.class).setup().get();
        waitFor(() -> screen.priceItems.size() == local.server.state.premiums.size()
                && screen.getString(R.string.yalo_premium_member_set_text_2).equals(screen.actionButton.getText().toString()));

        SingleClickAspect.lastClickTime = 0;
        screen.actionButton.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        SingleClickAspect.lastClickTime = 0;
        sheet.findViewById(R.id.buy_button).performClick();
        // A different latest dialog means the not-enough-gold prompt has replaced the sheet.
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet);
        SingleClickAspect.lastClickTime = 0;
        ShadowDialog.getLatestDialog().findViewById(R.id.yalo_premium_member_view_2).performClick();

        assertEquals(YaloStore.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(me.isPremium());
        assertEquals(gold, me.gold);
    }
}
