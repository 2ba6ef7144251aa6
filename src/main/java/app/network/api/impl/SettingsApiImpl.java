/*
 * Builds the settings screen list locally and forwards four setting changes to the API service.
 * getSettings first switches the app Resources to the locale chosen in preferences, then reads the
 * languageTypes title array in that locale and turns each entry into a SettingsListBean, dropping
 * some rows and decorating others; it makes no network call. The other methods each call one
 * service endpoint through handleResult and then applySchedulers.
 */
package app.network.api.impl;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.SettingsListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.net.callback.ApiClientProvider;
import app.network.api.SettingsApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import app.login.UserManager;
import app.util.LocaleHelper;
import app.util.common.PreferenceUtils;
import io.reactivex.Observable;

public class SettingsApiImpl implements SettingsApi {

    @Override
    public Observable<List<SettingsListBean>> getSettings() {
        // When is_ar is true the locale language is forced to Arabic regardless of
        // setting_language_code; country and variant are always taken from the current locale.
        boolean iS_Ar_language = PreferenceUtils.getBoolean(App.getInstance(), "is_ar", false);
        Resources resources = App.getInstance().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        Locale locale = null;
        if (iS_Ar_language) {
            locale = new Locale("ar", LocaleHelper.getCurrentLocale().getCountry(),
                    LocaleHelper.getCurrentLocale().getVariant());
        } else {
            String code = PreferenceUtils.getString3(App.getInstance(), "setting_language_code", "en");
            locale = new Locale(code, LocaleHelper.getCurrentLocale().getCountry(),
                    LocaleHelper.getCurrentLocale().getVariant());
        }
        // Updating the configuration before getStringArray and the getString lookups below makes
        // the titles and the strings they are compared with come back in the chosen language; it
        // also changes the shared Resources of App.getInstance() for later lookups.
        conf.setLocale(locale);
        resources.updateConfiguration(conf, dm);
        List<SettingsListBean> list = new ArrayList<>();
        String[] titles = App.getInstance().getResources().getStringArray(R.array.languageTypes);
        for (int i = 0; i < titles.length; i++) {
            SettingsListBean bean = new SettingsListBean();
            bean.title = titles[i];
            // type is the array index taken before any skip, so beans keep their array positions;
            // e.g. if the entry at index 2 is skipped, the next bean still gets type 3.
            bean.type = i;
            // Rows are matched by comparing against localized strings from the same Resources, so
            // both sides are in the same language.
            if (TextUtils.equals(bean.title, resources.getString(R.string.personalisation))) {
                continue;
            }
            // The accept_host_call row is hidden only for female users; for everyone else it
            // reaches the switch setup below.
            if (UserManager.getInstance().isFemale() &&
                    TextUtils.equals(bean.title, resources.getString(R.string.accept_host_call))) {
                continue;
            }
            if (TextUtils.equals(bean.title, resources.getString(R.string.set_language))) {
                // The subtitle follows only setting_language_code: ar and tr get their own label,
                // and any other code, including the default en, shows the English label; is_ar is
                // not consulted here.
                String language = PreferenceUtils.getString3(App.getInstance(), "setting_language_code", "en");
                if (TextUtils.equals("ar", language)) {
                    bean.subTitle = resources.getString(R.string.language_ar);
                } else if (TextUtils.equals("tr", language)) {
                    bean.subTitle = resources.getString(R.string.language_tr);
                } else {
                    bean.subTitle = resources.getString(R.string.language_en);
                }
            } else if (TextUtils.equals(bean.title, resources.getString(R.string.accept_host_call))) {
                bean.hasSwitch = true;
                // The switch reflects the stored is_accept_host_call flag and is checked when that
                // flag was never written.
                bean.isCheck = PreferenceUtils.getBoolean("is_accept_host_call", true);
            }
            list.add(bean);
        }
        // just wraps a list that is already built, so all the work above runs on the calling
        // thread when getSettings is called, not on subscription.
        return Observable.just(list);
    }

    @Override
    public Observable<EmptyResponse> toggleSetting(int type) {
        // toggleSetting sends type to the setRandomCall endpoint.
        return ApiClientProvider.getApiService()
                .setRandomCall(type)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> resetSettings() {
        // resetSettings calls the logout endpoint; no local preference is cleared here.
        return ApiClientProvider.getApiService()
                .logout()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> resetSetting(int type) {
        // resetSetting forwards type to setAcceptVoice.
        return ApiClientProvider.getApiService()
                .setAcceptVoice(type)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> updateSetting(int type) {
        // updateSetting forwards type to setAcceptTalk.
        return ApiClientProvider.getApiService()
                .setAcceptTalk(type)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
