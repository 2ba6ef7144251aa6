package app.videochat.mvp.main;

import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.UnReadResponse;
import com.velsavan.yalo.model.UpdateInfo;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.beand.CustomeConfigResponse;

import app.ui.base.PresenterView;

/**
 * Callbacks the main screen receives from MainPresenter with loaded data.
 */
public interface MainView extends PresenterView<MainPresenter> {

    void showPersonalInfo(PersonalInfoResponse model);

    void showError(int errorCode, String errorMsg);

    void showUserList(UserListResponse model);

    void showUnread(UnReadResponse messages);

    void showUpdateInfo(UpdateInfo updateInfo);

    void showConfig(CustomeConfigResponse customeConfigResponse);

    /**
     * A stored Google Play purchase that the server has now accepted: whether it was the first
     * charge, its currency and price, and the new gold balance.
     */
    void showDialog(boolean firstCharge, String currency, String price, int gold);
}
