// Plain stand-in for Google Play services com.google.android.gms (sign-in and location; the old GoogleApiClient API
// these callers use is not in the served versions): GoogleSignInApi.
// The sign-in intent opens SignInHubActivity (this stand-in's account picker), which answers with the device's
// stand-in Google account. Written from the project's callers.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String EXTRA_SERVER_CLIENT_ID = "gms.signin.serverClientId";
    public static final String EXTRA_REQUEST_EMAIL = "gms.signin.email";
    public static final String EXTRA_REQUEST_PROFILE = "gms.signin.profile";
    public static final String EXTRA_ID = "gms.signin.account.id";
    public static final String EXTRA_ID_TOKEN = "gms.signin.account.idToken";
    public static final String EXTRA_EMAIL = "gms.signin.account.email";
    public static final String EXTRA_DISPLAY_NAME = "gms.signin.account.displayName";
    public static final String EXTRA_PHOTO_URL = "gms.signin.account.photoUrl";

    /** The intent to start for a result; the client must have been built with Auth.GOOGLE_SIGN_IN_API. */
    public Intent getSignInIntent(GoogleApiClient client) {
        Object options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        GoogleSignInOptions gso = options instanceof GoogleSignInOptions ? (GoogleSignInOptions) options
                : GoogleSignInOptions.DEFAULT_SIGN_IN;
        Intent intent = new Intent(client.getContext(), SignInHubActivity.class);
        intent.putExtra(EXTRA_SERVER_CLIENT_ID, gso.getServerClientId());
        intent.putExtra(EXTRA_REQUEST_EMAIL, gso.isEmailRequested());
        intent.putExtra(EXTRA_REQUEST_PROFILE, gso.isProfileRequested());
        return intent;
    }

    /** The result the sign-in activity returned: the account, or canceled when it returned none. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null, Status.RESULT_CANCELED);
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_ID_TOKEN), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME), photo == null ? null : Uri.parse(photo));
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }

    public Status signOut(GoogleApiClient client) {
        return client.isConnected() ? Status.RESULT_SUCCESS : Status.RESULT_INTERNAL_ERROR;
    }
}
