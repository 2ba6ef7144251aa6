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

    void onVideoReady(boolean isVideo);

    void onTranslated(TranslateTextResponse translateTextResponse);

    void addGiftMessage(boolean isMe,ReceiveGiftPushModel itemModel);

    void addTextMessage(boolean isMe, String content);

    void onStreamAdded(ZegoStreamInfo[] zegoStreamInfos);

    void onStreamStats(int videoSendBitrate, int audioSendBitrate, int videoRecvBitrate);

    void setLoading(boolean isLoading);

    void onRoomReady();

    void onCameraSwitched();

    void onMuteChanged(boolean isUserMute);

    void onStreamRemoved(ZegoStreamInfo[] zegoStreamInfos);

    View getRootView();

    void checkBalance(int still, int gold);

    void onCallStarted();

    void onCallPaused();

    void onCallResumed();

    void onCallEnd(int code);

    void onUserInfoLoaded(UserInfoResponse userInfoResponse);

    void onMessageReceived(String message);

    void onStreamUpdated(ZegoStreamInfo[] zegoStreamInfos);

    void onNetworkQuality(int quality);

    void onStreamChanged(int code, int first, int second, boolean networkAudioOnly);

    void onCallCancelled();

    void onCallTimeout();

    void onCallConnected();

    void onConnectionChanged(int state, String roomId);
}
