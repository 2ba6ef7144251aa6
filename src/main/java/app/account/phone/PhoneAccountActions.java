package app.account.phone;

import u3b43.u1729.u1ee1.u3b62_2;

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
     * The presenters pass each request's result from ᘖ to this method.
     */
    void onCommentPosted(u3b62_2 subscription);

    void loginByCaptcha(String captcha, String phoneNumber);

    void removeSubscription(u3b62_2 subscription);

    void sendBindCode(String phoneNumber);
}
