/*
 * Operations the phone-login view calls to request a login or bind code.
 */
package app.account.phone;

/**
 * 定义从视图到presenter的操作
 */

public interface PhoneLoginActions {
    void loginByPhone(String phoneNumber);

    void sendBindCode(String phoneNumber);
}
