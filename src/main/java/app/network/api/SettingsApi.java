/*
 * Declares settings calls; getSettings yields a bare List, not a wrapper.
 */
package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.SettingsListBean;

import java.util.List;

import io.reactivex.Observable;

public interface SettingsApi {
    Observable<EmptyResponse> resetSettings();

    /**
     * resetSetting, updateSetting and toggleSetting all take one int type, so swapping them
     * compiles.
     */
    Observable<EmptyResponse> resetSetting(int type);

    Observable<List<SettingsListBean>> getSettings();

    Observable<EmptyResponse> updateSetting(int type);

    Observable<EmptyResponse> toggleSetting(int type);
}
