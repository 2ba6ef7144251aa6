/*
 * Drives a settings screen through SettingsApi: it loads the settings list, resets settings, and
 * turns one switch on or off. Results go to SettingsView, and errors from loading or resetting
 * surface only as toasts. No scheduler transformer is applied in this class, and each subscription
 * is handed to onCommentPosted.
 */
package app.settings.mvp;

import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.SettingsListBean;

import java.util.List;

import app.network.api.SettingsApi;
import app.network.api.impl.SettingsApiImpl;
import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.ui.base.BasePresenter;
import app.ui.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SettingsPresenter extends BasePresenter<SettingsView> implements SettingsPresenterContract {

    public SettingsApi repository;

    public SettingsPresenter(SettingsView settingsView) {
        super(settingsView);
        repository = new SettingsApiImpl();
        getView().setPresenter(this);
    }

    @Override
    public void loadSettings() {
        Disposable disposable = repository.getSettings()
                .subscribe(new Consumer<List<SettingsListBean>>() {
                    @Override
                    public void accept(List<SettingsListBean> response) {
                        getView().showSettings(response);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        // A load failure only shows a toast; the view is not told and keeps
                        // whatever it showed.
                        ToastUtils.showToast(errorMsg);
                    }
                });
        onCommentPosted(disposable);
    }

    @Override
    public void reloadSettings() {
        // A logged-out user gets the login prompt without any request. A successful reset also
        // ends in showLoginRequired, so the view receives that callback on both paths.
        if (!LoginManager.getInstance().isLoggedIn()) {
            getView().showLoginRequired();
            return;
        }
        Disposable disposable = repository.resetSettings()
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse response) {
                        getView().showLoginRequired();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }
                });
        onCommentPosted(disposable);
    }

    @Override
    public void setSettingEnabled(boolean enabled) {
        // The flag travels as 1 for enabled and 0 for disabled.
        Disposable disposable = repository.toggleSetting(enabled ? 1 : 0)
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse response) {
                        getView().onSwitchUpdated(enabled);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        // Failure passes the state the switch had before the tap; for example, a
                        // failed attempt to enable calls revertSwitch(false).
                        getView().revertSwitch(!enabled);
                    }
                });
        onCommentPosted(disposable);
    }
}
