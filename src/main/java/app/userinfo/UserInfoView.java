/*
 * Extends BaseView rather than PresenterView, and adds only the user info callback.
 */
package app.userinfo;

import com.velsavan.yalo.model.UserInfoResponse;

import app.ui.base.BaseView;

public interface UserInfoView extends BaseView<UserInfoActions> {

    void showUserInfo(UserInfoResponse userInfo);
}
