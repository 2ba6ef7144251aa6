/*
 * Callbacks from SettingsPresenter: the settings list, a login prompt used both when logged out
 * and after a reset, and the switch result.
 */
package app.settings.mvp;

import com.velsavan.yalo.model.SettingsListBean;

import java.util.List;

import app.ui.base.PresenterView;

public interface SettingsView extends PresenterView<SettingsPresenterContract> {
    void showSettings(List<SettingsListBean> response);

    void showLoginRequired();

    void revertSwitch(boolean remember_psw);

    void onSwitchUpdated(boolean remember_psw);
}
