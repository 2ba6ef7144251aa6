/*
 * Implements LoginProvider with empty methods, so startLogin never invokes the callback and the
 * Activity argument is ignored.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

public class NoopLoginProvider implements LoginProvider {

    public NoopLoginProvider(Activity activity) {
    }

    @Override
    public void startLogin(LoginCallback callback) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
