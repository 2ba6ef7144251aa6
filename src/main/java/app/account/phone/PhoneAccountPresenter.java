/*
 * Handles phone login and phone binding: each action fills a LoginInfo or BindPhoneInfo request,
 * subscribes to the login or user repository, and hands the resulting Disposable to
 * onCommentPosted. Requests without a captcha pass CaptchaLimiter first and report success through
 * onCodeSent, while the captcha-bearing requests end in onLoginSuccess or onBindSuccess. Every
 * action that shows loading hides it again on both the success and the error path. Within this
 * class the Context is used only to read the channel stamped on login requests.
 */
package app.account.phone;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.BindPhoneInfo;
import com.velsavan.yalo.model.BindPhoneResponse;
import com.velsavan.yalo.model.LoginInfo;

import app.db.entity.LoginUser;
import app.login.UserManager;
import app.net.callback.ErrorConsumer;
import app.network.api.LoginApi;
import app.network.api.impl.LoginRepositoryImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.ui.base.BasePresenter;
import app.util.CaptchaLimiter;
import app.util.device.ChannelUtils;
import io.reactivex.functions.Consumer;

public class PhoneAccountPresenter extends BasePresenter<PhoneAccountView> implements PhoneAccountActions {

    public LoginApi loginRepository;
    public UserRepositoryImpl bindRepository;

    public Context context;

    /**
     * The repositories are assigned before setPresenter, so a request the view makes during
     * registration finds them set.
     */
    public PhoneAccountPresenter(@NonNull PhoneAccountView view, Context context) {
        super(view);
        this.context = context;
        loginRepository = new LoginRepositoryImpl();
        bindRepository = new UserRepositoryImpl();
        this.getView().setPresenter(this);
    }

    @Override
    public void loginByPhone(String phoneNumber) {
        // When CaptchaLimiter refuses, the method returns before showLoading, so the view gets no
        // loading state and no callback at all.
        if (!CaptchaLimiter.checkCaptchaAllowed()) return;
        getView().showLoading();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.type = 5;
        // phoneLoginType 1 is sent with no captcha; a success here only reports onCodeSent and
        // does not log the user in.
        loginInfo.phoneLoginType = 1;
        loginInfo.phoneNumber = phoneNumber;
        loginInfo.setChannel(ChannelUtils.getChannel(this.context));//渠道
        this.onCommentPosted(loginRepository.login(loginInfo)
                .subscribe(new Consumer<LoginUser>() {
                    @Override
                    public void accept(LoginUser loginUser) {
                        getView().hideLoading();
                        getView().onCodeSent();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        getView().hideLoading();
                        getView().showError(errorCode, errorMsg);
                    }
                }));
    }

    @Override
    public void loginByCaptcha(String captcha, String phoneNumber) {
        // Unlike loginByPhone, this path has no CaptchaLimiter check, so submitting a captcha is
        // not throttled here.
        getView().showLoading();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.type = 5;
        loginInfo.phoneLoginType = 2;
        loginInfo.phoneNumber = phoneNumber;
        loginInfo.captcha = captcha;
        loginInfo.setChannel(ChannelUtils.getChannel(this.context));//渠道
        this.onCommentPosted(loginRepository.login(loginInfo)
                .subscribe(new Consumer<LoginUser>() {
                    @Override
                    public void accept(LoginUser loginUser) {
                        getView().hideLoading();
                        // The returned user goes through handleLoginResponse, which can drop it
                        // without telling the view.
                        handleLoginResponse(loginUser);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        getView().hideLoading();
                        getView().showError(errorCode, errorMsg);
                    }
                }));
    }

    @Override
    public void sendBindCode(String phoneNumber) {
        if (!CaptchaLimiter.checkCaptchaAllowed()) return;
        getView().showLoading();
        // Sends bindPhoneType 1 with only the number; success is reported as onCodeSent, the same
        // callback loginByPhone uses.
        BindPhoneInfo bindInfo = new BindPhoneInfo();
        bindInfo.bindPhoneType = 1;
        bindInfo.phoneNumber = phoneNumber;
        this.onCommentPosted(bindRepository.bindPhone(bindInfo)
                .subscribe(new Consumer<BindPhoneResponse>() {
                    @Override
                    public void accept(BindPhoneResponse bindPhoneResponse) {
                        getView().hideLoading();
                        getView().onCodeSent();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        getView().hideLoading();
                        getView().showError(errorCode, errorMsg);
                    }
                }));
    }

    @Override
    public void bindPhone(String captcha, String phone, int bindPhoneType, String ridBefore) {
        getView().showLoading();
        BindPhoneInfo bindInfo = new BindPhoneInfo();
        bindInfo.bindPhoneType = bindPhoneType;
        bindInfo.phoneNumber = phone;
        bindInfo.captcha = captcha;
        // ridBefore is copied only for bindPhoneType 3; for other types the field keeps whatever
        // BindPhoneInfo starts with.
        if (bindPhoneType == 3) {
            bindInfo.ridBefore = ridBefore;
        }
        onCommentPosted(bindRepository.bindPhone(bindInfo)
                .subscribe(new Consumer<BindPhoneResponse>() {
                    @Override
                    public void accept(BindPhoneResponse bindPhoneResponse) {
                        // The new number is stored in UserManager before the view is told, so
                        // onBindSuccess runs after the local record has changed.
                        UserManager.getInstance().setBindPhone(phone);
                        getView().hideLoading();
                        getView().onBindSuccess();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        getView().hideLoading();
                        // Error code 19 goes to showRidBeforeError with just the message; every
                        // other code goes to showError.
                        if (errorCode == 19) {
                            getView().showRidBeforeError(errorMsg);
                        } else {
                            getView().showError(errorCode, errorMsg);
                        }

                    }
                }));
    }

    /**
     * Forwards a login result to onLoginSuccess only when it is non-null and carries a non-empty
     * session. For example, a user whose session is "" is ignored, and since the caller has
     * already hidden loading, the view gets no further callback.
     */
    public final void handleLoginResponse(LoginUser loginUser) {
        if (loginUser == null) {
            return;
        }
        if (TextUtils.isEmpty(loginUser.session)) {
            return;
        }
        getView().onLoginSuccess(loginUser);
    }

}
