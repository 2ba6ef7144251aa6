package app.permission.api.request;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.permission.api.PermissionRequester;
import app.permission.api.ResultCallback;

/**
 * Asks for the permission to draw over other apps: when it is missing, the system page for it is
 * opened and the answer is read when the user comes back.
 */
public class PermissionRequestTask {
    public final Activity activity;
    public ResultCallback<Void> grantedCallback;
    public ResultCallback<Void> deniedCallback;

    public PermissionRequestTask(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequestTask onGranted(ResultCallback<Void> callback) {
        this.grantedCallback = callback;
        return this;
    }

    public PermissionRequestTask onDenied(ResultCallback<Void> callback) {
        this.deniedCallback = callback;
        return this;
    }

    public void start() {
        if (canDrawOverlays()) {
            deliver(true);
            return;
        }
        PermissionRequester.PermissionFragment fragment = PermissionRequester.fragment(activity);
        if (fragment == null) {
            deliver(false);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        fragment.startForResult(intent, new PermissionRequester.PermissionFragment.ActivityResultListener() {
            @Override
            public void onActivityResult() {
                deliver(canDrawOverlays());
            }
        });
    }

    public boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    public void deliver(boolean granted) {
        ResultCallback<Void> callback = granted ? grantedCallback : deniedCallback;
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
