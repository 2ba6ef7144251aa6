/*
 * Drives a login. startLogin either reuses info cached for that login type or asks the given
 * provider to log in, and postLoginInfo normalizes the info and uploads it through the login API.
 * The provider is kept so that activity results and onDestroy reach it. Loading is shown first and
 * hidden on provider failure, upload error and upload success alike.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velsavan.yalo.model.LoginInfo;

import java.util.Locale;

import app.analytics.AnalyticsManager;
import app.analytics.FacebookTracker;
import app.db.entity.LoginUser;
import app.main.core.config.defaults.profile.BirthdayConfig;
import app.net.callback.ErrorConsumer;
import app.network.api.LoginApi;
import app.network.api.impl.LoginRepositoryImpl;
import app.ui.base.BasePresenter;
import app.util.common.PreferenceUtils;
import app.util.device.ChannelUtils;
import io.reactivex.functions.Consumer;

public class LoginPresenter extends BasePresenter<LoginView> implements LoginContract {
    public LoginProvider loginHandler;
    public Context context;
    /**
     * Login info per login type, stored only after a provider succeeds; a later startLogin with
     * the same type skips the provider and posts this info again.
     */
    public SparseArray<LoginInfo> loginCache = new SparseArray<>();
    public LoginApi infoUploader = new LoginRepositoryImpl();

    public LoginPresenter(LoginView loginView, Context context) {
        super(loginView);
        getView().setPresenter(this);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loginHandler != null) {
            loginHandler.onDestroy();
        }
    }

    @Override
    public void startLogin(int loginType, LoginProvider provider) {
        // Stored first so that onActivityResult can route results to the provider while its login
        // is still pending.
        loginHandler = provider;
        getView().showLoading();
        LoginInfo info = loginCache.get(loginType);
        if(info != null) {
            postLoginInfo(info);
        } else {
            provider.startLogin(new LoginCallback() {
                @Override
                public void onLoginSucceeded(LoginInfo loginInfo) {
                    // Types 1 and 2 have their own event names; every other type, including 0 or
                    // unknown values, is logged under the phone event.
                    if (loginType == 1) {
                        AnalyticsManager.getInstance().onEvent("login_google_succeed");
                    } else if (loginType == 2) {
                        AnalyticsManager.getInstance().onEvent("login_facebook_succeed");
                    } else {
                        AnalyticsManager.getInstance().onEvent("login_phone_succeed");
                    }
                    // Cached before posting, so a retry after a failed upload reuses this info
                    // instead of logging in again.
                    loginCache.put(loginType, loginInfo);
                    postLoginInfo(loginInfo);
                }

                @Override
                public void onLoginFailed(LoginProvider provider, String reason) {
                    if (loginType == 1) {
                        AnalyticsManager.getInstance().onEvent("login_google_failed");
                    } else if (loginType == 2) {
                        AnalyticsManager.getInstance().onEvent("login_facebook_failed");
                    } else {
                        AnalyticsManager.getInstance().onEvent("login_phone_failed");
                    }
                    getView().hideLoading();
                    getView().showError(-1, reason);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(loginHandler != null) {
            loginHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void postLoginInfo(LoginInfo loginInfo) {
        // Names longer than 15 characters are cut, so a 20-character name keeps only its first 15.
        if(loginInfo.name != null && loginInfo.name.length() > 15) {
            loginInfo.name = loginInfo.name.substring(0, 15);
        }
        if (TextUtils.isEmpty(loginInfo.birthday)) {
            // The saved "birthday" preference is split on "-" into year, month and day, with
            // BirthdayConfig.DEFAULT_BIRTHDAY as the fallback; month and day are zero-padded, so
            // 1990, 3, 7 becomes "1990-03-07".
            int[] birthday = PreferenceUtils.getIntArray("birthday", "-", BirthdayConfig.DEFAULT_BIRTHDAY);
            loginInfo.birthday = birthday[0] + "-" + String.format(Locale.getDefault(), "%02d", birthday[1]) + "-" + String.format(Locale.getDefault(), "%02d", birthday[2]);
        }
        loginInfo.setChannel(ChannelUtils.getChannel(context));
        FacebookTracker.identifyUser(loginInfo);
        // Registered through addSubscription so that the base presenter holds it. Success hides
        // loading and passes the user on; an error logs an event and shows the server's code and
        // message.
        addSubscription(infoUploader.login(loginInfo).subscribe(new Consumer<LoginUser>() {
            @Override
            public void accept(LoginUser result) {
                getView().hideLoading();
                onCommentPosted(result);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String msg) {
                AnalyticsManager.getInstance().onEvent("login_post_info_failed");
                getView().hideLoading();
                getView().showError(code, msg);
            }
        }));
    }

    /**
     * The success event is logged for every response, but the result is shown only for a non-null
     * user with a non-empty session; otherwise the view keeps its state with loading already
     * hidden.
     */
    public final void onCommentPosted(LoginUser loginInfo) {
        AnalyticsManager.getInstance().onEvent("login_succeed");
        if (loginInfo == null) {
            return;
        } else if (TextUtils.isEmpty(loginInfo.session)) {
            return;
        }
        getView().showLoginResult(loginInfo);
    }
}
