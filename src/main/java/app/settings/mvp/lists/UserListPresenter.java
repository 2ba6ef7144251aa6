/*
 * Fetches one page of users for an action string from UserApi and passes the response to
 * UserListView along with the caller's isRefresh flag, unchanged. A failure reaches the view only
 * as its message, and the subscription is handed to onCommentPosted.
 */
package app.settings.mvp.lists;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.UserListResponse;

import app.network.api.UserApi;
import app.network.api.impl.UserRepositoryImpl;
import app.net.callback.ErrorConsumer;
import app.ui.base.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class UserListPresenter extends BasePresenter<UserListView> implements UserListLoader {

    public UserApi repository;

    public UserListPresenter(@NonNull UserListView menuLoaderView) {
        super(menuLoaderView);
        getView().setPresenter(this);
        repository = new UserRepositoryImpl();
    }

    @Override
    public void loadUsers(final boolean isRefresh, String action, int pageNum) {
        // A null or empty action returns with no request and no callback, so the view hears
        // nothing at all.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Disposable subscription =
                repository.getUserList(action, pageNum)
                        .subscribe(new Consumer<UserListResponse>() {
                            @Override
                            public void accept(UserListResponse response) {
                                // isRefresh is declared final so the anonymous consumer can
                                // capture it.
                                getView().showUserList(isRefresh, response);
                            }
                        }, new ErrorConsumer() {
                            @Override
                            public void onError2(int errorCode, String errorMsg) {
                                // Only the message reaches the view; the error code is dropped.
                                getView().onError(errorMsg);
                            }
                        });
        onCommentPosted(subscription);
    }
}
