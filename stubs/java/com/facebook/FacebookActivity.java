// Plain stand-in for the Facebook SDK com.facebook (login, Graph API and app events; there is no Facebook behind
// it): FacebookActivity,
// the login screen. It logs in the device's stand-in Facebook user (an id kept in this app's private preferences,
// created on first use) with the permissions asked for, and returns at once with a fresh access token.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("facebook_login_stand_in", MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            Random random = new Random();
            StringBuilder id = new StringBuilder("1");
            for (int i = 0; i < 15; i++) {
                id.append(random.nextInt(10));
            }
            userId = id.toString();
            prefs.edit().putString("user_id", userId).apply();
        }
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS);
        Intent data = new Intent();
        data.putExtra(LoginManager.EXTRA_USER_ID, userId);
        data.putExtra(LoginManager.EXTRA_NAME, "User " + userId.substring(userId.length() - 4));
        if (permissions != null && permissions.contains("email")) {
            data.putExtra(LoginManager.EXTRA_EMAIL, "fb" + userId.substring(userId.length() - 8) + "@example.com");
        }
        data.putExtra(LoginManager.EXTRA_TOKEN, "local-fb." + UUID.randomUUID().toString().replace("-", ""));
        data.putStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS, permissions == null ? new ArrayList<String>() : permissions);
        setResult(RESULT_OK, data);
        finish();
    }
}
