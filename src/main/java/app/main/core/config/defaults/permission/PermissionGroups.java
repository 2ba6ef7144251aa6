package app.main.core.config.defaults.permission;

import android.Manifest;

/**
 * The permission groups that features request together.
 */
public class PermissionGroups {
    /** Video and voice calls: camera and microphone. */
    public static final String[] callPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /** Recording a video: camera, microphone and storage for the file. */
    public static final String[] recordPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
