/*
 * Handles the code-request step alone: it issues the same phone login request and bind request as
 * PhoneAccountPresenter, each first checked by CaptchaLimiter, and reports only a sent code or an
 * error. Each request's Disposable goes to onCommentPosted, and loading is hidden on both the
 * success and the error path.
 */
package app.account.phone;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.BindPhoneInfo;
import com.velsavan.yalo.model.BindPhoneResponse;
import com.velsavan.yalo.model.LoginInfo;

import app.db.entity.LoginUser;
import app.net.callback.ErrorConsumer;
import app.network.api.LoginApi;
import app.network.api.impl.LoginRepositoryImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.ui.base.BasePresenter;
import app.util.CaptchaLimiter;
import app.util.device.ChannelUtils;
import io.reactivex.functions.Consumer;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginView> implements PhoneLoginActions {

    public LoginApi loginRepository;
    public UserRepositoryImpl bindRepository;
    public Context context;

    /**
     * Both API clients and the context are set before the view receives this presenter.
     */
    public PhoneLoginPresenter(@NonNull PhoneLoginView view, Context context) {
        super(view);
        this.context = context;
        loginRepository = new LoginRepositoryImpl();
        bindRepository = new UserRepositoryImpl();
        this.getView().setPresenter(this);
    }

    @Override
    public void loginByPhone(String phoneNumber) {
        // A refusal from CaptchaLimiter returns silently before showLoading, leaving the view
        // unchanged.
        if (!CaptchaLimiter.checkCaptchaAllowed()) return;
        getView().showLoading();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.type = 5;
        // Type 5 is sent with phoneLoginType 1 and no captcha; the LoginUser returned on success
        // is ignored and only onCodeSent fires.
        loginInfo.phoneLoginType = 1;
        loginInfo.phoneNumber = phoneNumber;
        // The channel is read from the stored Context for each request.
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
    public void sendBindCode(String phoneNumber) {
        if (!CaptchaLimiter.checkCaptchaAllowed()) return;
        getView().showLoading();
        BindPhoneInfo bindInfo = new BindPhoneInfo();
        // Only bindPhoneType 1 is sent from this presenter, and the response body is ignored on
        // success.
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
                        // Errors pass the server code through unchanged; this presenter has no
                        // special case such as code 19.
                        getView().hideLoading();
                        getView().showError(errorCode, errorMsg);
                    }
                }));
    }

}
