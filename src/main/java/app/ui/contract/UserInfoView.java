/*
 * View that receives the fetched user profile for display.
 */
package app.ui.contract;

import com.velsavan.yalo.model.UserInfoResponse;

import app.ui.base.BaseView;

public interface UserInfoView extends BaseView<UserInfoPresenter> {
    void showUserInfo(UserInfoResponse userInfoResponse);
}
