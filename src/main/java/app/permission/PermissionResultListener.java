package app.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Result of a runtime permission request made through PermissionUtils.
 */
public interface PermissionResultListener {
    void onGranted(@NonNull List<String> grantedPermissions);

    void onDenied(@NonNull List<String> deniedPermissions);
}
