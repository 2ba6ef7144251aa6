/*
 * Receives the outcome of a login: a filled LoginInfo, or the failing provider with a message.
 */
package app.login;

import com.velsavan.yalo.model.LoginInfo;

public interface LoginCallback {

    void onLoginSucceeded(LoginInfo info);
    void onLoginFailed(LoginProvider provider, String msg);
}
