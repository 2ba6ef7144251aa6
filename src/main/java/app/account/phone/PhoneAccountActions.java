package app.account.phone;

import io.reactivex.disposables.Disposable;

/**
 * 定义从视图到presenter的操作
 */

public interface PhoneAccountActions {
    void loginByPhone(String phoneNumber);

    /**
     * ridBefore is used only when bindPhoneType is 3.
     */
    void bindPhone(String captcha, String phone, int bindPhoneType, String ridBefore);

    /**
     * The presenters pass each request's result from subscribe to this method.
     */
    void onCommentPosted(Disposable subscription);

    void loginByCaptcha(String captcha, String phoneNumber);

    void handleBindResponse(Disposable subscription);

    void sendBindCode(String phoneNumber);
}
