/*
 * Presents account data by showing a loading state and fetching the account from the repository.
 * It then hides the loading state and passes either the response, or an error code and message, to
 * the view.
 */
package app.account;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.AccountResponse;

import app.ui.base.BasePresenter;
import app.net.callback.ErrorConsumer;
import app.network.api.impl.UserRepositoryImpl;

import io.reactivex.functions.Consumer;

public class AccountPresenterImpl extends BasePresenter<AccountView> implements AccountPresenter {
    public UserRepositoryImpl repository;

    public AccountPresenterImpl(@NonNull AccountView view) {
        super(view);
        repository = new UserRepositoryImpl();
        // Registers itself with the view so the view can call loadAccount.
        getView().setPresenter(this);
    }

    @Override
    public void loadAccount() {
        getView().showLoading();
        // The base presenter tracks this subscription, and both callbacks call hideLoading, so the
        // indicator is cleared whichever way the fetch ends.
        addSubscription(repository.fetchAccount()
                .subscribe(new Consumer<AccountResponse>() {
                    @Override
                    public void accept(AccountResponse response) {
                        getView().hideLoading();
                        getView().showAccount(response);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String message) {
                        getView().hideLoading();
                        getView().showError(code, message);
                    }
                }));
    }
}
