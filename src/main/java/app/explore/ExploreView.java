/*
 * Calls ExplorePresenter makes on the explore screen: loading state, banner avatars, toasts and
 * pages of users.
 */
package app.explore;

import com.velsavan.yalo.model.UserListResponse;

import app.ui.base.BaseView;

public interface ExploreView extends BaseView<ChatTabView> {

    void showLoadingState(int type);

    void showAvatars(UserListResponse response);

    void showToast(String message);

    void showUsers(boolean refresh, UserListResponse response);
}
