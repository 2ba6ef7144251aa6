/*
 * Runs a Facebook sign-in through an offscreen LoginButton and turns the result into a LoginInfo
 * for a LoginCallback. startLogin logs out any existing session, stores the callback and clicks
 * the button. The host must pass activity results to onActivityResult so the CallbackManager can
 * route them to onSuccess, onCancel or onError. onSuccess fetches profile fields with a Graph
 * request, and fetchLoginInfo then fetches the profile picture URL before reporting success and
 * logging out again. Failures go through reportError, which does nothing while no callback is set.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.LoginInfo;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsManager;
import app.util.log.Logger;

public class FacebookLogin implements LoginProvider, FacebookCallback<LoginResult> {

    /**
     * Never shown on screen; it is only clicked from code and becomes null in onDestroy, so
     * startLogin must not run after onDestroy.
     */
    public LoginButton loginButton;
    /**
     * Set by startLogin; while it is still null every success or failure report is silently
     * dropped.
     */
    public LoginCallback callback;
    public final String tag = FacebookLogin.class.getName();
    public CallbackManager callbackManager;

    public FacebookLogin(Context context) {
        loginButton = new LoginButton(context);
        loginButton.setReadPermissions("public_profile", "email");
        callbackManager = CallbackManager.Factory.create();
        // Registering with callbackManager is what routes results given to onActivityResult back
        // into this object's FacebookCallback methods.
        loginButton.registerCallback(callbackManager, this);
    }

    @Override
    public void onCancel() {
        AnalyticsManager.getInstance().onEvent("login_facebook_cancel");
        // Cancellation is logged to analytics and then reported to the callback as a failure with
        // the localized cancel text.
        reportError(App.getInstance().getResources().getString(R.string.login_cancel));
    }

    @Override
    public void onDestroy() {
        if (loginButton != null) {
            try {
                // destroy private Field accessTokenTracker
                Class<?> obj = Class.forName(loginButton.getClass().getName());
                Field f;
                // getDeclaredField searches only the runtime class itself, not its superclasses;
                // if the field is absent the exception is caught and printed, and cleanup
                // continues below.
                f = obj.getDeclaredField("accessTokenTracker");
                f.setAccessible(true);
                AccessTokenTracker instance = (AccessTokenTracker) f.get(loginButton);
                if (instance != null)
                    instance.stopTracking();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unregistering and nulling the button run even when the reflection above failed.
            loginButton.unregisterCallback(callbackManager);
            loginButton = null;
        }
    }

    @Override
    public void onError(FacebookException error) {
        reportError("login error, " + error.getMessage());
    }

    /**
     * Logs out only when a current access token exists; any exception is logged rather than
     * thrown, so callers always continue.
     */
    public final void signOutFacebook() {
        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception ex) {
            Logger.error(tag, "signOut ex : " + ex);
        }
    }

    @Override
    public void startLogin(LoginCallback listener) {
        // Logging out first means each login starts without a cached Facebook session.
        signOutFacebook();
        this.callback = listener;
        // Clicking the button starts the Facebook login flow; its outcome comes back through
        // onActivityResult.
        loginButton.callOnClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host Activity must call this with its results; without it none of the
        // FacebookCallback methods fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取facebook信息的结果
     */
    @Override
    public void onSuccess(LoginResult result) {
        Logger.debugArgs(tag, "Facebook login success.");

        // The callback reads response.getJSONObject() rather than its object parameter; a null
        // response or a null body reports the generic failure.
        GraphRequest request = GraphRequest.newMeRequest(
                result.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (response == null) {
                            reportDefaultError();
                            return;
                        }
                        final JSONObject json = response.getJSONObject();
                        if (json != null) {
                            fetchLoginInfo(json);
                        } else {
                            reportDefaultError();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Limits the me request to these fields, which fetchLoginInfo later reads by key.
        parameters.putString("fields", "id,name,email,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @SuppressWarnings("ConstantConditions")
    public final void fetchLoginInfo(final JSONObject object) {
        // An empty or missing id returns here without calling the callback, so neither success nor
        // failure is reported.
        String userId = getJsonString(object, "id");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        //拼出用户头像url
        Bundle params = new Bundle();
        //仅返回图片的url
        params.putBoolean("redirect", false);
        params.putString("height", "300");   //设置图片的长
        params.putString("width", "300");   //设置图片的宽
        params.putString("gtype", "normal");   //设置图片的类型
        // Uses the SDK's current token rather than the one passed to onSuccess; if it is null the
        // login is reported as failed with an empty message.
        final AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (currentAccessToken != null) {
            // The picture request runs asynchronously; its callback builds the LoginInfo from the
            // profile JSON captured in object.
            GraphRequest requestPic = new GraphRequest(currentAccessToken, "/" + userId + "/picture", params, HttpMethod.GET, response -> {
                LoginInfo info = new LoginInfo();
                // Type 2 marks a Facebook login here; GoogleLogin uses 1.
                info.type = 2;
                info.token = currentAccessToken.getToken();
                info.name = getJsonString(object, "name");
                info.birthday = getJsonString(object, "birthday");
                String email = getJsonString(object, "email");
                if (!TextUtils.isEmpty(email)) {
                    info.facebookMail = email;
                }
                if (response == null || response.getError() != null || response.getJSONObject() == null) {
                    //do nothing
                } else {
                    // With redirect set to false the response is JSON whose data.url holds the
                    // image link; a missing key is swallowed and head stays unset.
                    try {
                        info.head = response.getJSONObject().getJSONObject("data").getString("url");
                    } catch (Exception ignored) {
                    }
                }
                // Success is reported even when no picture URL was obtained.
                if (callback != null) {
                    callback.onLoginSucceeded(info);
                }
                // Logs out after reporting, so no Facebook session is kept once the LoginInfo has
                // been handed over.
                signOutFacebook();
            });
            requestPic.executeAsync();
        } else {
            if (callback != null) {
                callback.onLoginFailed(FacebookLogin.this, "");
            }
        }
    }

    public final void reportDefaultError() {
        String error = App.getInstance().getResources().getString(R.string.login_failed);
        reportError(error);

    }

    public final void reportError(String error) {
        if (callback != null) {
            callback.onLoginFailed(this, error);
        }
    }

    /**
     * Returns "" when the key is absent or its value cannot be read as a string, so callers test
     * with TextUtils.isEmpty instead of null.
     */
    public final String getJsonString(JSONObject object, String key) {
        String name = "";
        try {
            if (object.has(key)) {
                name = object.getString(key);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return name;
    }
}
