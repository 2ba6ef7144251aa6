/*
 * Implements VideoCallView as a thin overlay. It inflates a layout holding the video view, a
 * loading indicator and a follow button, and pushes most work back to the CallPresenter given to
 * setPresenter. Messages and gift notices become RoomMsgItem rows appended to the presenter's
 * message list. Stream, disconnect and balance problems become updateRoomState calls with a reason
 * string. showHangupReason tears the presenter down and clears the reference, so setPresenter must
 * run before any method that uses the presenter, and many callbacks are left empty.
 */
package app.video.core.network.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.ReceiveGiftPushModel;
import com.velsavan.yalo.model.TranslateTextResponse;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.beane.RoomMsgItem;
import com.velsavan.yalo.widgets.viewa.VideoLiveView;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.Map;

import app.chat.message.RecvSingleChatMessage;
import app.login.UserManager;
import app.ui.util.ToastUtils;
import app.analytics.AnalyticsManager;

/**
 * 一对一音视频聊天公共视图
 */
public class VideoCallViewImpl implements VideoCallView {
    public final View view;
    public VideoLiveView videoView;
    public CallPresenter presenter;
    public ImageView loadingView;
    // 1 = Agora, otherwise Zego
    public int connectMode;

    /**
     * Inflated with a null parent, so the caller must attach getOverlayView itself. The follow
     * click checks presenter for null because it can fire before setPresenter or after
     * showHangupReason.
     */
    public VideoCallViewImpl(Context context){
        view = LayoutInflater.from(context).inflate(R.layout.view_video, null);
        videoView = view.findViewById(R.id.video);
        loadingView = view.findViewById(R.id.loading);
        ImageView switchView = view.findViewById(R.id.btn_follow);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    presenter.setFollowState(context,true);
                }
            }
        });
    }

    @Override
    public void setRemoteVideoEnabled(boolean enabled) {
        // Neither branch checks presenter, so this must only be called while a presenter is set.
        if (enabled) {
            presenter.attachVideoView(videoView);
            loadingView.setVisibility(View.GONE);
        } else {
            ToastUtils.showToast(App.getInstance().getString(R.string.loading_failed));
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View getOverlayView() {
        return view;
    }

    @Override
    public void showHangupReason(int code) {
        // Codes 4, 6 and 8 show the same busy message, and 0 and 5 each have their own; any other
        // code shows no toast but still runs the teardown below.
        if (code == 0) {
            ToastUtils.showToast(App.getInstance().getString(R.string.user_rejected));
        } else if (code == 5) {
            ToastUtils.showToast(App.getInstance().getString(R.string.balance_insufficient));
        } else if (code == 8 || code == 4) {
            ToastUtils.showToast(App.getInstance().getString(R.string.user_is_busy));
        } else if (code == 6){
            ToastUtils.showToast(App.getInstance().getString(R.string.user_is_busy));
        }
        // Teardown order: the page index is set and dialogs are dismissed before onDestroy, and
        // the presenter reference is cleared last because these calls need it.
        presenter.setPageIndex(code);
        videoView = null;
        presenter.dismissDialogs();
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public void showDisconnect(int state, String roomId) {
        // Both branches track the same event name but use different keys. For connectMode 1 the
        // second argument goes under reason and only state 5 ends the room; in the other mode it
        // goes under roomId and every call ends the room.
        if (connectMode == 1) {
            Map<String, String> params = new HashMap<>();
            params.put("otherUid", presenter.getRoomId());
            params.put("cid", presenter.getStreamUrl());
            params.put("state", state + "");
            params.put("reason", roomId);
            params.put("channel", "agora");
            AnalyticsManager.getInstance().trackEvent("video_chat_connect_change", params);
            if (state == 5) {
                presenter.updateRoomState(true, false, 6, "disconnect");
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("cid", presenter.getStreamUrl());
            params.put("channel", "zego");
            params.put("otherUid", presenter.getRoomId());
            params.put("errorCode", state + "");
            params.put("roomId", roomId);
            AnalyticsManager.getInstance().trackEvent("video_chat_connect_change", params);
            presenter.updateRoomState(true, false, 6, "disconnect");
        }
    }

    @Override
    public void onCallStopped() {

    }

    @Override
    public void showStreamError(int errorCode, int publishStateCode, int playStateCode) {
        // errorCode is not used; the reason names both state codes, so publish 3 and play 4 give
        // stream_push_3+pull_4.
        presenter.updateRoomState(true, false, 6, "stream_push_" + publishStateCode + "+pull_" + playStateCode);
    }

    @Override
    public void onCallTimeUp() {

    }

    @Override
    public void onRemoteHangup() {

    }

    @Override
    public void onCallStarted() {

    }

    @Override
    public void setPresenter(CallPresenter presenter) {
        this.presenter = presenter;
        // Must follow the assignment above, since it reads from the new presenter.
        this.connectMode = presenter.getOnlineCount();
        // If areMessagesCleared is true the video view is attached at once; otherwise loading
        // stays visible until setRemoteVideoEnabled(true) attaches it.
        if (this.presenter.areMessagesCleared()) {
            this.presenter.attachVideoView(videoView);
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showGiftReceived(boolean isMe, ReceiveGiftPushModel itemModel) {
        RoomMsgItem item = new RoomMsgItem();
        // Type 1 marks a row from this user and type 2 a row from the peer, whose head is
        // presenter.getRoomName().
        item.setItemType(isMe ? 1 : 2);
        item.setHead(isMe ? UserManager.getInstance().getHeadUrl() : presenter.getRoomName());
        // The gift name shown is giftShowName, falling back to gname when that is null or empty,
        // and it is formatted with the count into the send_gift or receive_gift string.
        item.setContent(String.format(isMe ? App.getInstance().getString(R.string.send_gift) : App.getInstance().getString(R.string.receive_gift), TextUtils.isEmpty(itemModel.giftShowName) ? itemModel.gname : itemModel.giftShowName, itemModel.number));
        // Rows go straight into the presenter's list, so the presenter owns the message history.
        presenter.getMessageList().add(item);
    }

    @Override
    public void onUnfollowSucceeded() {

    }

    @Override
    public void onFollowSucceeded() {

    }

    @Override
    public void addMessage(boolean isMe, String content) {
        RoomMsgItem item = new RoomMsgItem();
        item.setItemType(isMe ? 1 : 2);
        item.setHead(isMe ? UserManager.getInstance().getHeadUrl() : presenter.getRoomName());
        item.setContent(content);
        presenter.getMessageList().add(item);
    }

    @Override
    public void addChatMessage(RecvSingleChatMessage recvSingleChatMessage) {
        RoomMsgItem item = new RoomMsgItem();
        // Incoming chat messages always come from the peer, so the type is fixed at 2.
        item.setItemType(2);
        item.setHead(presenter.getRoomName());
        item.setContent(recvSingleChatMessage.msg);
        presenter.getMessageList().add(item);
    }

    @Override
    public void updateBalance(int beans, int gold) {
        // Only a negative first value acts, ending the room with code 5; zero and the gold value
        // change nothing.
        if (beans < 0) {
            presenter.updateRoomState(true, false, 5, "self_not_enough");
        }
    }

    @Override
    public void showLoginError() {

    }

    @Override
    public void onPeerOffline(boolean isVideo) {

    }

    @Override
    public void showTranslation(TranslateTextResponse translateTextResponse) {

    }

    @Override
    public void showSpeakerState(boolean isUserMute) {

    }

    @Override
    public void showFetchError() {

    }

    @Override
    public void showUserInfo(UserInfoResponse userInfoResponse) {

    }

    @Override
    public void showTranslationError(String message) {

    }

    @Override
    public void removeStreamViews(ZegoStreamInfo[] zegoStreamInfos) {

    }

    @Override
    public void showPlayStreams(ZegoStreamInfo[] zegoStreamInfos) {

    }

    @Override
    public void showUserJoined(int quality) {

    }

    @Override
    public void addStreamViews(ZegoStreamInfo[] zegoStreamInfos) {

    }

    @Override
    public void updateTimer(int hours, int minutes, int seconds, boolean svipFreeTimeUsed) {

    }
}
