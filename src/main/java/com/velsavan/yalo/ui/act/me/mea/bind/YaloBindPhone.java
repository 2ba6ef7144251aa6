/*
 * Collects a phone number either to log in or to bind it to the account, chosen by the integer
 * captcha type passed in the launching intent. initViews reads that type to pick the layout
 * variant and analytics event, sets a default country from the device locale, and enables the next
 * button only while the input has text. initData builds a PhoneLoginPresenter that hands itself
 * back through setPresenter, and pressing next validates the number and asks that presenter to log
 * in (type 0) or send a bind code (any other type). The PhoneLoginView callbacks show or hide
 * loading, toast errors and, in onCodeSent, open the captcha screen.
 */
package com.velsavan.yalo.ui.act.me.mea.bind;

import android.annotation.SuppressLint;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.CountryChooseBean;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.act.me.mec.settings.YaloLanguageChoose;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewe.AnimatedImageView;

import java.io.Serializable;
import java.util.Locale;

import app.login.UserManager;
import app.account.phone.PhoneLoginActions;
import app.account.phone.PhoneLoginPresenter;
import app.account.phone.PhoneLoginView;
import app.analytics.AnalyticsManager;
import app.ui.base.BaseToolbarActivity;
import app.util.CaptchaLimiter;
import app.util.LocaleHelper;
import app.misc.ui.TextDrawables;
import app.ui.util.ToastUtils;
import app.ui.common2.ViewUtils;

public class YaloBindPhone extends BaseToolbarActivity implements View.OnClickListener, PhoneLoginView {
    /**
     * Created on the first showLoading call, then kept and re-shown on later calls instead of
     * being rebuilt.
     */
    public DialogFragment loadingDialog; // 进度框
    public TextView nextButton; // 下一步
    public TextView countryCodeView; // 国家区号
    public EditText phoneInput; // 手机账号输入框
    /**
     * Starts from the device locale defaults in initViews and is replaced when the country picker
     * returns a CountryChooseBean.
     */
    public CountryChooseBean selectedCountry; // 国家选择
    public PhoneLoginActions presenter; // 手机登录接口
    /**
     * Read once in initViews; 0 selects the login path in requestPhoneCode, every other value the
     * bind path.
     */
    public int captchaType; // 获取手机验证码的场景

    @Override
    public int getLayoutId() {
        return R.layout.yalo_bind_phone;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 1080/2080 pair carries a country choice; 1001 is the request code onClick
        // passes to the language chooser, and a 1002 result for it closes this screen.
        if (requestCode == 1080 && resultCode == 2080) {
            if (data != null) {
                Serializable serializable = data.getSerializableExtra("country_bean");
                // A missing extra or an object of another type leaves the current country
                // unchanged.
                if (serializable instanceof CountryChooseBean) { // 选择国家
                    selectedCountry = (CountryChooseBean) serializable;
                    // For example, a countryPhoneCode of 44 is passed as the string "44" into the
                    // register_add_plus format.
                    ViewUtils.setText(countryCodeView, getString(R.string.register_add_plus, "" + selectedCountry.countryPhoneCode));
                    TextDrawables.setStartDrawableWithPadding(countryCodeView, selectedCountry.nationalFlagRes, 6);
                }
            }
        } else if (requestCode == 1001 && resultCode == 1002) {
            finish();
        }
    }

    /**
     * 初始化View
     */
    @Override
    public void initViews() {
        ViewUtils.setOnClickListener(findViewById(R.id.back_view), new View.OnClickListener() { // 返回按钮
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AnimatedImageView imageView = findViewById(R.id.logo_image_view);
        // Falls back to 0, the phone-login variant, when the launching intent has no such extra.
        captchaType = getIntent().getIntExtra("get_phone_captcha_type", 0);
        // Types 1, 4, 5 and 6 share one layout: phone title and logo plus the diamond reward hint,
        // with the back button left as is.
        if (captchaType == 1 ||
                captchaType == 6 ||
                captchaType == 4 ||
                captchaType == 5) {
            setTitle(R.string.login_title_phone);
            imageView.setImageResource(R.drawable.bg_phone_logo);
            // 绑定手机的钻石提示
            ViewUtils.setVisibility(findViewById(R.id.diamond_bind_tip), View.VISIBLE);
            ViewUtils.setText((TextView) findViewById(R.id.diamond_bind_tip),
                    HtmlCompat.fromHtml(getString(R.string.bind_phone_for_diamond_hint,
                            "" + UserManager.getInstance().getBindPhoneHansel()), HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else if (captchaType == 2 || captchaType == 3) { // 跳过绑定手机提示
            setTitle(R.string.login_title_phone);
            imageView.setImageResource(R.drawable.bg_phone_logo);
            ViewUtils.setVisibility(findViewById(R.id.skip_bind_phone), View.VISIBLE);
            ViewUtils.setOnClickListener(findViewById(R.id.skip_bind_phone), this);
            ViewUtils.setVisibility(findViewById(R.id.back_view), View.GONE);
            ViewUtils.setVisibility(findViewById(R.id.diamond_bind_tip), View.VISIBLE);
            ViewUtils.setText((TextView) findViewById(R.id.diamond_bind_tip),
                    HtmlCompat.fromHtml(getString(R.string.bind_phone_for_diamond_hint,
                            "" + UserManager.getInstance().getBindPhoneHansel()), HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else { // 手机号登录
            ViewUtils.setVisibility(findViewById(R.id.title), View.VISIBLE);
            ViewUtils.setVisibility(findViewById(R.id.skip_bind_phone), View.GONE);
            ViewUtils.setVisibility(findViewById(R.id.diamond_bind_tip), View.INVISIBLE);
            ViewUtils.setVisibility(findViewById(R.id.back_view), View.VISIBLE);
        }
        // Must run after captchaType is read; type 1 and unlisted values fall to the default
        // branch and log nothing.
        logPageEvent(); // 打印日志埋点
        nextButton = findViewById(R.id.next_button);
        ViewUtils.setOnClickListener(nextButton, this);
        countryCodeView = findViewById(R.id.account_country_code);
        ViewUtils.setOnClickListener(countryCodeView, this);
        // Default country built from the locale so the code view and phone validation have a
        // country before any pick.
        selectedCountry = new CountryChooseBean();
        selectedCountry.countryPhoneCode = LocaleHelper.getCountryCallingCode();
        selectedCountry.countryCode = LocaleHelper.getDefaultCountry();
        // Locale.ROOT keeps the lowercase mapping independent of the device language, so a default
        // country "US" always looks up "flag_us".
        selectedCountry.nationalFlagRes = TextDrawables.getDrawableIdByName(this, "flag_" + LocaleHelper.getDefaultCountry().toLowerCase(Locale.ROOT));
        ViewUtils.setText(countryCodeView, getString(R.string.register_add_plus, "" + selectedCountry.countryPhoneCode));
        TextDrawables.setStartEndDrawablesWithPadding(countryCodeView, selectedCountry.nationalFlagRes, R.drawable.icon_arrow_down, 6);
        phoneInput = findViewById(R.id.account_input);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Typing one character enables the button with the active style; clearing the
                // field disables it again, so requestPhoneCode only runs with some input.
                if (!TextUtils.isEmpty(text)) {
                    nextButton.setBackgroundResource(R.drawable.btn_active_bg);
                    nextButton.setTextColor(ContextCompat.getColor(YaloBindPhone.this, R.color.colorWhite));
                    ViewUtils.setEnabled(nextButton, true);
                } else {
                    nextButton.setBackgroundResource(R.drawable.btn_inactive_bg);
                    nextButton.setTextColor(Color.parseColor("#BFBFC3"));
                    ViewUtils.setEnabled(nextButton, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneInput.requestFocus();
        // Keeps the keyboard open on entry together with the focus request above.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 记录页面埋点
     */
    public final void logPageEvent() {
        switch (captchaType) {
            case 0:
                AnalyticsManager.getInstance().onEvent("phone_login_phone_num_page");
                break;
            case 2:
            case 3:
                AnalyticsManager.getInstance().onEvent("bind_phone_skip");
                break;
            case 4:
                AnalyticsManager.getInstance().onEvent("bind_phone_from_gold");
                break;
            case 5:
                AnalyticsManager.getInstance().onEvent("bind_phone_from_banner");
                break;
            case 6:
                AnalyticsManager.getInstance().onEvent("bind_phone_from_account");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据对象
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void initData(Bundle savedInstanceState) {
        // 构造时通过 setPresenter 回传
        new PhoneLoginPresenter(this, this);
    }

    /**
     * 获取验证码
     */
    @SuppressLint("StringFormatMatches")
    public final void requestPhoneCode() {
        if (!LocaleHelper.isValidPhoneNumber(phoneInput.getText().toString(), selectedCountry.countryCode)) {
            ToastUtils.showToastResource(R.string.phone_format_hint);
            return;
        }
        // presenter stays null until the PhoneLoginPresenter built in initData calls setPresenter,
        // so an earlier click sends nothing.
        if (presenter != null && selectedCountry != null && phoneInput != null && phoneInput.getText() != null) {
            if (captchaType == 0) { // 手机登录号码
                // The calling code and the raw input are passed as two separate arguments to the
                // enter_phone_hint format, which produces the number sent to the presenter.
                presenter.loginByPhone(getString(R.string.enter_phone_hint, "" + selectedCountry.countryPhoneCode, phoneInput.getText().toString()));
            } else { // 绑定手机号码
                presenter.sendBindCode(getString(R.string.enter_phone_hint, "" + selectedCountry.countryPhoneCode, phoneInput.getText().toString()));
            }
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_button) { // 下一步
            requestPhoneCode();
        } else if (id == R.id.account_country_code) { // 更换国家
            // The picked country comes back through onActivityResult with request 1080.
            YaloCountryChoose.launch(this);
        } else if (id == R.id.skip_bind_phone) {
            // 类型3进入语言选择页，其余直接进入首页
            if (captchaType == 3) {
                // Uses request code 1001 so that a 1002 result in onActivityResult finishes this
                // screen.
                YaloLanguageChoose.startWithFlags(this, 1, 1001, "");
            } else {
                // NEW_TASK with CLEAR_TASK drops every activity in the current task, so back from
                // the main screen cannot return here.
                Intent intent = new Intent(this, YaloMain.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            // Only this first call goes through DialogFactory; the returned fragment is stored for
            // reuse.
            loadingDialog = DialogFactory.showProgress(this, getResources().getString(R.string.loading_empty_tip));
        } else {
            // Re-shows the stored fragment, tagged with this activity's local class name.
            loadingDialog.show(getSupportFragmentManager(), getLocalClassName());
        }
    }

    @Override
    public void hideLoading() {
        // The reference is kept after dismissing so the next showLoading reuses the same dialog.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // errorCode is ignored; only the message text reaches the user.
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void setPresenter(PhoneLoginActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCodeSent() {
        // The attempt is recorded before the guard below, so it counts even when the captcha
        // screen is not opened.
        CaptchaLimiter.recordCaptchaAttempt();
        // The captcha screen receives the type, the raw input without country code, and the
        // calling code as a string, such as "44".
        if (selectedCountry != null && phoneInput != null && phoneInput.getText() != null) {
            ToastUtils.showToastResource(R.string.sent);
            // 跳转验证码页面
            YaloCaptcha.startCaptcha(this, captchaType, phoneInput.getText().toString(), "" + selectedCountry.countryPhoneCode);
        }
    }
}
