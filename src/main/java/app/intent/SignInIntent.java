/*
 * Builds, via createIntentFor in the MainLauncherIntent base, the intent that opens the sign-in
 * screen; no notification id is set on it.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import app.notify.IntentProvider;
import app.notify.MainLauncherIntent;

import com.velsavan.yalo.ui.signin.YaloSignIn;

public class SignInIntent extends MainLauncherIntent implements IntentProvider {
    public SignInIntent(Context context, String s) {
        super(context);
    }

    @Override
    public Intent getIntent() {
        return createIntentFor(context, YaloSignIn.class);
    }
}
