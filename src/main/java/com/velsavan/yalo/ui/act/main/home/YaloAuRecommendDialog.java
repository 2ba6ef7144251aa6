/*
 * Runs the match recommendation prompt as an activity. initViews finds the views, sizes the wave
 * animation and attaches three throttled click listeners. initData then reads the name, aid, head
 * image URL and call type from the launching intent, fills in the name and circular avatar, and
 * starts the wave. Every exit sets a result code before finishing: 100 for back or close, 102 for
 * a background tap and 101 once call permissions are granted. The listener classes reach aid,
 * callType and the permission request through static accessors.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.velsavan.yalo.widgets.CircleImageView;
import com.velsavan.yalo.widgets.viewc.WaveView;

import java.util.List;

import com.velsavan.yalo.R;

import app.permission.PermissionResultListener;
import app.main.core.config.defaults.permission.PermissionGroups;
import app.analytics.AnalyticsManager;
import app.image.ImageRequest;
import app.image.ImageLoader2;
import app.login.UserManager;
import app.ui.util.ScreenUtils;
import app.util.core.PermissionUtils;
import app.ui.base.BaseToolbarActivity;

public class YaloAuRecommendDialog extends BaseToolbarActivity {
    public String name;
    public String headUrl;
    public WaveView waveView;

    public TextView nameView;
    public CircleImageView avatarView;

    /**
     * Set from the intent; while null or empty, the call listener does nothing.
     */
    public String aid;
    public int callType;

    // Accessors used by the click listener classes.
    public static String accessAid(YaloAuRecommendDialog dialog) {
        return dialog.aid;
    }

    public static int accessCallType(YaloAuRecommendDialog dialog) {
        return dialog.callType;
    }

    /**
     * Lets the call listener start the permission request with the dialog's own aid and call type.
     */
    public static void accessRequestCallPermission(YaloAuRecommendDialog dialog, String uid, int callType, String auMessage) {
        dialog.requestCallPermission(uid, callType, auMessage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_au_recommend;
    }

    @Override
    public void onBackPressed() {
        AnalyticsManager.getInstance().onEvent("match_user_recommend_dialog_back");
        // The back key gives the same result as the close control.
        setResult(100);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where initViews never assigned the wave, so destroy does not throw.
        if (waveView != null) {
            waveView.stop();
        }
    }

    @Override
    public void initViews() {
        AnalyticsManager.getInstance().onEvent("match_user_recommend_dialog_show");
        ImageView callEvent = findViewById(R.id.au_call);
        ImageView closeEvent = findViewById(R.id.au_recommend_close);
        View background = findViewById(R.id.dialog_root);

        // The background listener finishes with code 102, distinct from the close result.
        background.setOnClickListener(new YaloAuRecommendDialog$1(this));

        avatarView = findViewById(R.id.notify_avatar);
        waveView = findViewById(R.id.notify_wave);
        nameView = findViewById(R.id.name);

        // The wave grows from a 50 dp start radius to at most 65 dp, both converted to pixels for
        // the current screen.
        waveView.setMaxRadius(ScreenUtils.dpToPx(65.0F));
        waveView.setInitialRadius(ScreenUtils.dpToPx(50.0F));


        closeEvent.setOnClickListener(new YaloAuRecommendDialog$4(this));

        callEvent.setOnClickListener(new YaloAuRecommendDialog$3(this));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        name = getIntent().getStringExtra("name");
        aid = getIntent().getStringExtra("aid");
        headUrl = getIntent().getStringExtra("head");
        // Defaults to 0 when the intent carries no callType extra.
        callType = getIntent().getIntExtra("callType", 0);

        // nameView is assigned in initViews, so this step depends on initViews having run first.
        nameView.setText(name);

        ImageLoader2 manager = ImageLoader2.getInstance();

        ImageRequest.Builder builder = new ImageRequest.Builder();
        builder.setUrl(this.headUrl);
        builder.setCircle();
        builder.setPlaceholder(UserManager.iconIdFor(null, 0));
        builder.into(avatarView);
        // The request is fully configured (URL, circle crop, placeholder, target view) before
        // build, and the load is tied to this activity.
        manager.load(this, builder.build());

        // Started only after the views are bound; onDestroy stops it.
        waveView.start();
    }


    //------------------------------ permission ----------------------------------
    public final void requestCallPermission(String uid, int callType, String auMessage) {
        // The outcome arrives later through the listener, so this method returns before any result
        // code is set.
        PermissionUtils.requestPermissions(this, new PermissionResultListener() {
            @Override
            public void onDenied(@NonNull List<String> deniedList) {
                AnalyticsManager.getInstance().onEvent("au_chat_permission_failed_");
                // On denial the dialog stays open and shows a settings prompt whose message names
                // the app.
                AlertDialog.Builder builder = PermissionUtils.createSettingsDialog(YaloAuRecommendDialog.this);
                builder.setMessage(getString(R.string.permission_rationale_call, getString(R.string.app_name))).show();
            }

            @Override
            public void onGranted(@NonNull List<String> grantedList) {
                // Only a grant finishes the dialog after a call tap, with code 101.
                setResult(101);
                finish();
            }
        }, new String[][]{PermissionGroups.callPermissions});
    }
}
