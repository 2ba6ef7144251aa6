// Plain stand-in for Google Play services com.google.android.gms (sign-in and location; the old GoogleApiClient API
// these callers use is not in the served versions): SignInHubActivity,
// the sign-in screen. It signs in with the device's stand-in Google account (an id kept in this app's private
// preferences, created on first use) and returns it at once with an ID token for the requested client id:
// "local." + Base64url of {"iss","aud","sub","email","name"} (unsigned; the local server takes any token).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        SharedPreferences prefs = getSharedPreferences("gms_signin_stand_in", MODE_PRIVATE);
        String id = prefs.getString("account_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 21);
            prefs.edit().putString("account_id", id).apply();
        }
        String email = "user" + id.substring(0, 8) + "@example.com";
        String name = "User " + id.substring(0, 4);
        Intent data = new Intent();
        data.putExtra(GoogleSignInApi.EXTRA_ID, id);
        if (request.getBooleanExtra(GoogleSignInApi.EXTRA_REQUEST_EMAIL, false)) {
            data.putExtra(GoogleSignInApi.EXTRA_EMAIL, email);
        }
        if (request.getBooleanExtra(GoogleSignInApi.EXTRA_REQUEST_PROFILE, false)) {
            data.putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, name);
        }
        String clientId = request.getStringExtra(GoogleSignInApi.EXTRA_SERVER_CLIENT_ID);
        if (clientId != null) {
            data.putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, idToken(clientId, id, email, name));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static String idToken(String clientId, String id, String email, String name) {
        try {
            JSONObject claims = new JSONObject();
            claims.put("iss", "gms-stand-in");
            claims.put("aud", clientId);
            claims.put("sub", id);
            claims.put("email", email);
            claims.put("name", name);
            return "local." + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
