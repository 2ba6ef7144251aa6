// Plain stand-in for the Facebook SDK com.facebook (login, Graph API and app events; there is no Facebook behind
// it): LoginManager.
// Logging in starts FacebookActivity (this stand-in's login screen) for a result; the result, handed back through a
// CallbackManager, becomes the current access token and the callback's onSuccess (onCancel when the screen was
// left). Written from the project's callers.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class LoginManager {
    /** The request code of the login activity (CallbackManager routes its result here). */
    public static final int REQUEST_CODE = 0xface;
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    public static final String EXTRA_USER_ID = "com.facebook.login.userId";
    public static final String EXTRA_NAME = "com.facebook.login.name";
    public static final String EXTRA_EMAIL = "com.facebook.login.email";
    public static final String EXTRA_TOKEN = "com.facebook.login.token";
    static final String APPLICATION_ID = "local";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Registers the callback that gets the login results handed to this CallbackManager. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbackManager.unregisterCallback(REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null) {
            if (callback != null) {
                callback.onError(new FacebookException("Login failed: no access token returned"));
            }
            return true;
        }
        String userId = data.getStringExtra(EXTRA_USER_ID);
        List<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        LinkedHashSet<String> granted = new LinkedHashSet<>(permissions == null ? new ArrayList<String>() : permissions);
        AccessToken accessToken = new AccessToken(token, APPLICATION_ID, userId, granted);
        try {
            String name = data.getStringExtra(EXTRA_NAME);
            JSONObject profile = new JSONObject();
            profile.put("id", userId);
            profile.put("name", name);
            int space = name == null ? -1 : name.indexOf(' ');
            profile.put("first_name", space < 0 ? name : name.substring(0, space));
            profile.put("last_name", space < 0 ? "" : name.substring(space + 1));
            if (data.getStringExtra(EXTRA_EMAIL) != null) {
                profile.put("email", data.getStringExtra(EXTRA_EMAIL));
            }
            GraphRequest.putProfile(token, profile);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(new FacebookException("bad profile", e));
            }
            return true;
        }
        AccessToken.setCurrentAccessToken(accessToken);
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken, granted));
        }
        return true;
    }
}
