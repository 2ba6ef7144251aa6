/*
 * Contract every login backend follows: start a login, receive forwarded activity results, release
 * resources.
 */
package app.login;

import android.content.Intent;

public interface LoginProvider {

    void startLogin(LoginCallback callback);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
