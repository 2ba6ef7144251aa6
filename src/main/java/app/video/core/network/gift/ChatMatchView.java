package app.video.core.network.gift;

import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.VChatMsg;

import app.ui.base.PresenterView;

/**
 * Video chat with user
 */
public interface ChatMatchView extends PresenterView<ChatMatchPresenter> {

    void onError(String msg);

    void onPreMatch();

    void onCallStarting();

    void onRequestError(int code, String errorMsg, int calltype);

    void showCallRequest(int status, String originUrl, String userId, int callType);

    void onMatchFound(VChatMsg vChatMsg);

    void onWaitTimeout();

    void onMatchError();

    void onUserInfoLoaded(UserInfoResponse userInfoResponse);

    void onUserListLoaded(UserListResponse userListResponse);
}
