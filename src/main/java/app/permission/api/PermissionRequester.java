package app.permission.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.permission.api.request.PermissionRequestTask;

/**
 * Entry point for permission requests made from an activity: runtime permissions (newRequest, with
 * the app's settings page as a way out) and the draw-over-other-apps permission (task).
 */
public class PermissionRequester {
    public static final String FRAGMENT_TAG = "app.permission.api.PermissionFragment";

    public final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    public RuntimeRequest newRequest() {
        return new RuntimeRequest(activity);
    }

    public PermissionRequestTask task() {
        return new PermissionRequestTask(activity);
    }

    /**
     * Asks for the runtime permissions that are not granted yet. onGranted gets every requested
     * permission when all are granted; otherwise onDenied gets the ones refused.
     */
    public static class RuntimeRequest {
        public final Activity activity;
        public final Set<String> permissions = new LinkedHashSet<>();
        /** No rationale screen exists: the request always goes straight to the system dialog. */
        public boolean showRationale;
        public ResultCallback<List<String>> grantedCallback;
        public ResultCallback<List<String>> deniedCallback;

        public RuntimeRequest(Activity activity) {
            this.activity = activity;
        }

        public RuntimeRequest permissions(String[]... groups) {
            for (String[] group : groups) {
                if (group != null) {
                    for (String permission : group) {
                        permissions.add(permission);
                    }
                }
            }
            return this;
        }

        /** The app's settings page, where permissions refused for good can be switched on. */
        public SettingsRequest settings() {
            return new SettingsRequest(activity);
        }

        public RuntimeRequest showRationale(boolean show) {
            this.showRationale = show;
            return this;
        }

        public RuntimeRequest onGranted(ResultCallback<List<String>> callback) {
            this.grantedCallback = callback;
            return this;
        }

        public RuntimeRequest onDenied(ResultCallback<List<String>> callback) {
            this.deniedCallback = callback;
            return this;
        }

        public void start() {
            final List<String> all = new ArrayList<>(permissions);
            final List<String> missing = new ArrayList<>();
            for (String permission : all) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                deliver(all, new ArrayList<String>());
                return;
            }
            PermissionFragment fragment = fragment(activity);
            if (fragment == null) {
                deliver(all, missing);
                return;
            }
            fragment.request(missing.toArray(new String[0]), new PermissionFragment.Listener() {
                @Override
                public void onResult(List<String> denied) {
                    if (denied.isEmpty()) {
                        for (String permission : missing) {
                            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                                denied.add(permission);
                            }
                        }
                    }
                    deliver(all, denied);
                }
            });
        }

        public void deliver(List<String> all, List<String> denied) {
            if (denied.isEmpty()) {
                if (grantedCallback != null) {
                    grantedCallback.onResult(all);
                }
            } else if (deniedCallback != null) {
                deniedCallback.onResult(denied);
            }
        }
    }

    /**
     * Opens the system page of this app; the activity gets requestCode in onActivityResult.
     */
    public static class SettingsRequest {
        public final Activity activity;

        public SettingsRequest(Activity activity) {
            this.activity = activity;
        }

        public void launch(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The headless fragment of the activity that asks the system and receives the answers, or null
     * when the activity cannot hold one.
     */
    public static PermissionFragment fragment(Activity activity) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment existing = manager.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof PermissionFragment) {
            return (PermissionFragment) existing;
        }
        PermissionFragment fragment = new PermissionFragment();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    /**
     * Fragment without a view that makes the system permission and settings requests for its
     * activity.
     */
    public static class PermissionFragment extends Fragment {
        public interface Listener {
            void onResult(List<String> denied);
        }

        public interface ActivityResultListener {
            void onActivityResult();
        }

        public int nextCode = 1;
        public final java.util.Map<Integer, Listener> pending = new java.util.HashMap<>();
        public final java.util.Map<Integer, ActivityResultListener> pendingResults = new java.util.HashMap<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        public void request(String[] permissions, Listener listener) {
            int code = nextCode++ & 0xff;
            pending.put(code, listener);
            requestPermissions(permissions, code);
        }

        public void startForResult(Intent intent, ActivityResultListener listener) {
            int code = nextCode++ & 0xff;
            pendingResults.put(code, listener);
            startActivityForResult(intent, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Listener listener = pending.remove(requestCode);
            if (listener == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            listener.onResult(denied);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ActivityResultListener listener = pendingResults.remove(requestCode);
            if (listener != null) {
                listener.onActivityResult();
            }
        }
    }
}
