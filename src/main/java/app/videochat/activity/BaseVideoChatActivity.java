/*
 * The activity gets its CallPresenter in initData, either by taking over the one held in
 * ServiceHolder or by constructing a VideoChatPresenter that hands itself in through setPresenter.
 * It then builds the message list on the presenter's own message list. Buttons and the gift grid
 * call the presenter or the GiftPresenterImpl, and both answer through the VideoCallView and
 * GiftView callbacks; stream and room callbacks go on to the abstract hooks the subclass fills.
 * Each way of ending here goes through updateRoomState and returns as onCallStopped, which sets
 * callStopped and finishes the screen, while zoomingOut decides whether onDestroy releases the
 * presenter.
 */
package app.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.GiftSystemBean;
import com.velsavan.yalo.model.GroupMsgModel;
import com.velsavan.yalo.model.ReceiveGiftPushModel;
import com.velsavan.yalo.model.TranslateTextBean;
import com.velsavan.yalo.model.TranslateTextResponse;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.model.beana.GiftSystemResponse;
import com.velsavan.yalo.model.beane.RoomMsgItem;
import com.velsavan.yalo.uia.adapter.adapterc.VideoChatMsgAdapter;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewa.VideoLiveView;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsManager;
import app.chat.message.RecvSingleChatMessage;
import app.home.adapter.GiftListAdapter2;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.login.UserManager;
import app.message.event.IntentEvent;
import app.network.api.impl.CallApiImpl;
import app.network.api.impl.GiftApiImpl;
import app.network.gift.GiftAnimView;
import app.network.gift.GiftView;
import app.network.gift.ServiceHolder;
import app.network.gift.VideoChatPresenter;
import app.ui.base.BaseToolbarActivity;
import app.ui.util.ToastUtils;
import app.util.log.Logger;
import app.video.core.network.gift.CallPresenter;
import app.video.core.network.gift.GiftPresenter;
import app.video.core.network.gift.GiftPresenterImpl;
import app.video.core.network.gift.VideoCallView;

/**
 * Call screen shared by the Zego and the Agora call. It starts (or, coming back from the floating
 * window, takes over) the VideoChatPresenter of the call, shows the peer, the timer, the balance,
 * the in-call messages and the gift panel, and hands the SDK's room and stream events to the
 * subclass, which knows how its SDK shows streams.
 * <p>
 * The intent carries the call as "info" (VChatMsg) and "isZoomIn", which is true when the call comes
 * back from the floating window; the presenter is then handed over through ServiceHolder.
 */
public abstract class BaseVideoChatActivity extends BaseToolbarActivity implements VideoCallView, GiftView {

    /**
     * Gift fromType sent to the server for a gift given during a call.
     */
    public static final int GIFT_FROM_CALL = 1;

    /**
     * Call from the intent's "info" extra; its aid and name address messages, gifts and reports,
     * and its type 0 marks a video call.
     */
    public VChatMsg chatInfo;
    /**
     * True only when the intent asked for the return from the floating window and ServiceHolder
     * still held a presenter; it then makes initData call showLoadingView instead of
     * fetchUserInfo.
     */
    public boolean zoomedIn;
    /**
     * Set through setPresenter before initData goes on to use it; the buttons and callbacks call
     * it without a null check.
     */
    public CallPresenter presenter;
    /**
     * Replaced by bindPresenter whenever GiftPresenterImpl calls it.
     */
    public GiftPresenter giftPresenter;

    public VideoLiveView mainVideoView;
    public VideoLiveView smallVideoView;
    public ImageView videoCover;
    public ImageView peerHead;
    public TextView peerName;
    public TextView callTime;
    public TextView callState;
    public TextView balanceText;
    public ImageView followButton;
    public TextView micButton;
    public TextView cameraButton;
    public ImageView switchCameraButton;
    public TextView speakerButton;
    public ImageView hangupButton;
    public RecyclerView messageList;
    public VideoChatMsgAdapter messageAdapter;
    public EditText messageInput;

    public View giftPanel;
    public GridView giftGrid;
    public TextView giftGold;
    public View giftLoading;
    /**
     * Null until the first onGiftResponse; toggleGiftPanel loads gifts only while it is null, so
     * the list is fetched at most once per screen unless a load fails.
     */
    public List<GiftSystemBean> gifts;

    public UserInfoResponse peerInfo;
    /**
     * Starts from the peer's isFollowed == 1 and then follows the follow and unfollow callbacks;
     * toggleFollow picks release or clearMessages from it.
     */
    public boolean peerFollowed;
    /**
     * Set once the call has stopped, so late callbacks do not end it a second time.
     */
    public boolean callStopped;
    /**
     * Set when the call moves into the floating window; the presenter then lives on.
     */
    public boolean zoomingOut;
    /**
     * Keeps the low-balance dialog to a single showing per screen.
     */
    public boolean lowBalanceShown;

    /**
     * Target of ThrottledClickListener, which the hang-up button uses.
     */
    public static void handleClick(BaseVideoChatActivity activity) {
        // Goes through hangUp, so a tap after the call stopped does nothing.
        activity.hangUp();
    }

    // ==================== hooks of the SDK-specific screens ====================

    /**
     * The remote user (Agora uid) joined the channel.
     */
    public abstract void setupRemoteVideoSource(int streamID);

    /**
     * The peer went offline; autoRedail is true when the peer dropped rather than quit.
     */
    public abstract void exitChat(boolean autoRedail);

    /**
     * Called by showPlayStreams right before onLoginRoom.
     */
    public abstract void onChannelJoined();

    /**
     * Called by onCallStopped before the screen finishes.
     */
    public abstract void onChannelLeft();

    /**
     * Reached through addStreamViews.
     */
    public abstract void onPlayStreamAdd(ZegoStreamInfo[] streamInfos);

    /**
     * Reached through removeStreamViews.
     */
    public abstract void onPlayStreamDelete(ZegoStreamInfo[] streamInfos);

    /**
     * Room login succeeded; streamInfos are the streams already in the room (null on Agora).
     */
    public abstract void onLoginRoom(ZegoStreamInfo[] streamInfos);

    /**
     * The peer is known: shows it. Subclasses then start their preview and log in to the room.
     */
    public void onFetchUserInfoSuccess(UserInfoResponse info) {
        // The peer's head is loaded twice below: circular into the small head and center-cropped
        // into the cover shown when there is no video, both with a placeholder chosen from aid and
        // gender. messageAdapter must already exist, and initData builds it before it calls
        // fetchUserInfo.
        peerInfo = info;
        peerFollowed = info.isFollowed == 1;
        peerName.setText(info.name);
        ImageRequest.ImageRequestBuilder head = new ImageRequest.ImageRequestBuilder();
        head.setUrl(info.head);
        head.circle();
        head.setPlaceholder(UserManager.iconIdFor(info.aid, info.gender));
        head.into(peerHead);
        ImageLoader2.getInstance().load(this, head.build());
        ImageRequest.ImageRequestBuilder cover = new ImageRequest.ImageRequestBuilder();
        cover.setUrl(info.head);
        cover.centerCrop();
        cover.setPlaceholder(UserManager.iconIdFor(info.aid, info.gender));
        cover.into(videoCover);
        ImageLoader2.getInstance().load(this, cover.build());
        messageAdapter.setUserInfo(info);
        showFollowState();
    }

    // ==================== screen setup ====================

    @Override
    public void initViews() {
        // Keeps the screen awake for the whole call.
        ImmersionBar.with(this).reset().init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mainVideoView = findViewById(R.id.main_video_view);
        smallVideoView = findViewById(R.id.small_video_view);
        videoCover = findViewById(R.id.iv_video_cover);
        peerHead = findViewById(R.id.iv_peer_head);
        peerName = findViewById(R.id.tv_peer_name);
        callTime = findViewById(R.id.tv_call_time);
        callState = findViewById(R.id.tv_call_state);
        balanceText = findViewById(R.id.tv_balance);
        followButton = findViewById(R.id.iv_follow);
        micButton = findViewById(R.id.tv_mic);
        cameraButton = findViewById(R.id.tv_camera);
        switchCameraButton = findViewById(R.id.iv_switch_camera);
        speakerButton = findViewById(R.id.tv_speaker);
        hangupButton = findViewById(R.id.iv_hangup);
        messageList = findViewById(R.id.rv_room_msg);
        messageInput = findViewById(R.id.et_room_msg);
        giftPanel = findViewById(R.id.ll_gift_panel);
        giftGrid = findViewById(R.id.gv_gift);
        giftGold = findViewById(R.id.tv_gift_gold);
        giftLoading = findViewById(R.id.pb_gift_loading);

        // The hang-up button goes through ThrottledClickListener, which reaches handleClick.
        hangupButton.setOnClickListener(new ThrottledClickListener(this));
        followButton.setOnClickListener(v -> toggleFollow());
        micButton.setOnClickListener(v -> {
            // The switch flips the state in the presenter first and then reads it back, so the
            // button shows the presenter's state; selected means isPlaybackPaused is false.
            presenter.pausePlayback();
            micButton.setSelected(!presenter.isPlaybackPaused());
        });
        cameraButton.setOnClickListener(v -> {
            presenter.stopMediaPlayback();
            cameraButton.setSelected(!presenter.isMediaPlaybackStopped());
        });
        switchCameraButton.setOnClickListener(v -> presenter.resumePlayback());
        speakerButton.setOnClickListener(v -> {
            // The speaker switch passes the opposite of isFollowed to setLoading, and the button
            // is selected when isFollowed reads false afterwards, the same rule initData uses.
            presenter.setLoading(!presenter.isFollowed());
            speakerButton.setSelected(!presenter.isFollowed());
        });
        findViewById(R.id.iv_gift).setOnClickListener(v -> toggleGiftPanel());
        findViewById(R.id.tv_gift_close).setOnClickListener(v -> giftPanel.setVisibility(View.GONE));
        findViewById(R.id.tv_send_msg).setOnClickListener(v -> sendTextMessage());
        findViewById(R.id.tv_report).setOnClickListener(v -> report());
        findViewById(R.id.tv_zoom_out).setOnClickListener(v -> zoomOut());
        messageInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendTextMessage();
                return true;
            }
            return false;
        });
        giftGrid.setOnItemClickListener((parent, view, position, id) -> {
            // Skips a tap when the list is missing or shorter than the position.
            if (gifts != null && position < gifts.size()) {
                confirmGift(gifts.get(position));
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        chatInfo = (VChatMsg) getIntent().getSerializableExtra("info");
        zoomedIn = getIntent().getBooleanExtra("isZoomIn", false);
        VideoChatPresenter running = ServiceHolder.getService();
        // Takes over only if the extra asks for it and a presenter is still running; otherwise
        // zoomedIn is cleared and a new presenter is built, as if the screen were opened fresh.
        if (zoomedIn && running != null) {
            // Back from the floating window: the call's presenter goes on with this screen.
            running.attachView(this);
            setPresenter(running);
        } else {
            zoomedIn = false;
            // The presenter hands itself over through setPresenter.
            new VideoChatPresenter(this, new CallApiImpl(), UserManager.getInstance().getUid(),
                    chatInfo.name, chatInfo.aid, UserManager.getInstance().getName(), chatInfo, true);
        }
        giftPresenter = new GiftPresenterImpl(this, new GiftApiImpl());

        // Built only after the presenter is set, because the adapter is handed the presenter's
        // message list; addRoomItem later appends to that same list.
        messageAdapter = new VideoChatMsgAdapter(presenter.getMessageList());
        messageAdapter.setTranslateListener(this::translate);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(messageAdapter);
        // After a return from the floating window the list can already hold messages, so it starts
        // at the last one.
        scrollToLastMessage();

        peerName.setText(chatInfo.name);
        // A voice call shows the peer's picture instead of video and has no camera switches.
        if (chatInfo.type != 0) {
            videoCover.setVisibility(View.VISIBLE);
            smallVideoView.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
            switchCameraButton.setVisibility(View.GONE);
        }
        // The switches show the presenter's current state, which after a return from the floating
        // window can differ from the defaults.
        micButton.setSelected(!presenter.isPlaybackPaused());
        speakerButton.setSelected(!presenter.isFollowed());
        cameraButton.setSelected(!presenter.isMediaPlaybackStopped());
        // When isCallEnded already reports true, the state label is hidden just as onCallStarted
        // would hide it.
        if (presenter.isCallEnded()) {
            callState.setVisibility(View.GONE);
        }

        // A returning call only re-shows what the presenter already knows; a new call first
        // fetches the peer, whose answer reaches onFetchUserInfoSuccess.
        if (zoomedIn) {
            presenter.showLoadingView();
        } else {
            presenter.fetchUserInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only asks; just the confirming button hangs up.
        DialogFactory.showCancelWaitDialog(this, getString(R.string.video_chat_hang_up_confirm),
                getString(R.string.no), getString(R.string.yes), v -> hangUp());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftPresenter != null) {
            giftPresenter.onDestroy();
        }
        // While the call goes on in the floating window the presenter keeps everything running.
        if (presenter != null && !zoomingOut) {
            presenter.onDestroy();
        }
        // The holder is cleared only when it holds this screen's presenter and the call is not
        // moving to the floating window, so a different presenter in the holder is left in place.
        if (!zoomingOut && ServiceHolder.getService() == presenter) {
            ServiceHolder.setService(null);
        }
    }

    /**
     * A message popup tapped during the call: the call moves into the floating window, then the
     * chat opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenIntent(IntentEvent event) {
        // zoomOut runs first so the call keeps running while the new screen opens; after the call
        // has stopped zoomOut does nothing and the intent still starts.
        zoomOut();
        startActivity(event.intent);
    }

    // ==================== user actions ====================

    public void hangUp() {
        if (callStopped) {
            return;
        }
        AnalyticsManager.getInstance().onEvent("video_chat_click_hangup");
        // The peer is told; this side needs no reason shown.
        presenter.updateRoomState(true, true, 0, "self_hangup");
    }

    public void zoomOut() {
        if (callStopped) {
            return;
        }
        // Set before enterFullscreen so that the onDestroy that follows leaves the presenter
        // running.
        zoomingOut = true;
        presenter.enterFullscreen();
    }

    public final void toggleFollow() {
        if (peerFollowed) {
            presenter.release();
        } else {
            presenter.clearMessages();
        }
    }

    public final void showFollowState() {
        followButton.setImageResource(peerFollowed ? R.drawable.icon_followed_selected : R.drawable.follow_add_icon);
    }

    public final void report() {
        // The chosen reason becomes the description; the own uid and the peer's aid are passed as
        // uid and type, as the parameters stand.
        DialogFactory.showReportDialog(this, reason ->
                presenter.showNotification(this, UserManager.getInstance().getUid(), chatInfo.aid, reason));
    }

    public final void sendTextMessage() {
        // Whitespace-only input sends nothing.
        String text = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        GroupMsgModel model = new GroupMsgModel();
        // Text messages go as msgType 1 to the peer's aid; the sender block carries this user's
        // uid, name, gender and head together with the peer's name and follow state.
        model.msgType = 1;
        model.msgBody = text;
        model.timestamp = System.currentTimeMillis();
        model.toUid = chatInfo.aid;
        GroupMsgModel.UserInfo from = new GroupMsgModel.UserInfo();
        from.fromUid = UserManager.getInstance().getUid();
        from.fromName = UserManager.getInstance().getName();
        from.fromGender = UserManager.getInstance().getGender();
        from.head = UserManager.getInstance().getHeadUrl();
        from.name = chatInfo.name;
        from.isFollowed = peerFollowed;
        model.userInfo = from;
        presenter.addGroupMessage(model);
        // The input is cleared only after the message is handed to the presenter.
        messageInput.setText("");
    }

    public final void translate(RoomMsgItem item) {
        // The item's timestamp as text is the first field, followed by the own uid, language code
        // and the text; the answer returns through showTranslation or showTranslationError.
        presenter.showTranslation(new TranslateTextBean(item.getTimestamp() + "", UserManager.getInstance().getUid(),
                UserManager.getInstance().getLanguageCode(), item.getContent()));
    }

    public final void toggleGiftPanel() {
        if (giftPanel.getVisibility() == View.VISIBLE) {
            giftPanel.setVisibility(View.GONE);
            return;
        }
        giftPanel.setVisibility(View.VISIBLE);
        // The balance shows the locally known gold until onGiftResponse replaces it with the
        // figure from the response.
        giftGold.setText(getString(R.string.video_chat_balance, UserManager.getInstance().getGold()));
        if (gifts == null) {
            giftPresenter.loadGifts();
        }
    }

    public final void confirmGift(GiftSystemBean gift) {
        // One gift per confirmation, sent to the peer with fromType GIFT_FROM_CALL.
        DialogFactory.showGiftConfirmDialog(this, gift.giftShowName,
                () -> giftPresenter.sendGift(gift, 1, chatInfo.aid, GIFT_FROM_CALL));
    }

    public final void addRoomItem(RoomMsgItem item) {
        // After the add, the new item sits at size minus one, which is the position notified.
        presenter.getMessageList().add(item);
        messageAdapter.notifyItemInserted(presenter.getMessageList().size() - 1);
        scrollToLastMessage();
    }

    public final void scrollToLastMessage() {
        // An empty list is not scrolled, because position count - 1 would be -1.
        int count = messageAdapter.getItemCount();
        if (count > 0) {
            messageList.scrollToPosition(count - 1);
        }
    }

    /**
     * Ends the call from this side unless it has already stopped.
     */
    public final void stopCall(int reason, String reasonDesc) {
        // The guard keeps callbacks that arrive after the stop from ending the call again.
        if (!callStopped) {
            // Unlike hangUp, isAutoStop is false here, so the reason is shown.
            presenter.updateRoomState(true, false, reason, reasonDesc);
        }
    }

    // ==================== VideoCallView ====================

    @Override
    public void setPresenter(CallPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getOverlayView() {
        // The whole content area of the window serves as the overlay.
        return findViewById(android.R.id.content);
    }

    @Override
    public void showUserInfo(UserInfoResponse userInfoResponse) {
        onFetchUserInfoSuccess(userInfoResponse);
    }

    @Override
    public void showFetchError() {
        ToastUtils.showToast(getString(R.string.loading_failed));
        // Without the peer's info the call cannot be shown or rated.
        stopCall(6, "fetch_user_failed");
    }

    @Override
    public void showPlayStreams(ZegoStreamInfo[] zegoStreamInfos) {
        // The subclass first learns it joined, then gets the streams already in the room.
        onChannelJoined();
        onLoginRoom(zegoStreamInfos);
    }

    @Override
    public void showLoginError() {
        ToastUtils.showToast(getString(R.string.loading_failed));
        stopCall(6, "login_room_failed");
    }

    @Override
    public void addStreamViews(ZegoStreamInfo[] zegoStreamInfos) {
        onPlayStreamAdd(zegoStreamInfos);
    }

    @Override
    public void removeStreamViews(ZegoStreamInfo[] zegoStreamInfos) {
        onPlayStreamDelete(zegoStreamInfos);
    }

    @Override
    public void showUserJoined(int quality) {
        setupRemoteVideoSource(quality);
    }

    @Override
    public void onPeerOffline(boolean isVideo) {
        exitChat(isVideo);
    }

    @Override
    public void showDisconnect(int state, String roomId) {
        // Same rule as the floating window: Agora ends only on a lost connection (state 5), Zego on
        // every disconnect.
        Map<String, String> params = new HashMap<>();
        // The event records getStreamUrl as cid, getRoomId as otherUid, the roomId argument as
        // reason, and agora as channel when getOnlineCount is 1.
        params.put("cid", presenter.getStreamUrl());
        params.put("otherUid", presenter.getRoomId());
        params.put("state", state + "");
        params.put("reason", roomId);
        params.put("channel", presenter.getOnlineCount() == 1 ? "agora" : "zego");
        AnalyticsManager.getInstance().trackEvent("video_chat_connect_change", params);
        // Example: Agora with state 3 is only logged; Agora with state 5, or Zego with any state,
        // stops with reason 6.
        if (presenter.getOnlineCount() != 1 || state == 5) {
            stopCall(6, "disconnect");
        }
    }

    @Override
    public void showStreamError(int errorCode, int publishStateCode, int playStateCode) {
        // The presenter has already told the peer; this side only stops.
        if (!callStopped) {
            // Example: publish state 3 and play state 4 end the call with the description
            // "stream_push_3+pull_4" and the error code as reason.
            presenter.updateRoomState(false, false, errorCode,
                    "stream_push_" + publishStateCode + "+pull_" + playStateCode);
        }
    }

    @Override
    public void onCallStarted() {
        callState.setVisibility(View.GONE);
    }

    @Override
    public void updateTimer(int hours, int minutes, int seconds, boolean svipFreeTimeUsed) {
        // Example: 0 h, 5 min, 7 s shows "05:07"; 1 h, 2 min, 3 s shows "01:02:03". The English
        // locale keeps ASCII digits whatever the device language.
        if (hours > 0) {
            callTime.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            callTime.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds));
        }
    }

    @Override
    public void updateBalance(int still, int gold) {
        // The balance text updates even after the call stopped; only the checks below are skipped.
        balanceText.setText(getString(R.string.video_chat_balance, still));
        if (callStopped) {
            return;
        }
        // A negative balance ends the call with reason 5 before any warning is considered.
        if (still < 0) {
            stopCall(5, "self_not_enough");
            return;
        }
        // The paying side is warned once when less than a minute's price is left.
        if (!UserManager.getInstance().isFemale() && gold > 0 && still < gold && !lowBalanceShown) {
            // Example: still 30 with gold 60 shows the dialog once for a user who is not female; a
            // female user or a gold of 0 never gets it.
            lowBalanceShown = true;
            DialogFactory.showGoldNotEnoughDialog(this, 2, false, still);
        }
    }

    @Override
    public void onCallTimeUp() {
        stopCall(5, "time_up");
    }

    @Override
    public void setRemoteVideoEnabled(boolean enabled) {
        // Only a video call (type 0) reacts; a voice call keeps its cover in any case.
        if (chatInfo.type == 0) {
            videoCover.setVisibility(enabled ? View.GONE : View.VISIBLE);
            if (!enabled) {
                ToastUtils.showToast(getString(R.string.video_chat_peer_video_off));
            }
        }
    }

    @Override
    public void showSpeakerState(boolean isUserMute) {
        // Only muting is announced; unmuting shows nothing.
        if (isUserMute) {
            ToastUtils.showToast(getString(R.string.video_chat_peer_muted));
        }
    }

    @Override
    public void onRemoteHangup() {
        if (!callStopped) {
            // isSelfStop is false, so no hang-up goes back to the peer, and isAutoStop false lets
            // the reason show.
            presenter.updateRoomState(false, false, 0, "receive_hangup");
        }
    }

    @Override
    public void showHangupReason(int code) {
        // Codes 0, 5 and 4, 6, 8 each have a toast; every other code shows nothing.
        if (code == 0) {
            ToastUtils.showToast(getString(R.string.user_rejected));
        } else if (code == 5) {
            ToastUtils.showToast(getString(R.string.balance_insufficient));
        } else if (code == 4 || code == 6 || code == 8) {
            ToastUtils.showToast(getString(R.string.user_is_busy));
        }
    }

    @Override
    public void onCallStopped() {
        Logger.i("VideoChat", "call screen closes, zoomOut=" + zoomingOut);
        // Set first, so every callStopped guard already holds while the subclass leaves its
        // channel.
        callStopped = true;
        giftPanel.setVisibility(View.GONE);
        onChannelLeft();
        finish();
    }

    @Override
    public void onFollowSucceeded() {
        peerFollowed = true;
        showFollowState();
    }

    @Override
    public void onUnfollowSucceeded() {
        peerFollowed = false;
        showFollowState();
    }

    @Override
    public void addMessage(boolean isMe, String content) {
        RoomMsgItem item = new RoomMsgItem();
        item.setItemType(isMe ? RoomMsgItem.SEND : RoomMsgItem.RECV);
        // Own messages use the own head url, the peer's use getRoomName.
        item.setHead(isMe ? UserManager.getInstance().getHeadUrl() : presenter.getRoomName());
        item.setContent(content);
        item.setTimestamp(System.currentTimeMillis());
        addRoomItem(item);
    }

    @Override
    public void addChatMessage(RecvSingleChatMessage recvSingleChatMessage) {
        RoomMsgItem item = new RoomMsgItem();
        item.setItemType(RoomMsgItem.RECV);
        item.setHead(presenter.getRoomName());
        item.setContent(recvSingleChatMessage.msg);
        // A received chat message keeps its own timestamp rather than the local clock.
        item.setTimestamp(recvSingleChatMessage.timestamp);
        addRoomItem(item);
    }

    @Override
    public void showGiftReceived(boolean isMe, ReceiveGiftPushModel itemModel) {
        // An empty giftShowName falls back to gname.
        String name = TextUtils.isEmpty(itemModel.giftShowName) ? itemModel.gname : itemModel.giftShowName;
        RoomMsgItem item = new RoomMsgItem();
        item.setItemType(isMe ? RoomMsgItem.SEND : RoomMsgItem.RECV);
        item.setHead(isMe ? UserManager.getInstance().getHeadUrl() : presenter.getRoomName());
        // The format gets the chosen name and the gift count from itemModel.number.
        item.setContent(String.format(getString(isMe ? R.string.send_gift : R.string.receive_gift), name, itemModel.number));
        item.setTimestamp(itemModel.timestamp);
        // The list draws the gift icon over the gift's name, so the name must be in the text.
        if (name != null && item.getContent().contains(name)) {
            // msgType 4 is set only when the name is non-null and appears in the text; otherwise
            // the item stays plain text.
            item.setMsgType(4);
            item.setGname(name);
            item.setGicon(itemModel.gicon);
        }
        addRoomItem(item);
    }

    @Override
    public void showTranslation(TranslateTextResponse translateTextResponse) {
        messageAdapter.onTranslateResult(false, translateTextResponse);
    }

    @Override
    public void showTranslationError(String message) {
        // An error reaches the adapter as an error result carrying the message and two nulls.
        messageAdapter.onTranslateResult(true, new TranslateTextResponse(message, null, null));
    }

    // ==================== GiftView ====================

    @Override
    public void bindPresenter(GiftPresenter presenter) {
        giftPresenter = presenter;
    }

    @Override
    public void onGiftPanelOpened() {
        giftLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGiftsLoaded() {
        giftLoading.setVisibility(View.GONE);
    }

    @Override
    public void onGiftResponse(GiftSystemResponse response) {
        // Replaces the list and the shown gold with those of the response, and gives the grid a
        // fresh adapter on the new list.
        gifts = response.list;
        giftGold.setText(getString(R.string.video_chat_balance, response.gold));
        giftGrid.setAdapter(new GiftListAdapter2(this, gifts, 0));
    }

    @Override
    public void onGiftsLoadFailed(String errorMsg) {
        giftLoading.setVisibility(View.GONE);
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void onGiftFilesChecked(boolean ready, int rid, int position) {
        // The grid marks gifts whose animation files are not ready.
        if (gifts != null && position >= 0 && position < gifts.size() && gifts.get(position).rid == rid) {
            // The rid check makes sure the position still points to the same gift; a mismatch or
            // out-of-range position is ignored.
            gifts.get(position).status = ready ? GiftSystemBean.STATUS_SUCCESS : GiftSystemBean.STATUS_ERROR;
            // The grid is redrawn only when its adapter is a BaseAdapter.
            if (giftGrid.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) giftGrid.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGiftSendStarted() {
        giftLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGiftPushReceived(ReceiveGiftPushModel push) {
        // The gift went out: it shows in the list and its price leaves the shown balance.
        presenter.showGiftPush(push);
        // Runs after showGiftPush, so the item is built from the push once the presenter has
        // filled in sender and receiver.
        showGiftReceived(true, push);
        // The push's beans value is what setMode receives.
        presenter.setMode(push.beans);
    }

    @Override
    public void onGiftPanelClosed() {
        giftLoading.setVisibility(View.GONE);
        // Both the spinner and the panel close, whatever state they were in.
        giftPanel.setVisibility(View.GONE);
    }

    @Override
    public void onGiftSendFailed(String errorMsg) {
        giftLoading.setVisibility(View.GONE);
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void onGiftAnimAttached(GiftAnimView animView) {
    }
}
