package app.account;

import com.velsavan.yalo.model.AccountResponse;

import com.livestream.app.common.base.BaseView;

/**
 * Account screen; showLoading is always followed by hideLoading.
 */
public interface AccountView extends BaseView<AccountPresenter> {
    void showLoading();

    void hideLoading();

    void showAccount(AccountResponse response);

    void showError(int code, String message);
}
