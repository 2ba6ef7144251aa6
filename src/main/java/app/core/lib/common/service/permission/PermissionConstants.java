package app.core.lib.common.service.permission;

import android.Manifest;

/**
 * Permissions the splash asks for at start: location for LocationClient and the phone state for
 * the device ids sent with requests. The splash goes on whether they are granted or not, because
 * a denial of splashPermissions is not asked again.
 */
public class PermissionConstants {
    public static final String[] splashPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    public static final String[] startupPermissions = splashPermissions;
}
