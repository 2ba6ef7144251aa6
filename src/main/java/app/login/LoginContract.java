/*
 * Declares the presenter side of login: start through a provider, forward activity results, post
 * login info and release resources.
 */
package app.login;

import android.content.Intent;

import com.velsavan.yalo.model.LoginInfo;

public interface LoginContract {
    void startLogin(int type, LoginProvider driver);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void postLoginInfo(LoginInfo loginInfo);

    void onDestroy();
}
