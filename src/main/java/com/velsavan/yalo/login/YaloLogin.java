/*
 * Login screen offering Google, Facebook, phone and ID sign-in plus an optional skip; the social
 * logins go to a presenter, which reports back through the LoginView methods. Every click enters
 * onClick, which builds an AspectJ join point and hands it to onClickAround. That method throttles
 * clicks against the aspect's last click time, then runs onClickBody, which dispatches on the view
 * id. The loginInProgress flag is shared by these paths: onClickBody sets it after starting a
 * social login and ignores all clicks while it is set, while hideLoading, showLoginResult and the
 * progress dialog callback clear it. initViews must run before initData, because initData uses the
 * skip button that initViews finds.
 */
package com.velsavan.yalo.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.act.me.mea.bind.YaloBindPhone;
import com.velsavan.yalo.ui.act.me.mec.settings.YaloLanguageChoose;
import com.velsavan.yalo.widgets.DialogFactory;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import com.velsavan.yalo.R;

import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.analytics.AnalyticsManager;
import app.util.log.Logger;
import app.login.FacebookLogin;
import app.login.GoogleLogin;
import app.login.LoginContract;
import app.login.LoginPresenter;
import app.login.LoginView;
import app.login.UserManager;
import app.db.entity.LoginUser;
import app.ui.base.BaseToolbarActivity;
import app.ui.widget.dialog.DialogCallback;
import app.ui.common2.ViewUtils;
import app.ui.util.ToastUtils;
import app.util.common.PreferenceUtils;

public class YaloLogin extends BaseToolbarActivity implements LoginView, View.OnClickListener {
    // Join point metadata for the woven onClick advice
    public static JoinPoint.StaticPart onClickJoinPoint;
    public TextView skipButton;
    public LoginContract presenter;
    public DialogFragment dialogFragment;
    /**
     * Set by hideLoading and reset by showLoading; the progress dialog callback checks it so a
     * dismissal asked for by this screen is not reported as a failed login.
     */
    public boolean dialogDismissed = false;
    /**
     * True from the start of a Google or Facebook login in onClickBody until hideLoading,
     * showLoginResult or the progress callback clears it; while true, onClickBody drops every
     * click.
     */
    public boolean loginInProgress = false;
    /**
     * Read from the isSkip intent extra; it decides whether the skip link shows and which entry
     * event is logged.
     */
    public boolean isSkip = false;

    static {
        // Runs once at class load, so onClickJoinPoint is set before the first onClick builds a
        // join point from it.
        initJoinPoints();
    }

    /**
     * Opens this screen with no extras, so isSkip reads false and the skip link stays hidden.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, YaloLogin.class);
        context.startActivity(intent);
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("YaloLogin.java", YaloLogin.class);
        // Describes onClick as a method-execution join point that takes one View and returns void;
        // every click reuses this static part.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.login.YaloLogin", "android.view.View", "v",
                        "", "void"), 77);
    }

    // Drops clicks that follow the previous one within a second, unless the click method is exempt
    public static final void onClickAround(YaloLogin login, View view, JoinPoint point,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingPoint) {
        // With the aspect turned off, the click runs at once with no throttling.
        if (!SingleClickAspect.isEnabled(aspect)) {
            onClickBody(login, view, proceedingPoint);
            return;
        }
        // Records whether onClickBody already ran, so the catch block below never runs it a second
        // time.
        boolean proceeded = false;
        try {
            Signature signature = proceedingPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // A click method that carries the SingleClick annotation bypasses the one-second
                // throttle.
                boolean except = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + except});
                if (except) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    onClickBody(login, view, proceedingPoint);
                    return;
                }
            }
            // Example: the last accepted click was at 10,000 ms. A click at 10,600 ms gives 600 <
            // 1000 and is dropped. One at 11,000 ms gives 1000, goes through and moves the last
            // click time to 11,000.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                onClickBody(login, view, proceedingPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // If reading the signature or the timing fails before the click ran, the click still
            // runs, so an error here does not swallow it.
            if (!proceeded) {
                onClickBody(login, view, proceedingPoint);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to the presenter after the base class sees it; the
        // presenter must already be set through setPresenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void initViews() {
        // Resets the system bar styling to the library defaults for this screen.
        ImmersionBar
                .with(this)
                .reset()
                .init();
        findViewById(R.id.btn_google).setOnClickListener(this);
        findViewById(R.id.btn_facebook).setOnClickListener(this);
        // The phone button reports an analytics event and opens phone login in onClickBody.
        ViewUtils.setOnClickListener(findViewById(R.id.btn_phoneNumber), this);
        ViewUtils.setOnClickListener(findViewById(R.id.btn_rid), this);
        // Assigned here because initData attaches the listener, visibility and text to it.
        skipButton = findViewById(R.id.tv_skip_login);
        ((TextView) findViewById(R.id.info)).setText(getString(R.string.quick_login_desc, getString(R.string.app_name)));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The new presenter is not stored here; the presenter field is filled only by
        // setPresenter, and every later presenter call depends on it.
        new LoginPresenter(this, this);
        isSkip = getIntent().getBooleanExtra("isSkip", false);
        // The entry event is login_enter_event when skip is offered and login_enter_event_1
        // otherwise.
        AnalyticsManager.getInstance().onEvent("login_enter_event" + (isSkip ? "" : "_1"));
        skipButton.setOnClickListener(this);
        skipButton.setVisibility(isSkip ? View.VISIBLE : View.GONE);
        // Wrapping the text in u tags and parsing it with Html.fromHtml shows the skip link
        // underlined.
        String content = "<u>" + getResources().getString(R.string.skip) + "</u>";
        skipButton.setText(Html.fromHtml(content));
    }

    @Override
    public void setPresenter(LoginContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // Cleared first, so a dialog that is shown again reports failure through its callback if
        // it ends before hideLoading.
        dialogDismissed = false;
        // The first call creates the dialog with its callback; later calls show the same fragment
        // again and keep that callback.
        if (dialogFragment == null) {
            dialogFragment = DialogFactory.showProgress(this, true, (DialogCallback) () -> {
                // A dismissal from hideLoading is ignored; otherwise the login counts as failed,
                // the click lock is released and a failure toast is posted.
                if (dialogDismissed) {
                    return;
                }
                loginInProgress = false;
                ToastUtils.postToast(R.string.login_failed);
            });
        } else {
            dialogFragment.show(getSupportFragmentManager(), getLocalClassName());
        }
    }

    @Override
    public void hideLoading() {
        // Both flags change before dismiss, so the dialog callback sees dialogDismissed and stays
        // silent, and clicks are accepted again.
        loginInProgress = false;
        dialogDismissed = true;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void showLoginResult(LoginUser user) {
        loginInProgress = false;
        // Stores the user's id, name, gold and session in the shared UserManager and clears the
        // is_skip preference, undoing an earlier skip.
        UserManager.getInstance().setUid(user.uid);
        UserManager.getInstance().setUserName(user.name);
        UserManager.getInstance().setGold(user.gold);
        PreferenceUtils.putBoolean("is_skip", false);
        UserManager.getInstance().setSession(user.session);

        if (user.needInfo == 0) {//不需要修改个人信息
            startActivity(new Intent(YaloLogin.this, YaloMain.class));
        } else {
            // Any other needInfo value opens the language choice screen instead of the main
            // screen.
            YaloLanguageChoose.start(this, 1, 1001, "");
        }

        // The login screen closes on both branches.
        finish();
    }

    @Override
    public void showError(int code, String error) {
        // hideLoading also clears loginInProgress so the user can try again; the error code is not
        // used, and an empty message shows no toast.
        hideLoading();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(error);
        }
    }

    /**
     * Logs the skip, marks it in preferences, opens the main screen and closes this one;
     * showLoginResult later resets the same is_skip key.
     */
    public final void skipLogin() {
        AnalyticsManager.getInstance().onEvent("login_skip_click_event");
        PreferenceUtils.putBoolean(YaloLogin.this, "is_skip", true);
        startActivity(new Intent(YaloLogin.this, YaloMain.class));
        finish();
    }

    public final void reportPhoneLoginClick() {
        AnalyticsManager.getInstance().onEvent("login_phone_click");
    }

    /**
     * Logs the click, then starts the presenter's login with a new GoogleLogin bound to this
     * activity; facebookLogin follows the same pattern with its own number and login object.
     */
    public final void googleLogin() {
        AnalyticsManager.getInstance().onEvent("login_google_click");
        presenter.startLogin(1, new GoogleLogin(this));
    }

    public final void facebookLogin() {
        AnalyticsManager.getInstance().onEvent("login_facebook_click");
        presenter.startLogin(2, new FacebookLogin(this));
    }

    @Override
    public void onClick(View v) {
        // The same join point is passed as both JoinPoint and ProceedingJoinPoint; the signature
        // that onClickAround reads comes from onClickJoinPoint.
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
        onClickAround(this, v, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    public static final void onClickBody(YaloLogin login, View v, JoinPoint point) {
        // Drops every click, skip included, while a social login is running.
        if (login.loginInProgress) {
            return;
        }
        // Views with ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.btn_phoneNumber:
                login.reportPhoneLoginClick();
                // Phone login opens the bind phone screen with get_phone_captcha_type 0 and does
                // not set loginInProgress.
                login.startActivity(new Intent(login, YaloBindPhone.class).putExtra("get_phone_captcha_type", 0));
                break;
            case R.id.btn_google:
                login.googleLogin();
                // The lock is set only after the login call returns.
                login.loginInProgress = true;
                break;
            case R.id.btn_facebook:
                login.facebookLogin();
                login.loginInProgress = true;
                break;
            case R.id.btn_rid:
                YaloIdLogin.launch((Context) login);
                break;
            case R.id.tv_skip_login:
                login.skipLogin();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_main_login;
    }
}
