/*
 * View for user lists, adding a loading type and a list summary to BaseView.
 */
package app.userlist.mvp;

import com.velsavan.yalo.model.UserListResponse;

import app.ui.base.BaseView;

public interface UserListView extends BaseView<UserListActions> {

    void showLoading(int type);

    void showUserList(boolean userAction, UserListResponse response);

    void updateListSummary(UserListResponse response);
}
