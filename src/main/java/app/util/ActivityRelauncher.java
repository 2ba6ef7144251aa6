package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to this app's system settings page (where permissions are granted) and brings
 * them back to the activity, which then receives onActivityResult with the given request code.
 */
public class ActivityRelauncher {
    public final Activity activity;

    public ActivityRelauncher(Activity activity) {
        this.activity = activity;
    }

    public void relaunch(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
