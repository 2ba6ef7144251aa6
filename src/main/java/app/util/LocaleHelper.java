/*
 * Chooses and applies the app's UI language and offers phone-number helpers from libphonenumber.
 * applyLocale stores the chosen language under setting_language_code and keeps the system locale
 * in the static currentLocale, which its later calls read.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import app.util.common.PreferenceUtils;

import java.util.Locale;

public class LocaleHelper {
    public static Locale currentLocale;

    /**
     * When useSystemLocale is false, currentLocale must already be set by an earlier call, since
     * the code below reads its language and country.
     */
    public static void applyLocale(boolean useSystemLocale, Context context) {
        if (useSystemLocale) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                currentLocale = LocaleList.getDefault().get(0);
            } else {
                currentLocale = Locale.getDefault();
            }
            // Rebuilding from language, country and variant drops any script or extensions of the
            // system locale.
            currentLocale = new Locale(currentLocale.getLanguage(), currentLocale.getCountry(), currentLocale.getVariant());
        }

        String languageCode = PreferenceUtils.getString2("setting_language_code", null);
        // Only a missing stored choice triggers a pick: a tr_TR system stores tr, an ar system or
        // an earlier is_ar flag stores ar, and de_DE falls back to en.
        if (languageCode == null) {
            String language = currentLocale.getLanguage();
            if (TextUtils.equals("ar", language) ||
                    PreferenceUtils.getBoolean(context, "is_ar", false)) {   // 是否为阿拉伯语
                PreferenceUtils.putString2("setting_language_code", "ar");
            } else if (TextUtils.equals("tr", language)) {  // 是否为土耳其语
                PreferenceUtils.putString2("setting_language_code", "tr");
            } else {
                PreferenceUtils.putString2("setting_language_code", "en");
            }
            languageCode = PreferenceUtils.getString2("setting_language_code", null);
        }
        // The is_ar flag persists, so if the stored code is ever cleared the pick above still
        // returns ar.
        if(TextUtils.equals("ar", languageCode)){
            // 处理阿拉伯语
            PreferenceUtils.putBoolean(context, "is_ar", true);
        }
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Only the language comes from the choice; country and variant stay the system's, so a
        // de_DE system with en chosen gets en_DE.
        conf.setLocale(new Locale(languageCode, currentLocale.getCountry(), currentLocale.getVariant()));
        res.updateConfiguration(conf, dm);
    }

    public static Locale getCurrentLocale() {
        return currentLocale;
    }

    public static int getCountryCallingCode() {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        if (phoneNumberUtil != null) {
            // Uses the default locale's country, not currentLocale; for example US gives 1.
            String defaultCountry = getDefaultCountry();
            return phoneNumberUtil.getCountryCodeForRegion(defaultCountry);
        }
        return 0;
    }

    public static String getDefaultCountry() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isValidPhoneNumber(String phoneNumber, String defaultCountry) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            // defaultCountry only matters for numbers without a leading plus and country code;
            // unparseable input returns false.
            Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(phoneNumber, defaultCountry);
            return phoneNumberUtil.isValidNumber(numberProto);
        } catch (NumberParseException e) {
            return false;
        }
    }
}
