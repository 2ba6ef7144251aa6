// Plain stand-in for the Facebook SDK com.facebook (login, Graph API and app events; there is no Facebook behind
// it): LoginButton. A click logs in through LoginManager with the read permissions set here (the button's context
// must be an Activity); its text follows the current access token. Written from the project's callers.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A click always starts a login through LoginManager, even while a user is signed in and the text
 * reads "Log out". The SDK's LoginButton instead offers to log out (after a confirmation) when a
 * user is signed in.
 */
public class LoginButton extends Button {
    private final List<String> readPermissions = new ArrayList<>();
    private AccessTokenTracker accessTokenTracker;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                post(LoginButton.this::updateText);
            }
        };
        updateText();
        setOnClickListener(v -> logIn());
    }

    public void setReadPermissions(String... permissions) {
        readPermissions.clear();
        readPermissions.addAll(Arrays.asList(permissions));
    }

    public List<String> getPermissions() {
        return readPermissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        this.callback = null;
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    private void logIn() {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            if (callback != null) {
                callback.onError(new FacebookException("LoginButton needs an Activity context"));
            }
            return;
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, readPermissions);
    }

    private void updateText() {
        setText(AccessToken.getCurrentAccessToken() == null ? "Continue with Facebook" : "Log out");
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
