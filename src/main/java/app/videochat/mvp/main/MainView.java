package app.videochat.mvp.main;

import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.UnReadResponse;
import com.velsavan.yalo.model.UpdateInfo;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.beand.CustomeConfigResponse;

import com.videochat.app.base.ui.BaseView;

/**
 * Callbacks the main screen receives from MainPresenter with loaded data.
 */
public interface MainView extends BaseView<MainPresenter> {

    void showPersonalInfo(PersonalInfoResponse model);

    void showUserList(UserListResponse model);

    void showUnread(UnReadResponse messages);

    void showUpdateInfo(UpdateInfo updateInfo);

    void showConfig(CustomeConfigResponse customeConfigResponse);

    /**
     * Takes the update decision and its details as separate values, unlike showUpdateInfo, which
     * takes the whole UpdateInfo.
     */
    void showUpdateDialog(boolean shouldUpdate, String downloadUrl, String message, int newVersion);
}
