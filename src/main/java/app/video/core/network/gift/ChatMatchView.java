/*
 * Callbacks that ChatMatchPresenterImpl invokes: request results (user info, recommendations, chat
 * start), call outcomes (rejected, dismissed, cancelled, timed out) and sendCallSignal, through
 * which the view sends the call signal itself.
 */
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

    void onCallDismiss();

    void onCallRejected();

    void onChatStartFailed(int code, String errorMsg, int calltype);

    /**
     * ChatMatchPresenterImpl always passes status 2 and sets callType to 1, 2 or 3 for cancel,
     * refuse or timeout.
     */
    void sendCallSignal(int status, String originUrl, String userId, int callType);

    void onChatStartSuccess(VChatMsg vChatMsg);

    void onMatchTimeout();

    void onCallCancelled();

    void onUserInfoLoaded(UserInfoResponse userInfoResponse);

    void onRecommendLoaded(UserListResponse userListResponse);
}
