/*
 * Runs Google sign-in through a GoogleApiClient and turns the result into a LoginInfo for a
 * LoginCallback. The constructor builds and connects the client. startLogin stores the callback
 * and launches the sign-in Activity, and the host must forward activity results to
 * onActivityResult, which matches them by request code 10001. Success signs the client out before
 * reporting; cancellation and other failures are reported as login failures.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.LoginInfo;

import app.analytics.AnalyticsManager;

public class GoogleLogin implements LoginProvider, GoogleApiClient.OnConnectionFailedListener {

    public Activity activity;
    public LoginCallback callback;
    public GoogleApiClient apiClient;

    public GoogleLogin(Activity activity) {
        this.activity = activity;

        // Requests email, profile, id and an ID token for the given server client ID; that token
        // becomes info.token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .build();

        apiClient = new GoogleApiClient.Builder(activity)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Connecting at once lets the later sign-out check isConnected; connection failures arrive
        // in onConnectionFailed.
        apiClient.connect();
    }

    @Override
    public void startLogin(LoginCallback callback) {
        this.callback = callback;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // 10001 is the request code onActivityResult checks, so both places must change together.
        activity.startActivityForResult(signInIntent, 10001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 10001) {
            return;
        }

        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // A null result, or a success without an account, returns without notifying the callback.
        if (result == null) {
            return;
        }

        if (result.isSuccess()) {
            GoogleSignInAccount signInAccount = result.getSignInAccount();
            if (signInAccount == null) {
                return;
            }

            LoginInfo info = new LoginInfo();
            // Type 1 marks a Google login; FacebookLogin uses 2.
            info.type = 1;
            info.name = signInAccount.getDisplayName();
            info.token = signInAccount.getIdToken();
            info.email = signInAccount.getEmail();
            // The photo URL is optional, so head stays unset when the account has none.
            if (signInAccount.getPhotoUrl() != null) {
                info.head = signInAccount.getPhotoUrl().toString();
            }
            if (callback != null) {
                // Sign-out happens only while connected and only when a callback is present, and
                // always before success is delivered.
                if (apiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(apiClient);
                }
                callback.onLoginSucceeded(info);
            }

        } else if (result.getStatus() == Status.RESULT_CANCELED) {
            // A cancelled status goes through reportCancel with the localized cancel text.
            reportCancel();
        } else {
            callback.onLoginFailed(this, result.getStatus().getStatusMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before disconnecting stops later failures from reaching this object;
        // nulling apiClient makes repeat calls no-ops.
        if (apiClient != null) {
            apiClient.unregisterConnectionFailedListener(this);
            apiClient.disconnect();
            apiClient = null;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failures before startLogin are dropped because callback is still null.
        if (callback != null) {
            callback.onLoginFailed(this, connectionResult.toString());
        }
    }

    public final void reportCancel() {
        AnalyticsManager.getInstance().onEvent("login_google_cancel");
        if (callback != null) {
            callback.onLoginFailed(this, App.getInstance().getResources().getString(R.string.login_cancel));
        }
    }
}
