/*
 * Tests phone sign-in and phone binding by driving the real screens against the local server and
 * reading the SMS codes that the server recorded. Each screen is built from the intent the
 * previous one started, and results travel back through receiveResult. The tests share the
 * process-wide static limiter and the UserManager singleton, so the @Before step resets both
 * before each test. requestCode and enter are the helpers the tests use to ask for a code and to
 * type one in.
 */
package com.velsavan.yalo.ui.act.me.mea.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.login.YaloLogin;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.account.YaloAccount;
import com.velsavan.yalo.ui.act.me.mec.settings.YaloLanguageChoose;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.aspect.SingleClickAspect;
import app.db.entity.LoginUser;
import app.login.UserManager;
import app.util.CaptchaLimiter;

/**
 * Phone sign-in: the login screen's Phone button opens YaloBindPhone, the user picks a country (YaloCountryChoose) and
 * a number, the server sends an SMS code, and YaloCaptcha signs in with it; the account page's bind row binds a phone
 * the same way;
 * CaptchaLimiter lets one code request through a minute.
 */
@RunWith(RobolectricTestRunner.class)
public class YaloCaptchaTest {
    /**
     * Digits only; the screen combines them with the selected country code, as the full number
     * rebuilt in the bind test shows.
     */
    private static final String NUMBER = "2015550123";
    /**
     * Used with the +44 code chosen in the sign-in test, so the server keys its code by "+44" plus
     * these digits.
     */
    private static final String UK_NUMBER = "7400123456";

    @Rule
    public LocalServerRule local = new LocalServerRule();

    @Before
    public void newProcess() throws Exception {
        // the limiter's time lives in the process: a new one starts unlimited
        Field last = CaptchaLimiter.class.getDeclaredField("lastAttemptTime");
        // setAccessible is needed to write the field by reflection; setLong with a null target
        // works only because the field is a static long.
        last.setAccessible(true);
        // Zero puts the last attempt far in the past, so the first request in each test passes the
        // minute check.
        last.setLong(null, 0L);
        // The singleton outlives the activities, so any session left by an earlier test in the
        // same JVM is cleared.
        UserManager.getInstance().clearUser();
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheSentOneSignsIn() throws Exception {
        YaloLogin login = Robolectric.buildActivity(YaloLogin.class).setup().get();
        login.findViewById(R.id.btn_phoneNumber).performClick();
        Intent phoneLogin = shadowOf(login).getNextStartedActivity();
        assertEquals(YaloBindPhone.class.getName(), phoneLogin.getComponent().getClassName());
        YaloBindPhone bind = Robolectric.buildActivity(YaloBindPhone.class, phoneLogin).setup().get();
        // the country: YaloCountryChoose lists the regions, the search narrows them, a tap returns one
        bind.findViewById(R.id.account_country_code).performClick();
        Intent pick = shadowOf(bind).getNextStartedActivity();
        YaloCountryChoose choose = Robolectric.buildActivity(YaloCountryChoose.class, pick).setup().get();
        RecyclerView countries = choose.findViewById(R.id.recycler_country_choose);
        // Polls up to 250 times with 20 ms sleeps, about five seconds, for the country list to
        // fill, idling the main looper each time so posted results reach the adapter.
        for (int i = 0; i < 250 && countries.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ((EditText) choose.findViewById(R.id.edit_filter)).setText("United Kingdom");
        // Waits until the filter leaves exactly one row and no layout is pending, so getChildAt(0)
        // is the filtered row and not a stale one.
        for (int i = 0; i < 250 && (countries.getChildCount() != 1 || countries.isLayoutRequested()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Zeroing the throttle's last click time lets this tap through although earlier clicks
        // came moments ago.
        SingleClickAspect.setLastClickTime(0);
        countries.getChildAt(0).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(bind).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // "+44" shows that the chosen country's dialing code reached the phone screen.
        assertEquals("+44", ((TextView) bind.findViewById(R.id.account_country_code)).getText().toString());

        // The helper returns null if no screen starts within its wait, which the next assertion
        // reports.
        Intent captchaIntent = requestCode(bind, UK_NUMBER);
        assertNotNull("no captcha screen after the code was sent", captchaIntent);
        assertEquals(YaloCaptcha.class.getName(), captchaIntent.getComponent().getClassName());
        // The code is looked up by purpose and full number; binding uses a separate "bind"
        // purpose.
        String code = local.server.smsCode("login", "+44" + UK_NUMBER);
        assertNotNull("the server sent no code", code);

        YaloCaptcha captcha = Robolectric.buildActivity(YaloCaptcha.class, captchaIntent).setup().get();
        // Changes only the first digit, 9 to 0 and any other digit up by one, so 4821 gives 5821
        // and 9821 gives 0821: always different, same length.
        String wrong = code.charAt(0) == '9' ? "0" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1);
        // Resetting the toast record makes the wait below see only the toast caused by this entry.
        ShadowToast.reset();
        enter(captcha, wrong);
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().hasSession());
        // No screen starts after a wrong code.
        assertNull(shadowOf(captcha).getNextStartedActivity());

        enter(captcha, code);
        for (int i = 0; i < 250 && !UserManager.getInstance().hasSession(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(UserManager.getInstance().hasSession());
        assertEquals("+44" + UK_NUMBER, UserManager.getInstance().getBindPhone());
        // a new account chooses its language first
        assertEquals(YaloLanguageChoose.class.getName(), shadowOf(captcha).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAccountPagesBindRowBindsAPhone() throws Exception {
        LoginUser me = local.use(local.signIn("me@example.com", "Mia"));
        YaloAccount account = Robolectric.buildActivity(YaloAccount.class).setup().get();
        account.findViewById(R.id.bind_mobile_layout).performClick();
        YaloBindPhone bind = Robolectric.buildActivity(YaloBindPhone.class, shadowOf(account).getNextStartedActivity()).setup().get();
        Intent captchaIntent = requestCode(bind, NUMBER);
        // The captcha intent carries the country code without a plus sign, so the full number is
        // rebuilt here in the form the server stores.
        String phone = "+" + captchaIntent.getStringExtra("phone_country_code") + NUMBER;
        YaloCaptcha captcha = Robolectric.buildActivity(YaloCaptcha.class, captchaIntent).setup().get();
        enter(captcha, local.server.smsCode("bind", phone));
        LocalServerRule.waitFor(captcha::isFinishing);
        assertEquals(phone, local.server.state.users.get(me.uid).phone);
        assertEquals(phone, UserManager.getInstance().getBindPhone());
    }

    @Test
    public void anotherCodeIsSentOnlyAfterAMinute() throws Exception {
        // Built with no intent and no signed-in user.
        YaloBindPhone bind = Robolectric.buildActivity(YaloBindPhone.class).setup().get();
        assertNotNull(requestCode(bind, NUMBER));
        // The limiter blocks the second request, so no screen starts and the helper returns null
        // after its wait.
        assertNull("a second code within the minute", requestCode(bind, NUMBER));
        // idleFor moves the main looper's clock by 60 seconds; the third request passing shows the
        // limiter measures the minute on that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNotNull("no code after the minute", requestCode(bind, NUMBER));
    }

    /** types the number, taps next and returns the captcha screen the app opens, or null */
    private static Intent requestCode(YaloBindPhone bind, String number) throws Exception {
        ((EditText) bind.findViewById(R.id.account_input)).setText(number);
        SingleClickAspect.setLastClickTime(0);
        bind.findViewById(R.id.next_button).performClick();
        Intent next = null;
        // Polls up to 100 times, about two seconds, for the phone screen to start its next
        // activity.
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            next = shadowOf(bind).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Types one character into each of the four boxes, so the code needs at least four characters
     * and anything past the fourth is ignored; then taps the confirm button.
     */
    private static void enter(YaloCaptcha captcha, String code) {
        int[] boxes = {R.id.user_login_edittext_code1, R.id.user_login_edittext_code2, R.id.user_login_edittext_code3,
                R.id.user_login_edittext_code4};
        for (int i = 0; i < 4; i++) {
            ((EditText) captcha.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        SingleClickAspect.setLastClickTime(0);
        captcha.findViewById(R.id.button).performClick();
    }
}
