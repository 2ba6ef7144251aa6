/*
 * Screen-side callbacks for phone login and binding, which the presenter uses to toggle loading
 * and to report a sent code, a success or an error.
 */
package app.account.phone;

import app.db.entity.LoginUser;
import app.ui.base.PresenterView;

public interface PhoneAccountView extends PresenterView<PhoneAccountActions> {

    void onBindSuccess();

    void hideLoading();

    void showError(int code, String message);

    void onLoginSuccess(LoginUser user);

    void showRidBeforeError(String errorMsg);

    void showLoading();

    void onCodeSent();
}
