/*
 * Presenter that fetches a user's profile by author id and passes it to a UserInfoView, with a
 * loading indicator shown for the duration of the request. Errors reach the view with both their
 * code and their message.
 */
package app.userinfo;

import androidx.annotation.NonNull;

import app.net.callback.ErrorConsumer;
import app.network.api.UserApi;
import app.network.api.impl.UserRepositoryImpl;
import app.ui.base.BasePresenter;

public class UserInfoPresenter extends BasePresenter<UserInfoView> implements UserInfoActions {

    public UserApi model = new UserRepositoryImpl();

    public UserInfoPresenter(@NonNull UserInfoView view) {
        super(view);
        getView().setPresenter(this);
    }

    @Override
    public void loadUserInfo(String authorId) {
        getView().showLoading();
        addSubscription(model.fetchUserInfo(authorId)
                .subscribe(callRate -> {
                    getView().hideLoading();
                    getView().showUserInfo(callRate);
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String error) {
                        getView().hideLoading();
                        getView().showError(code, error);
                    }
                }));
    }
}
