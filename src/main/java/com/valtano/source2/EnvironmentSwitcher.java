/*
 * Keeps one module, MODULE_APP, with three fixed environment entries, and tracks which entry is
 * currently selected. getAppEnvironmentBean loads the selection from a SharedPreferences file
 * named after the package. It matches the stored url, name and alias against the module's entries,
 * falls back to the release entry, and caches the result in sCurrentAppEnvironment.
 * setAppEnvironment writes all five fields back to the same file. When the new bean differs from
 * the cached one, it updates the cache and calls every registered listener through
 * onEnvironmentChange. All state is static and shared across the process.
 */
package com.valtano.source2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomai.environmentswitcher.bean.EnvironmentBean;
import com.xiaomai.environmentswitcher.bean.ModuleBean;
import com.xiaomai.environmentswitcher.listener.OnEnvironmentChangeListener;

import java.util.ArrayList;

/**
 * This is an enter point to switch the environment of debug mode.
 */
public final class EnvironmentSwitcher {

    /** registered environment change listeners */
    public static final ArrayList ON_ENVIRONMENT_CHANGE_LISTENERS = new ArrayList();
    /** registered module list */
    public static final ArrayList MODULE_LIST = new ArrayList();
    /** module for Application */
    public static final ModuleBean MODULE_APP = new ModuleBean("App", "");
    /** Application release environment */
    public static final EnvironmentBean APP_RELEASE_ENVIRONMENT = new EnvironmentBean("release", "2131755222", "正式", "2131755526", "2131755533", MODULE_APP);
    /** Application test environment */
    public static final EnvironmentBean APP_TEST_ENVIRONMENT = new EnvironmentBean("test", "", "测试", "2131755635", "2131755333", MODULE_APP);
    /** Application test2 environment */
    public static final EnvironmentBean APP_TEST2_ENVIRONMENT = new EnvironmentBean("test2", "", "测试2", "2131755636", "2131755334", MODULE_APP);
    /** default environment for Application if no cache found */
    public static final EnvironmentBean DEFAULT_APP_ENVIRONMENT = APP_RELEASE_ENVIRONMENT;
    /** the current application environment */
    public static EnvironmentBean sCurrentAppEnvironment = null;

    static {
        // Registering the module makes it visible through getModuleList, and the adds below fill
        // the list that getAppEnvironmentBean searches, in the order release, test, test2.
        MODULE_LIST.add(MODULE_APP);

        MODULE_APP.getEnvironments().add(APP_RELEASE_ENVIRONMENT);
        MODULE_APP.getEnvironments().add(APP_TEST_ENVIRONMENT);
        MODULE_APP.getEnvironments().add(APP_TEST2_ENVIRONMENT);
    }

    /**
     * add does not check for duplicates, so a listener registered twice is notified twice per
     * change.
     */
    public static void addOnEnvironmentChangeListener(OnEnvironmentChangeListener onEnvironmentChangeListener) {
        ON_ENVIRONMENT_CHANGE_LISTENERS.add(onEnvironmentChangeListener);
    }

    /**
     * get application environment url
     * @param includeCache true - from cache, false - the default environment
     *
     * @return - the environment url setting by user
     */
    public static final String getAppEnvironment(Context context, boolean includeCache) {
        // Returns the url of the cached or stored selection when includeCache is true, otherwise
        // the release default's url.
        return getAppEnvironmentBean(context, includeCache).getUrl();
    }

    /**
     * get application environment bean
     * @param includeCache true - from cache, false - the default environment
     *
     * @return - the environment bean setting by user
     */
    public static final EnvironmentBean getAppEnvironmentBean(Context context, boolean includeCache) {
        // With includeCache false, the stored file and the cache are neither read nor written.
        if (!includeCache) {
            return DEFAULT_APP_ENVIRONMENT;
        }
        // Preferences are read only while the cache is empty, so later calls return the cached
        // bean even if the file was changed outside setAppEnvironment.
        if (sCurrentAppEnvironment == null) {
            // Mode 0 is Context.MODE_PRIVATE, and the file name must match the one
            // setAppEnvironment writes.
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName() + ".environmentswitcher", 0);
            // Each missing key falls back to the release entry's value, so an empty file ends up
            // matching the release entry below.
            String envUrl = pref.getString("appEnvironmentUrl", DEFAULT_APP_ENVIRONMENT.getUrl());
            String envName = pref.getString("appEnvironmentName", DEFAULT_APP_ENVIRONMENT.getName());
            // Host and imUrl are loaded, but only url, name and alias take part in the match.
            String envHost = pref.getString("appEnvironmentHost", DEFAULT_APP_ENVIRONMENT.getHost());
            String envImUrl = pref.getString("appEnvironmentImUrl", DEFAULT_APP_ENVIRONMENT.getImUrl());
            String envAlias = pref.getString("appEnvironmentAlias", DEFAULT_APP_ENVIRONMENT.getAlias());

            for (EnvironmentBean env : MODULE_APP.getEnvironments()) {
                // The first entry whose three fields all equal the stored values wins, and
                // TextUtils.equals treats two nulls as equal.
                if (TextUtils.equals(env.getUrl(), envUrl)
                        && TextUtils.equals(env.getName(), envName)
                        && TextUtils.equals(env.getAlias(), envAlias)) {
                    sCurrentAppEnvironment = env;
                    break;
                }
            }
            // If no entry matched, for example because the stored values differ from every entry,
            // this falls back to release so the method never returns null.
            if (sCurrentAppEnvironment == null) {
                sCurrentAppEnvironment = DEFAULT_APP_ENVIRONMENT;
            }
        }
        return sCurrentAppEnvironment;
    }

    public static ArrayList getModuleList() {
        return MODULE_LIST;
    }

    public static void onEnvironmentChange(ModuleBean module, EnvironmentBean originEnvironment, EnvironmentBean currentEnvironment) {
        // Objects that are not listeners are skipped, and a callback must not add or remove
        // listeners because that changes this list mid-loop.
        for (Object listener : ON_ENVIRONMENT_CHANGE_LISTENERS) {
            if (listener instanceof OnEnvironmentChangeListener) {
                ((OnEnvironmentChangeListener)listener).onEnvironmentChanged(module, originEnvironment, currentEnvironment);
            }
        }
    }

    public static void removeAllOnEnvironmentChangeListener() {
        ON_ENVIRONMENT_CHANGE_LISTENERS.clear();
    }

    public static void removeOnEnvironmentChangeListener(OnEnvironmentChangeListener onEnvironmentChangeListener) {
        // ArrayList.remove drops only the first equal element, so a listener registered twice
        // stays once.
        ON_ENVIRONMENT_CHANGE_LISTENERS.remove(onEnvironmentChangeListener);
    }

    /**
     * switch environment, store it and notify listeners if it changed
     */
    public static final void setAppEnvironment(Context context, EnvironmentBean environment) {
        // commit writes synchronously before the cache changes, so listeners see the new values
        // already stored.
        context.getSharedPreferences(context.getPackageName() + ".environmentswitcher", 0).edit()
                .putString("appEnvironmentUrl", environment.getUrl())
                .putString("appEnvironmentHost", environment.getHost())
                .putString("appEnvironmentImUrl", environment.getImUrl())
                .putString("appEnvironmentName", environment.getName())
                .putString("appEnvironmentAlias", environment.getAlias()).commit();
        // Listeners fire only when the bean differs from the cache, and if nothing was loaded yet
        // they receive null as the origin.
        if (!environment.equals(sCurrentAppEnvironment)) {
            EnvironmentBean oldEnvironment = sCurrentAppEnvironment;
            sCurrentAppEnvironment = environment;
            onEnvironmentChange(MODULE_APP, oldEnvironment, environment);
        }
    }
}
