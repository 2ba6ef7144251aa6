/*
 * View callbacks for account loading: show or hide progress, display the account, or report an
 * error.
 */
package app.account;

import com.velsavan.yalo.model.AccountResponse;

import app.ui.base.PresenterView;

public interface AccountView extends PresenterView<AccountPresenter> {
    void showLoading();

    void hideLoading();

    void showAccount(AccountResponse response);

    void showError(int code, String message);
}
