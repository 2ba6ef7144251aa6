// Plain stand-in for the Facebook SDK com.facebook (login, Graph API and app events; there is no Facebook behind
// it): GraphRequest.
// There is no Graph API here: a request is answered from the profile of the user this stand-in signed in
// (LoginManager keeps it with the token). "me" gives the requested fields of that profile; "<id>/picture" gives
// {"data":{"url":"","is_silhouette":true,...}} (no picture); anything else, an error. Requests run on
// FacebookSdk's executor and answer on the main thread. Written from the project's callers.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GraphRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Profiles of the users this stand-in signed in, by access token. */
    private static final Map<String, JSONObject> PROFILES = new ConcurrentHashMap<>();

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath == null ? "" : graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> {
                    if (callback != null) {
                        callback.onCompleted(response.getJSONObject(), response);
                    }
                });
    }

    /** For the SDK's login: the profile that answers requests made with this token. */
    public static void putProfile(String token, JSONObject profile) {
        PROFILES.put(token, profile);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public void executeAsync() {
        FacebookSdk.getExecutor().execute(() -> {
            final GraphResponse response = executeAndWait();
            MAIN.post(() -> {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            });
        });
    }

    public GraphResponse executeAndWait() {
        JSONObject profile = accessToken == null ? null : PROFILES.get(accessToken.getToken());
        if (profile == null) {
            return new GraphResponse(this, null, new FacebookRequestError(190, "Invalid OAuth access token."));
        }
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        String userId = profile.optString("id");
        try {
            if (httpMethod == HttpMethod.GET && (path.equals("me") || path.equals(userId))) {
                return new GraphResponse(this, fields(profile), null);
            }
            if (httpMethod == HttpMethod.GET && (path.equals("me/picture") || path.equals(userId + "/picture"))) {
                JSONObject data = new JSONObject();
                data.put("url", "");
                data.put("is_silhouette", true);
                data.put("height", parseInt(parameters.get("height")));
                data.put("width", parseInt(parameters.get("width")));
                return new GraphResponse(this, new JSONObject().put("data", data), null);
            }
        } catch (JSONException e) {
            return new GraphResponse(this, null, new FacebookRequestError(1, e.getMessage()));
        }
        return new GraphResponse(this, null, new FacebookRequestError(803, "Unknown path components: /" + path));
    }

    /** The requested fields of the profile (id and name when none are asked for). */
    private JSONObject fields(JSONObject profile) throws JSONException {
        String requested = parameters.getString("fields");
        String[] names = requested == null || requested.trim().isEmpty() ? new String[]{"id", "name"} : requested.split(",");
        JSONObject out = new JSONObject();
        for (String name : names) {
            String field = name.trim();
            if (profile.has(field)) {
                out.put(field, profile.get(field));
            }
        }
        return out;
    }

    private static int parseInt(Object value) {
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
