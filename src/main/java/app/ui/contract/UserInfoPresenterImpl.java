/*
 * Fetches a user's profile by id and drives the view's loading indicator around the request. It
 * calls showLoading before subscribing and hideLoading on both success and error. It then calls
 * either showUserInfo or showError with the code and message.
 */
package app.ui.contract;

import app.network.api.UserApi;
import app.network.api.impl.UserRepositoryImpl;
import app.net.callback.ErrorConsumer;
import app.ui.base.BasePresenter;

public class UserInfoPresenterImpl extends BasePresenter<UserInfoView> implements UserInfoPresenter {
    public UserApi model = new UserRepositoryImpl();

    public UserInfoPresenterImpl(UserInfoView userInfoView) {
        super(userInfoView);
        getView().setPresenter(this);
    }

    @Override
    public void requestUserInfo(String userId) {
        // Shown before the request starts, so each outcome branch below must hide it again.
        getView().showLoading();
        onCommentPosted(model.fetchUserInfo(userId)
                .subscribe(userInfoResponse -> {
                    getView().hideLoading();
                    getView().showUserInfo(userInfoResponse);
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String msg) {
                        getView().hideLoading();
                        getView().showError(code, msg);

                    }
                }));
    }
}
