/*
 * Callbacks a CallPresenter uses to drive the one-to-one call screen. They cover chat and gift
 * messages, translation, stream views and stream errors, remote video state, balance, follow
 * state, the call timer, user info, and the end of a call with its reason. getOverlayView exposes
 * the root view that the implementation inflates.
 */
package app.video.core.network.gift;

import android.view.View;

import com.velsavan.yalo.model.ReceiveGiftPushModel;
import com.velsavan.yalo.model.TranslateTextResponse;
import com.velsavan.yalo.model.UserInfoResponse;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.chat.message.RecvSingleChatMessage;
import app.ui.base.PresenterView;

/**
 * 聊天接口
 */
public interface VideoCallView extends PresenterView<CallPresenter> {

    void addChatMessage(RecvSingleChatMessage recvSingleChatMessage);

    void onPeerOffline(boolean isVideo);

    void showTranslation(TranslateTextResponse translateTextResponse);

    void showGiftReceived(boolean isMe,ReceiveGiftPushModel itemModel);

    void addMessage(boolean isMe, String content);

    void addStreamViews(ZegoStreamInfo[] zegoStreamInfos);

    void showStreamError(int errorCode, int publishStateCode, int playStateCode);

    void setRemoteVideoEnabled(boolean enabled);

    void showLoginError();

    void showFetchError();

    void showSpeakerState(boolean isUserMute);

    void removeStreamViews(ZegoStreamInfo[] zegoStreamInfos);

    View getOverlayView();

    /**
     * VideoCallViewImpl reads only the first argument and, when it is negative, ends the room with
     * reason self_not_enough.
     */
    void updateBalance(int still, int gold);

    void onCallStarted();

    void onUnfollowSucceeded();

    void onFollowSucceeded();

    void showHangupReason(int code);

    void showUserInfo(UserInfoResponse userInfoResponse);

    void showTranslationError(String message);

    void showPlayStreams(ZegoStreamInfo[] zegoStreamInfos);

    void showUserJoined(int quality);

    void updateTimer(int hours, int minutes, int seconds, boolean svipFreeTimeUsed);

    void onRemoteHangup();

    void onCallTimeUp();

    void onCallStopped();

    /**
     * In VideoCallViewImpl the second argument is tracked as the reason in one connect mode and as
     * the room id in the other.
     */
    void showDisconnect(int state, String roomId);
}
