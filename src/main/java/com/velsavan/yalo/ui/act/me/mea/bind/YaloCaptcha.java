/*
 * Screen where the user types a verification code spread over four input boxes, either to log in
 * (type 0) or to bind a phone number (any other type). A caller opens it with startCaptcha.
 * initViews then reads the phone, country code and type from the intent, wires the submit and
 * resend listeners, chains the boxes, creates the presenter (which registers back through
 * setPresenter) and starts the resend countdown. verifyCode joins the boxes and sends them to the
 * presenter. The presenter answers through the PhoneAccountView callbacks: onLoginSuccess,
 * onBindSuccess, showRidBeforeError, onCodeSent, and the loading and error hooks.
 */
package com.velsavan.yalo.ui.act.me.mea.bind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.BindPhoneResponse;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.act.me.mec.settings.YaloLanguageChoose;
import com.velsavan.yalo.widgets.DialogFactory;

import java.util.concurrent.TimeUnit;

import app.account.phone.PhoneAccountActions;
import app.account.phone.PhoneAccountPresenter;
import app.account.phone.PhoneAccountView;
import app.db.entity.LoginUser;
import app.analytics.AnalyticsManager;
import app.ui.base.BaseToolbarActivity;
import app.login.UserManager;
import app.util.CaptchaLimiter;
import app.util.common.PreferenceUtils;
import app.ui.util.TimerObservables;
import app.ui.util.ToastUtils;
import app.ui.common2.ViewUtils;
import io.reactivex.disposables.Disposable;

/**
 * 手机验证码页面
 */
public class YaloCaptcha extends BaseToolbarActivity implements PhoneAccountView {

    /**
     * Filled from the intent in initViews. Joined with countryCode through
     * R.string.country_code_plus every time a number is sent to the presenter.
     */
    public String phone;
    public String countryCode;
    public int captchaType = 0; // 0:登录 1:绑定手机号; 2、3:跳过
    public TextView countdownText, submitButton;
    public View resendLayout;
    public PhoneAccountActions presenter;
    public EditText codeBox1, codeBox2, codeBox3, codeBox4;
    /**
     * Subscription of the current countdown. Every startCountdown call reassigns it and hands it
     * to the presenter.
     */
    public Disposable countdownDisposable;
    /**
     * Created on the first showLoading and reused afterwards.
     */
    public DialogFragment loadingDialog;

    /**
     * Static accessors that the click listener classes use to read this activity's state through
     * the activity reference they hold.
     */
    public static EditText getCodeBox4(YaloCaptcha captcha) {
        return captcha.codeBox4;
    }

    public static EditText getCodeBox2(YaloCaptcha captcha) {
        return captcha.codeBox2;
    }

    public static void performVerify(YaloCaptcha captcha) {
        captcha.verifyCode();
    }

    public static String getCountryCode(YaloCaptcha captcha) {
        return captcha.countryCode;
    }

    public static int getCaptchaType(YaloCaptcha captcha) {
        return captcha.captchaType;
    }

    public static String getPhone(YaloCaptcha captcha) {
        return captcha.phone;
    }

    public static EditText getCodeBox1(YaloCaptcha captcha) {
        return captcha.codeBox1;
    }

    public static PhoneAccountActions getPresenter(YaloCaptcha captcha) {
        return captcha.presenter;
    }

    public static TextView getSubmitButton(YaloCaptcha captcha) {
        return captcha.submitButton;
    }

    public static EditText getCodeBox3(YaloCaptcha captcha) {
        return captcha.codeBox3;
    }

    /**
     * The extra keys must match the ones read in initViews. onBindSuccess returns result 1002
     * under this request code 1001 for bind types other than 2 and 3.
     */
    public static void startCaptcha(Activity activity, int captchaType, String phone, String countryCode) {
        Intent intent = new Intent(activity, YaloCaptcha.class);
        intent.putExtra("captcha_phone", phone);
        intent.putExtra("phone_country_code", countryCode);
        intent.putExtra("get_phone_captcha_type", captchaType);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        phone = getIntent().getStringExtra("captcha_phone");
        countryCode = getIntent().getStringExtra("phone_country_code");
        // A missing type falls back to 0, the login flow.
        captchaType = getIntent().getIntExtra("get_phone_captcha_type", 0);
        trackPageView();

        // Without a phone number, the tip keeps its layout text.
        if (!TextUtils.isEmpty(phone)) {
            ViewUtils.setText((TextView) findViewById(R.id.text_countdown_tip), getString(R.string.login_code_sent_tip, countryCode, phone));
        }
        submitButton = findViewById(R.id.button);
        ViewUtils.setOnClickListener(submitButton, new YaloCaptcha$1(this));
        countdownText = findViewById(R.id.text_countdown);
        resendLayout = findViewById(R.id.layout_resend);
        ViewUtils.setOnClickListener(resendLayout, new YaloCaptcha$4(this));

        codeBox1 = (EditText) findViewById(R.id.user_login_edittext_code1);
        codeBox2 = (EditText) findViewById(R.id.user_login_edittext_code2);
        codeBox3 = (EditText) findViewById(R.id.user_login_edittext_code3);
        codeBox4 = (EditText) findViewById(R.id.user_login_edittext_code4);

        // Typing into a box moves focus to the next one. The last box is linked to itself with
        // isLast set, so it only refreshes the submit button.
        linkInputs(codeBox1, codeBox2, false);
        linkInputs(codeBox2, codeBox3, false);
        linkInputs(codeBox3, codeBox4, false);
        linkInputs(codeBox4, codeBox4, true);

        codeBox1.requestFocus();
        // Keeps the keyboard open for the first box, which has just taken focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The presenter registers itself through setPresenter
        new PhoneAccountPresenter(this, this);
        // Runs after the presenter is created, so startCountdown can hand its disposable to the
        // presenter instead of skipping that step.
        startCountdown();
    }

    public final void trackPageView() {
        // Logs which entry led to this page; type 1 and unlisted types log nothing.
        // trackLoginSuccess uses the same type-to-event grouping for the success events.
        switch (captchaType) {
            case 0:
                AnalyticsManager.getInstance().onEvent("phone_login_verify_phone_page");
                break;
            case 2:
            case 3:
                AnalyticsManager.getInstance().onEvent("bind_phone_skip_verify_page");
                break;
            case 4:
                AnalyticsManager.getInstance().onEvent("bind_phone_captcha_from_gold");
                break;
            case 5:
                AnalyticsManager.getInstance().onEvent("bind_phone_captcha_from_banner");
                break;
            case 6:
                AnalyticsManager.getInstance().onEvent("bind_phone_captcha_account");
        }
    }

    public final void verifyCode() {
        // Concatenating with "" turns each Editable into text. Boxes holding 1, 2, 3 and 4 give
        // "1234", and an empty box just shortens the string.
        String text = "" + codeBox1.getText() + codeBox2.getText() + codeBox3.getText() + codeBox4.getText();
        // With no presenter yet, the tap is ignored. Type 0 logs in with the code. Any other type
        // binds the phone with the arguments 2 and an empty string, while the rebind dialog's
        // confirm sends 3 and the returned userRId instead.
        if (presenter != null) {
            if (captchaType == 0) {
                presenter.loginByCaptcha(text, getString(R.string.country_code_plus, countryCode, phone));
            } else {
                presenter.bindPhone(text, getString(R.string.country_code_plus, countryCode, phone), 2, "");
            }
        }

    }

    public final void trackLoginSuccess() {
        switch (captchaType) {
            case 0:
                AnalyticsManager.getInstance().onEvent("phone_login_success");
                break;
            case 2:
            case 3:
                AnalyticsManager.getInstance().onEvent("bind_phone_skip_bind_success");
                break;
            case 4:
                AnalyticsManager.getInstance().onEvent("bind_phone_from_gold_success");
                break;
            case 5:
                AnalyticsManager.getInstance().onEvent("bind_phone_from_banner_success");
                break;
            case 6:
                AnalyticsManager.getInstance().onEvent("bind_phone_account_success");
                break;
            default:
                break;
        }
    }

    public final void startCountdown() {
        // Each emitted value is handled as follows. A value of 0 swaps the countdown text for the
        // resend link and passes the disposable to the presenter. Any other value shows the
        // remaining seconds and hides the resend link, so a new code cannot be requested while
        // counting.
        countdownDisposable = TimerObservables.countdown(1, 60, TimeUnit.SECONDS).subscribe(second -> {
            if (second == 0) {
                ViewUtils.setVisibility(countdownText, View.INVISIBLE);
                ViewUtils.setVisibility(resendLayout, View.VISIBLE);
                if (presenter != null)
                    presenter.handleBindResponse(countdownDisposable);
            } else {
                ViewUtils.setText(countdownText, getString(R.string.login_code_sent, second + ""));
                ViewUtils.setVisibility(countdownText, View.VISIBLE);
                ViewUtils.setVisibility(resendLayout, View.GONE);
            }
        });
        // The presenter also receives the new subscription as soon as it exists.
        if (presenter != null)
            presenter.onCommentPosted(countdownDisposable);
    }

    @Override
    public void onCodeSent() {
        // A resent code restarts the countdown, which hides the resend link again, and counts the
        // attempt in CaptchaLimiter.
        startCountdown();
        ToastUtils.showToastResource(R.string.sent);
        CaptchaLimiter.recordCaptchaAttempt();
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_captcha;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onLoginSuccess(LoginUser user) {

        // Stores the returned account in UserManager and clears the is_skip preference, then
        // tracks success and leaves the page.
        UserManager.getInstance().setUid(user.uid);
        UserManager.getInstance().setUserName(user.name);
        UserManager.getInstance().setGold(user.gold);
        UserManager.getInstance().setBindPhone(user.phone);
        UserManager.getInstance().setBindPhoneHansel(user.bindPhoneReward);

        PreferenceUtils.putBoolean("is_skip", false);
        UserManager.getInstance().setSession(user.session);
        trackLoginSuccess();
        // needInfo 0 opens the main screen in a fresh task, clearing this page and everything
        // under it. Any other value sends the user to the language chooser first.
        if (user.needInfo == 0) {
            startActivity(new Intent(this, YaloMain.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            YaloLanguageChoose.startWithFlags(this, 1, 1001, "");
        }
    }

    @Override
    public void onBindSuccess() {
        trackLoginSuccess();
        // Types 2 and 3 move on to the next screen as a login does. Other bind types return result
        // 1002 to the activity that called startCaptcha and close.
        if (captchaType == 2) {
            startActivity(new Intent(this, YaloMain.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else if (captchaType == 3) {
            YaloLanguageChoose.startWithFlags(this, 1, 1001, "");
        } else {
            setResult(1002);
            finish();
        }
    }

    @Override
    public void showRidBeforeError(String errorMessage) {
        // The error text is parsed as JSON into BindPhoneResponse, and its userRId is needed when
        // the dialog is confirmed.
        BindPhoneResponse error = new Gson().fromJson(errorMessage, BindPhoneResponse.class);
        DialogFactory.showRebindPhoneDialog(YaloCaptcha.this, error, new DialogFactory.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The boxes are read again when confirm is pressed, so edits made while the dialog
                // was open are the ones sent.
                String text = "" + codeBox1.getText() + codeBox2.getText() + codeBox3.getText() + codeBox4.getText();
                presenter.bindPhone(text, getString(R.string.country_code_plus, countryCode, phone),
                        3, error.userRId);
            }
        });
    }

    public final void linkInputs(EditText editText, EditText nextFocusAfterInput, boolean isLast) {
        // Each box's watcher checks all four boxes, so whichever box changed, the submit button is
        // enabled only while every box holds text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(codeBox1.getText()) && !TextUtils.isEmpty(codeBox2.getText())
                        && !TextUtils.isEmpty(codeBox3.getText()) && !TextUtils.isEmpty(codeBox4.getText())) {
                    submitButton.setBackgroundResource(R.drawable.rd18_blue_gradient);
                    submitButton.setTextColor(ContextCompat.getColor(YaloCaptcha.this, R.color.white));
                    ViewUtils.setEnabled(submitButton, true);
                } else {
                    submitButton.setBackgroundResource(R.drawable.rd18_c959fa);
                    submitButton.setTextColor(Color.parseColor("#BFBFC3"));
                    ViewUtils.setEnabled(submitButton, false);
                }
                if (isLast) {
                    return;
                }

                // Focus moves forward only when text is entered; clearing a box leaves focus where
                // it is.
                if (!TextUtils.isEmpty(s)) {
                    nextFocusAfterInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setPresenter(PhoneAccountActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The first call creates and shows the dialog. Later calls show the same fragment again,
        // tagged with the local class name.
        if (loadingDialog == null)
            loadingDialog = DialogFactory.showProgress(YaloCaptcha.this, getResources().getString(R.string.video_submitting));
        else
            loadingDialog.show(getSupportFragmentManager(), getLocalClassName());
    }

    @Override
    public void hideLoading() {
        // Before any showLoading there is no dialog, so there is nothing to dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(int code, String message) {
        // The error code is not used; only the message is shown as a toast.
        ToastUtils.postToastText(message);
    }

}
