/*
 * Drives the daily check-in screen and the main screen against the local server of
 * LocalServerRule, with a user signed in through the rule before any screen is built. The first
 * test opens YaloSignIn twice in one day: the first visit loads the check-in config, waits for the
 * wheel's pictures, closes the "signed in" dialog and spins once, then compares the server's user
 * record with UserManager's cached gold. The second visit checks that nothing is counted again.
 * The other two tests start YaloMain through startMain and check that it asks for the check-in
 * only while the day is not yet checked in.
 */
package com.velsavan.yalo.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.db.entity.LoginUser;
import app.net.callback.ApiClientProvider;
import app.util.common.PreferenceUtils;
import android.app.Dialog;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import org.robolectric.shadows.ShadowDialog;
import app.login.UserManager;
import localserver.State;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;

/** The daily check-in screen, its prize wheel, and the main screen's daily check-in dialog. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test method, so server state
     * changed here does not carry over between tests.
     */
    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Test
    public void aCheckInIsCountedOnceADay() throws Exception {
        LoginUser me = local.use(local.signIn("me@example.com", "Mia"));
        State.User user = local.server.state.users.get(me.uid);
        // With only gold prizes left, any prize the wheel lands on is a number of gold, which the
        // test parses later.
        local.server.state.prizes.removeIf(prize -> prize.gold == 0); // the wheel's gold prizes only
        int gold = user.gold;

        YaloSignIn first = Robolectric.buildActivity(YaloSignIn.class).setup().get();
        waitFor(() -> first.checkInConfig != null);
        // Opening the screen already counts the first day: the loaded config shows one day and one
        // spin.
        assertEquals(1, first.checkInConfig.totalDay);
        assertEquals(1, first.checkInConfig.wheelCount);
        // The day label already names day 2 while totalDay is 1.
        assertEquals(first.getString(R.string.label_day_with_value, 2), ((TextView) first.findViewById(R.id.day)).getText().toString());

        // the day's check-in gives one spin of the prize wheel, once its pictures are loaded
        waitFor(() -> first.signedCount == first.checkInConfig.prizelist.size());
        Dialog signedDialog = ShadowDialog.getLatestDialog(); // "signed in", closed by a tap
        signedDialog.dismiss();
        // Runs what the dismissal posted on the main looper before the wheel is tapped.
        ShadowLooper.idleMainLooper();
        // Child index 2 of the wheel view is the control clicked to spin; the server's answer
        // lands in prizeResponse.
        first.wheelSurfView.getChildAt(2).performClick();
        waitFor(() -> first.prizeResponse != null);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the wheel turns to the prize, which then shows
        // A dialog other than the "signed in" one shows that the prize dialog opened after the
        // spin.
        assertNotSame(signedDialog, ShadowDialog.getLatestDialog());
        String won = ((TextView) ShadowDialog.getLatestDialog().findViewById(2131297358)).getText().toString();
        // The prize must appear as a whole space-separated word, so a prize of 50 matches a text
        // "won 50" but not "won 500".
        assertTrue(won, Arrays.asList(won.split(" ")).contains(first.prizeResponse.prize));
        assertEquals(0, user.wheelCount);
        assertEquals(gold + Integer.parseInt(first.prizeResponse.prize), user.gold);
        // The app's cached balance must follow the server's after the prize.
        assertEquals(user.gold, UserManager.getInstance().getGold());
        first.finish();

        YaloSignIn again = Robolectric.buildActivity(YaloSignIn.class).setup().get();
        waitFor(() -> again.checkInConfig != null);
        assertEquals(1, again.checkInConfig.totalDay);
        assertEquals(1, user.totalDay);
        assertEquals(0, user.wheelCount);
        // Robolectric keeps toasts per test, so null means neither visit showed a toast.
        assertNull("the second visit of the day is silent", ShadowToast.getTextOfLatestToast());
    }

    static YaloMain startMain() {
        // Set before the activity is built, since setup runs the screen's start; the tests then
        // take the latest dialog to be the check-in one.
        PreferenceUtils.putBoolean("has_show_policy_dialog", true);
        return Robolectric.buildActivity(YaloMain.class).setup().get();
    }

    @Test
    public void theMainScreenAsksForTheDaysCheckInAndOpensIt() throws Exception {
        local.use(local.signIn("me@example.com", "Mia"));
        YaloMain main = startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog sign = ShadowDialog.getLatestDialog();
        String day = ((TextView) sign.findViewById(2131297262)).getText().toString();
        // Only whole space-separated words are compared, so a text naming day 10 would not match
        // "1".
        assertTrue(day, Arrays.asList(day.split(" ")).contains("1")); // a new user's first day
        sign.findViewById(2131296423).performClick();
        assertFalse(sign.isShowing());
        // The tap both closes the dialog and starts the check-in screen, read back from the main
        // screen's shadow.
        assertEquals(YaloSignIn.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMainScreenDoesNotAskOnceTheDayIsCheckedIn() throws Exception {
        local.use(local.signIn("me@example.com", "Mia"));
        // Checks the day in on the server through the API, before the main screen loads the user.
        ApiClientProvider.getApiService().startSignIn().blockingFirst();
        YaloMain main = startMain();
        // A non-zero timestamp means the main screen has loaded the user, so the check for no
        // dialog is not made too early.
        waitFor(() -> UserManager.getInstance().getTimestamp() != 0);

        assertNull(ShadowDialog.getLatestDialog());
    }
}
