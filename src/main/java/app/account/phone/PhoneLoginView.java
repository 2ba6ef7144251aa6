/*
 * Callbacks for the code-request screen: loading toggles, a sent code or an error.
 */
package app.account.phone;

import app.ui.base.PresenterView;

public interface PhoneLoginView extends PresenterView<PhoneLoginActions> {

    void hideLoading();

    void showError(int code, String message);

    void showLoading();

    void onCodeSent();

}
