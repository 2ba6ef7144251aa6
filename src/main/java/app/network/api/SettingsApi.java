package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.SettingsListBean;

import java.util.List;

import u3b43.u1729.ud9c_2;

/**
 * Settings are addressed by an int type; resetSettings is the only call here that takes no type
 * argument.
 */
public interface SettingsApi {
    ud9c_2<EmptyResponse> resetSettings();

    ud9c_2<EmptyResponse> resetSetting(int type);

    ud9c_2<List<SettingsListBean>> getSettings();

    ud9c_2<EmptyResponse> updateSetting(int type);

    ud9c_2<EmptyResponse> toggleSetting(int type);
}
