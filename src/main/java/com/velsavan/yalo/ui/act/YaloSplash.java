/*
 * Launch screen that picks one of two layouts from a stored flag, requests startup permissions,
 * and then moves on to the main or login screen after a delay. The default layout shows an image
 * file whose path is stored in preferences. Flag 1 shows up to two anchor cards built from stored
 * JSON, and tapping a card goes straight to that anchor's home page. The delay is only scheduled
 * from the permission listener, and the skipped flag, set by a card tap, turns the delayed
 * enterApp into a no-op.
 */
package com.velsavan.yalo.ui.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.velsavan.yalo.R;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.login.YaloLogin;
import com.velsavan.yalo.model.beand.CustomeConfigResponse;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.widgets.viewe.AnimatedImageView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.login.UserManager;
import app.location.LocationClient;
import app.core.lib.common.service.permission.PermissionConstants;
import app.permission.PermissionResultListener;
import app.analytics.AnalyticsManager;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.base.BaseActivity;
import app.util.core.PermissionUtils;
import app.util.common.PreferenceUtils;
import app.ui.util.Md5Util;
import app.ui.util.ScreenUtils;
import app.ui.common2.ViewUtils;

public class YaloSplash extends BaseActivity {

    /**
     * Set by a tap on an anchor card so that the pending delayed enterApp does not start a second
     * screen after the card's own navigation.
     */
    private boolean skipped;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        // When other activities already sit below this one in the task, the splash closes at once
        // instead of running the launch flow again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Only 1 selects the anchor-card layout; 0 (the default) and any other value use the image
        // splash.
        int status = PreferenceUtils.getInt("splash_status", 0);
        if (status == 1) {
            // Custom splash
            setContentView(R.layout.activity_spalsh_host);
            showAnchorConfig();
        } else {
            // Default splash
            setContentView(R.layout.activity_spalsh);
            showSplashImage();
        }
        // Nothing else moves the screen forward: scheduleTimeout runs only from the grant path or
        // the splash-permission denial path of this request.
        checkPermissions(PermissionConstants.startupPermissions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result starts the permission request again, so the flow can continue when
        // the user comes back to this screen.
        checkPermissions(PermissionConstants.startupPermissions);
    }

    private void enterApp() {
        if (skipped) {
            return;
        }

        // With a session the user goes to the main screen. Without one the user goes to login,
        // marked with isSkip, unless the stored is_skip preference is true, in which case the main
        // screen opens anyway.
        if (UserManager.getInstance().hasSession()) {
            startActivity(new Intent(this, YaloMain.class));
        } else {
            boolean isSkip = PreferenceUtils.getBoolean(YaloSplash.this, "is_skip", false);
            if (!isSkip) {
                Intent it = new Intent(this, YaloLogin.class);
                it.putExtra("isSkip", true);
                startActivity(it);
            } else {
                startActivity(new Intent(this, YaloMain.class));
            }
        }
        // Finishing removes the splash, so pressing back from the next screen does not return
        // here.
        finish();
    }

    private void showSplashImage() {
        AnimatedImageView ivSplash = findViewById(R.id.iv_splash);
        if (ivSplash == null) {
            return;
        }
        // Clears whatever image the layout set and limits the animation to one play before the
        // stored file is loaded.
        ivSplash.setImageResource(0);
        ivSplash.setLoopCount(1);
        // A missing path, or a path whose file no longer exists, leaves the view empty; no
        // fallback image is set.
        String filePath = PreferenceUtils.getString2("splash_file_path", null);
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    ivSplash.setImageURI(Uri.fromFile(file));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showAnchorConfig() {
        // An empty config leaves both cards unbound; a parse failure is caught below with the same
        // result.
        String config = PreferenceUtils.getString2("splash_config", "");
        if (TextUtils.isEmpty(config)) {
            return;
        }
        Gson gson = new Gson();
        try {
            CustomeConfigResponse response = gson.fromJson(config, CustomeConfigResponse.class);
            if (response != null && response.anchorConfigList != null) {
                if (!response.anchorConfigList.isEmpty()) {
                    ImageView ivFace1 = findViewById(R.id.iv_face_1);
                    View lyCard1 = findViewById(R.id.ly_card_1);
                    CustomeConfigResponse.AnchorConfig config1 = response.anchorConfigList.get(0);
                    String faceHeadUrl1 = "";
                    if (!TextUtils.isEmpty(config1.head)) {
                        // The head image is looked up as a local file under files/host_head, named
                        // by the MD5 of the head value; bindAnchor loads it only if that file
                        // exists.
                        faceHeadUrl1 = new File(getFilesDir(), "host_head/" + Md5Util.md5OfString(config1.head)).getAbsolutePath();
                    }
                    ViewUtils.setText(findViewById(R.id.tv_name_1), config1.name);
                    bindAnchor(config1, ivFace1, faceHeadUrl1, lyCard1);
                    // With a single entry only the first card is bound; entries after the second
                    // are never read.
                    if (response.anchorConfigList.size() < 2) {
                        return;
                    }
                    ImageView ivFace2 = findViewById(R.id.iv_face_2);
                    View lyCard2 = findViewById(R.id.ly_card_2);
                    CustomeConfigResponse.AnchorConfig config2 = response.anchorConfigList.get(1);
                    String faceHeadUrl2 = "";
                    if (!TextUtils.isEmpty(config2.head)) {
                        faceHeadUrl2 = new File(getFilesDir(), "host_head/" + Md5Util.md5OfString(config2.head)).getAbsolutePath();
                    }
                    ViewUtils.setText(findViewById(R.id.tv_name_2), config2.name);
                    bindAnchor(config2, ivFace2, faceHeadUrl2, lyCard2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Leaves the splash after the configured delay in milliseconds, 1800 when unset or not positive.
    private void scheduleTimeout() {
        int duration = PreferenceUtils.getInt("splash_during", 1800);
        if (duration <= 0) {
            duration = 1800;
        }
        // The runnable goes through the activity's handler and calls enterApp, which returns early
        // if a card tap has already set skipped.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                enterApp();
            }
        }, duration);
    }

    /**
     * Loads the anchor's local head image into ivFace with 8 dp rounded corners and a placeholder.
     * It also makes both the face and the card background navigate to the main home page for
     * config.aid.
     */
    private void bindAnchor(CustomeConfigResponse.AnchorConfig config, ImageView ivFace, String faceHeadUrl, View bg) {
        if (!TextUtils.isEmpty(faceHeadUrl)) {
            try {
                File file = new File(faceHeadUrl);
                if (file.exists()) {
                    ImageLoader2 imageLoader = ImageLoader2.getInstance();
                    ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                    builder.setUri(Uri.fromFile(file));
                    builder.setRoundRadius(ScreenUtils.dpToPx(8));
                    builder.setPlaceholder(R.drawable.icon_host_placehodler);
                    builder.setTarget(ivFace);
                    imageLoader.load(this, builder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The face and the background get identical handlers. Each sets skipped before leaving so
        // the scheduled timeout cannot also call enterApp.
        ViewUtils.setOnClickListener(ivFace, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipped = true;
                LoginManager.getInstance().toMainAndHomePage(YaloSplash.this, config.aid);
                finish();
            }
        });
        ViewUtils.setOnClickListener(bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipped = true;
                LoginManager.getInstance().toMainAndHomePage(YaloSplash.this, config.aid);
                finish();
            }
        });
    }

    /**
     * The permissions are passed as a single group, the only entry of the outer array.
     */
    private void checkPermissions(final String[] permissions) {
        PermissionUtils.requestPermissions(this, new PermissionResultListener() {
            @Override
            public void onGranted(@NonNull List<String> grantedPermissions) {
                LocationClient.getInstance(YaloSplash.this).connect();
                scheduleTimeout();
            }

            @Override
            public void onDenied(@NonNull List<String> deniedPermissions) {
                // Logged on every denial, including each retry below.
                AnalyticsManager.getInstance().onEvent("splash_get_permission_failed");
                if (isFinishing()) {
                    return;
                }
                // A denied set that equals splashPermissions element by element still lets the app
                // continue. Any other set is requested again, and this repeats until it is granted
                // or the activity is finishing.
                if (isSamePermissions(permissions, PermissionConstants.splashPermissions)) {
                    LocationClient.getInstance(YaloSplash.this).connect();
                    scheduleTimeout();
                    return;
                }
                if (permissions == null || permissions.length == 0) {
                    return;
                }
                checkPermissions(permissions);
            }
        }, new String[][]{permissions});
    }

    /**
     * Arrays.equals is true when both arrays are null, or when they have the same length and equal
     * elements in the same order; [a, b] and [b, a] differ.
     */
    public boolean isSamePermissions(String[] src, String[] dst) {
        return Arrays.equals(src, dst);
    }
}
