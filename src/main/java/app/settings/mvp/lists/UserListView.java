/*
 * Callbacks for UserListPresenter: a page of users with its refresh flag, or an error message.
 */
package app.settings.mvp.lists;

import com.velsavan.yalo.model.UserListResponse;

import app.ui.base.PresenterView;

public interface UserListView extends PresenterView<UserListLoader> {
    void onError(String msg);

    void showUserList(boolean isRefresh, UserListResponse response);
}
