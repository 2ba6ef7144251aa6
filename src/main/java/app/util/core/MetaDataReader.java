package app.util.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Manifest meta-data, installed-package checks and store pages. Store pages open as
 * market://details?id=<package>, pinned to Google Play when it is installed.
 */
public class MetaDataReader {

    /**
     * The application's meta-data value as text, or null when the key or the package is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /**
     * True when the store page was started.
     */
    public static boolean openAppMarket(Context context, String packageName) {
        return openMarketUri(context, Uri.parse("market://details?id=" + packageName));
    }

    public static boolean openAppStore(Context context, String packageName) {
        return openAppMarket(context, packageName);
    }

    public static boolean openAppStorePage(Context context, String packageName) {
        return openAppMarket(context, packageName);
    }

    public static boolean openMarket(Context context, String packageName) {
        return openAppMarket(context, packageName);
    }

    /**
     * Opens a market: link, in Google Play when it is installed. False when nothing handles it.
     */
    public static boolean openMarketUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (isPackageInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }
        // A context that is not an activity needs a new task to start one.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only checks whether some installed app handles the link; nothing is started.
     */
    public static boolean canResolveUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
