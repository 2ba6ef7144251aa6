/*
 * Login view callback that receives the resulting user after a successful login.
 */
package app.login;

import app.db.entity.LoginUser;
import app.ui.base.BaseView;

public interface LoginView extends BaseView<LoginContract> {
    void showLoginResult(LoginUser userInfo);
}
