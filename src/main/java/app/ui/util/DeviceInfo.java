/*
 * Gathers device and locale details into static fields and returns identifiers that are read once
 * and then cached. The country code comes from the SIM, falling back to the network, and the
 * locale comes from the resource configuration, with en_US as the fallback. IMSI and IMEI are read
 * from TelephonyManager on first use and persisted through PreferenceUtils, so later calls return
 * the stored value. initDeviceInfo fills the static fields in one pass, and most failures are
 * swallowed, leaving earlier values or null.
 */
package app.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.util.common.PreferenceUtils;

import com.velsavan.yalo.base.core.App;

import java.util.Locale;

public class DeviceInfo {

    public static String serialNumber;
    public static float density;

    public static String locale;

    public static String countryCode;

    /**
     * Tries the SIM's country first and then the network's when the SIM's is not a two-letter
     * code. If neither gives one, or a telephony call throws, the value from an earlier call stays
     * in countryCode and is returned, or null if none was ever found.
     */
    public static String getCountryCode() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String country = telephonyManager.getSimCountryIso();
            // Lowercasing with Locale.US gives the same result on any device language, so SA
            // always becomes sa.
            if (country != null && country.length() == 2) {
                countryCode = country.toLowerCase(Locale.US);
            } else {
                // Phone type 2 is TelephonyManager.PHONE_TYPE_CDMA; on such phones the network
                // country is not tried.
                if (telephonyManager.getPhoneType() != 2) {
                    country = telephonyManager.getNetworkCountryIso();
                    if (country != null && country.length() == 2) {
                        countryCode = country.toLowerCase(Locale.US);
                    }
                }
            }
        } catch (Exception e) {
        }
        return countryCode;
    }

    public static String getLocale() {
        return readLocale(App.getInstance());
    }

    public static String readLocale(Context context) {
        try {
            // Configuration.getLocales exists from API 24, and its first entry is the user's top
            // locale; Locale.toString gives forms like en_US.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = context.getResources().getConfiguration().getLocales().get(0).toString();
            } else {
                locale = context.getResources().getConfiguration().locale.toString();
            }
        } catch (Throwable ignore) {
        }
        // The en_US fallback applies only while no locale has ever been read; a later failure
        // returns the last stored value.
        return locale != null ? locale : "en_US";
    }

    @SuppressLint("MissingPermission")
    public static String getImsi() {
        try {
            // A stored value is returned as is; only an empty or missing one triggers a telephony
            // read.
            String imsi = PreferenceUtils.getString2("pref_imsi_key","");
            if(TextUtils.isEmpty(imsi)){
                TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm.getSubscriberId();
                // Whatever the read returns is stored, so a null or empty result makes the next
                // call read again.
                PreferenceUtils.putString2("pref_imsi_key", imsi);
            }
            return imsi;
        } catch (Throwable ignore) {
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    public static String getImei() {
        try {
            String imei = PreferenceUtils.getString2("pref_imei_key","");
            if(TextUtils.isEmpty(imei)){
                TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
                // When no device id is returned, the ANDROID_ID setting is used instead and cached
                // the same way.
                if(TextUtils.isEmpty(imei)) {
                    imei = Settings.System.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                PreferenceUtils.putString2("pref_imei_key", imei);
            }
            return imei;
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Until this runs, density stays 0 and serialNumber stays null; it also refreshes locale and
     * countryCode.
     */
    public static void initDeviceInfo() {
        PackageInfo pInfo = null;
        try {
            pInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) {
            int appVersion = pInfo.versionCode;
            String appVersionName = pInfo.versionName;
            String appPackage = pInfo.packageName;
            long id = System.nanoTime();
        }
        String devOSVersion = Build.VERSION.RELEASE;
        String devModel = Build.MODEL;
        serialNumber = Build.SERIAL;
        // Display scale factor, such as 2.0 where one dp equals two pixels.
        density = App.getInstance().getResources().getDisplayMetrics().density;
        locale = getLocale();
        // Called only for its side effect of setting countryCode.
        getCountryCode();
    }

    /**
     * Reads the is_ar preference and gives false when it was never stored.
     */
    public static boolean isArabic() {
        return PreferenceUtils.getBoolean("is_ar",false);
    }
}
