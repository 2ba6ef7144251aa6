/*
 * Runs one side of a one-to-one video or voice call and keeps the view, the chosen media SDK, the
 * chat connection and analytics in step. The constructor reads the call from VChatMsg, registers
 * on EventBus, binds SDK callbacks and starts a stream checker. The call starts only after both
 * the publish and play callbacks report success; that starts a one-second timer which drives the
 * clock display and local balance changes. EventBus handlers filter hangup codes, gifts, chat
 * lines, remote commands and balance pushes by call id, peer id and timestamp. Ending goes through
 * updateRoomState and setPageIndex, and onDestroy either unregisters at once or after the
 * evaluation request finishes.
 */
package app.network.gift;

import com.velsavan.yalo.R;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;

import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.EvaluateConfigResponse;
import com.velsavan.yalo.model.GroupMsgModel;
import com.velsavan.yalo.model.ReceiveGiftPushModel;
import com.velsavan.yalo.model.TranslateTextBean;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.model.beane.RoomMsgItem;
import com.velsavan.yalo.ui.video.activity.YaloAgoraVideoChat;
import com.velsavan.yalo.ui.video.activity.YaloZegoVideoChat;
import com.velsavan.yalo.widgets.viewa.VideoLiveView;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.login.UserManager;
import app.ui.base.BasePresenter;
import app.net.connection2.ChatConnection;
import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.network.api.CallApi;
import app.network.api.RelationApi;
import app.network.api.UserApi;
import app.network.api.impl.UserRelationApiImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.analytics.AnalyticsManager;
import app.message.event.CodeMessageEvent;
import app.message.event.ResetEvent;
import app.message.event.ShowEvent;
import app.message.event.UpdateMoneyEvent;
import app.message.event.chat.ChatItem;
import app.message.event.gift.GiftEventItem;
import app.message.event.gift.GiftItem;
import app.message.event.gift.GiftPush;
import app.message.event.base.CountItem;
import app.chat.message.CallCommandMessage;
import app.chat.message.RecUpdateMoneyMessage;
import app.chat.message.RecvSingleChatMessage;
import app.main.core.ui.videochat.ZegoRoomManager;
import app.video.core.network.gift.CallPresenter;
import app.video.core.network.gift.VideoCallView;
import app.video.core.network.gift.VideoCallViewImpl;
import app.ui.util.ScreenUtils;
import app.ui.util.TimerObservables;
import app.ui.util.ToastUtils;

import app.util.log.Logger;
import com.yhao.floatwindow.FloatWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class VideoChatPresenter extends BasePresenter<VideoCallView> implements CallPresenter {
    /**
     * Call descriptor; the constructor copies its id, minutes, rate, type and channel,
     * fetchUserInfo writes the peer rid back into it, and it travels as the "info" extra and
     * inside ChatItem.
     */
    public final VChatMsg chatMsg;
    /**
     * Local balance shown to the user: seeded from UserManager gold, overwritten by server pushes,
     * and adjusted by the timer, gifts, setMode and setRoomType.
     */
    public int coins;
    /**
     * Taken from chatMsg.speed; a value of 0 switches the timer from counting up to counting down
     * from maxMinutes.
     */
    public int costPerMinute;
    /**
     * 0 means a video call; any other value is voice, where camera and local video start off and
     * their toggles do nothing.
     */
    public int callType = 0;
    /**
     * Only chat lines with a newer timestamp than this are shown, which drops duplicates and late
     * arrivals.
     */
    public long lastChatTimestamp;
    public long lastGiftTimestamp;
    /**
     * Minutes allowed for the call; read only in the countdown branch of the timer.
     */
    public final int maxMinutes;
    public String headUrl;
    /**
     * Chosen by videoChannel in initVideoSdk and the target of every mute, camera and speaker
     * change.
     */
    public RoomControls videoSdk;
    public Disposable timerDisposable;
    /**
     * Toggled by stopMediaPlayback and read back through isMediaPlaybackStopped.
     */
    public boolean cameraEnabled = true;
    /**
     * Toggled by pausePlayback and read back through isPlaybackPaused.
     */
    public boolean micEnabled = true;
    /**
     * Set by remote commands 4 and 5 and read back through areMessagesCleared.
     */
    public boolean remoteVideoEnabled = true;
    /**
     * Toggled by resumePlayback and read back through isPlaybackResumed.
     */
    public boolean localVideoEnabled = true;
    /**
     * Set by the constructor and setLoading, read back through isFollowed.
     */
    public boolean speakerEnabled = true;
    /**
     * Seconds counted by the timer, incremented after each display update; getRoomStatus returns
     * it.
     */
    public int elapsedSeconds = 0;
    /**
     * Becomes true once startVideoChat has run, so startVideoIfReady starts the call only once.
     */
    public boolean callStarted = false;
    public UserInfoResponse userInfo;
    public UserApi userRepository = new UserRepositoryImpl();
    /**
     * 0 selects ZegoRoomManager and 1 selects VideoChatEngine; it also chooses the activity class
     * and how VideoLiveView binds streams.
     */
    public int videoChannel;
    /**
     * True while the call shows in the floating window; onDestroy then returns early so closing
     * the activity does not end the call.
     */
    public boolean zoomedOut = false;
    /**
     * Publish and play flags are set by SDK callbacks, and both must be true to start the call or
     * to keep the stream checker quiet.
     */
    public boolean publishStreamOk = false;
    public boolean playStreamOk = false;
    /**
     * Latched by a camera or microphone permission error; after that a successful publish callback
     * still leaves publishStreamOk false.
     */
    public boolean mediaError = false;
    public Disposable streamCheckDisposable;
    public String selfUserId;
    public String selfName;
    public String peerName;
    public String peerUserId;
    public List<RoomMsgItem> roomMsgItems;
    /**
     * First stream from login or a stream-add update, used to attach the remote view and to stop
     * playback on channel 0.
     */
    public ZegoStreamInfo streamInfo;
    public RelationApi followRepository = new UserRelationApiImpl();
    public String callId;
    /**
     * Publish id and key stored by setRoomInfo and used by setVideoView on channel 0.
     */
    public String publishStreamId;
    public String publishStreamKey;
    /**
     * Timestamps of remote commands already handled; onDestroy sets it to null, after which
     * onReceiveCommand ignores every command.
     */
    public Set<Long> processedCommandIds = new HashSet<>();
    /**
     * Latest raw SDK state codes, -1 until the first callback, reported with stream errors.
     */
    public int publishStateCode = -1;
    public int playStateCode = -1;
    /**
     * While true, the timer makes no per-minute change to coins, and reason-1 balance pushes from
     * the server replace coins.
     */
    public boolean balanceSyncEnabled = true;

    /**
     * Order matters: call fields are set before initVideoSdk reads callType and the toggles, and
     * the view receives the presenter only after the SDK is bound.
     */
    public VideoChatPresenter(VideoCallView videoCallView, CallApi apiInterface,
                              String selfUserId, String peerName, String peerUserId, String selfName, VChatMsg chatMsg, boolean isSpeaker) {
        super(videoCallView);
        this.speakerEnabled = isSpeaker;
        this.selfUserId = selfUserId;
        this.peerName = peerName;
        this.peerUserId = peerUserId;
        this.selfName = selfName;
        this.chatMsg = chatMsg;
        callId = chatMsg.cid;
        coins = UserManager.getInstance().getGold();
        maxMinutes = chatMsg.leftMinutes;
        costPerMinute = chatMsg.speed;
        callType = chatMsg.type;
        videoChannel = chatMsg.channel;
        // Voice calls start with camera and local video off, and stopMediaPlayback and
        // resumePlayback refuse to change them.
        if (callType == 0) {
            cameraEnabled = true;
            localVideoEnabled = true;
        } else {
            cameraEnabled = false;
            localVideoEnabled = false;
        }

        UserManager.getInstance().setCallId(callId);
        // Registered here and unregistered only in unregisterAndDestroy.
        EventBus.getDefault().register(this);
        initVideoSdk();
        getView().setPresenter(this);
        // Runs from construction, so a call whose streams never both succeed gets a stream error
        // from the checker.
        startStreamChecker();
    }

    /**
     * Returns the elapsed call seconds; onDestroy uses a value above 0 to decide on the evaluation
     * request.
     */
    @Override
    public int getRoomStatus() {
        return elapsedSeconds;
    }

    @Override
    public void refreshRoom() {
        // For channel 0 with a video call the event name is "video_chat_login_room_zgeo:_video".
        logAction("video_chat_login_room_" + (videoChannel == 0 ? "zgeo:" : "agora") + "_" + (callType == 0 ? "video" : "voice"));
        Logger.i("VideoChat", "login room");
        videoSdk.showToast(callId, UserManager.getInstance().getRid());
    }

    //初始化视频SDK并注册回调
    public final void initVideoSdk() {
        // Any channel other than 0 or 1 leaves videoSdk unassigned.
        if (videoChannel == 0) {
            videoSdk = ZegoRoomManager.getInstance();
        } else if (videoChannel == 1) {
            videoSdk = VideoChatEngine.getInstance();
        }
        videoSdk.bindData(new VideoSdkListener() {
            @Override
            public void onDisconnect(int errorCode, String reason) {
                // Code 5 is also sent to analytics with its reason; every code reaches the view.
                if (errorCode == 5) {
                    logAction("video_chat_onDisconnect_" + reason);
                }
                Logger.i("VideoChat", "video sdk onDisconnect=" + errorCode + ",reason=" + reason);
                getView().showDisconnect(errorCode, reason);
            }

            @Override
            public void onLoginCallBack(int reason, ZegoStreamInfo[] streamInfos) {
                Logger.i("VideoChat", "onLoginCallBack reason=" + reason + " has stream=" + (streamInfos != null && streamInfos.length > 0));
                logAction("video_chat_onLoginCallBack_" + reason);
                // On success the view gets the array even when it is null or empty, but streamInfo
                // changes only when a stream is present.
                if (reason == 0) {
                    getView().showPlayStreams(streamInfos);
                    if (streamInfos != null && streamInfos.length > 0) {
                        streamInfo = streamInfos[0];
                    }
                } else {
                    getView().showLoginError();
                }
            }

            @Override
            public void onStreamUpdated(int errorCode, ZegoStreamInfo[] streamInfos, String roomId) {
                Logger.i("VideoChat", "onStreamUpdated");
                logAction("video_chat_onStreamUpdated_" + errorCode);
                // Only code 2001 counts as streams added; any other code removes the given streams
                // from the view.
                if (errorCode == 2001) {
                    Logger.i("VideoChat", "onStreamUpdated add");
                    getView().addStreamViews(streamInfos);
                    if (streamInfos.length > 0) {
                        streamInfo = streamInfos[0];
                    }
                } else {
                    Logger.i("VideoChat", "onStreamUpdated delete");
                    getView().removeStreamViews(streamInfos);
                }
            }

            @Override
            public void onPublishStateUpdate(int reason, String streamId) {
                // The code is stored before the branch so the stream checker reports the latest
                // code even after a failure.
                publishStateCode = reason;
                logAction("video_chat_onPublishStateUpdate_" + reason);
                Logger.i("VideoChat", "onPublishStateUpdate reason=" + reason);
                // Success is ignored once mediaError is latched, so the call cannot start and the
                // checker keeps reporting.
                if (reason == 0 && !mediaError) {
                    publishStreamOk = true;
                    startVideoIfReady();
                } else {
                    publishStreamOk = false;
                }
            }

            @Override
            public void onPlayStateUpdate(int reason, String streamId, int status) {
                Logger.i("VideoChat", "onPlayStateUpdate stateCode=" + reason);
                logAction("video_chat_onPlayStateUpdate_" + reason);
                playStateCode = reason;
                // Unlike publishing, playback success is not blocked by mediaError.
                if (reason == 0) {
                    playStreamOk = true;
                    startVideoIfReady();
                } else {
                    playStreamOk = false;
                }
            }

            @Override
            public void onError(int errorCode) {
                logAction("video_chat_onError_" + errorCode);
                Logger.e("VideoChat", "video sdk error=" + errorCode);
            }

            @Override
            public void onUserJoined(int rid) {
                logAction("video_chat_onUserJoined");
                Logger.i("VideoChat", "onUserJoined uid=" + rid);
                getView().showUserJoined(rid);
            }

            @Override
            public void onUserOffline(int rid, int reason) {
                logAction("video_chat_onUserOffline_" + reason);
                // For the known peer rid, reason 1 is passed as true and other reasons as false;
                // for any other rid, including before userInfo loads, only reason 1 reaches the
                // view.
                if (userInfo != null && rid == userInfo.rid) {
                    Logger.i("VideoChat", "onUserOffline uid=" + rid);
                    getView().onPeerOffline(reason == 1);
                } else {
                    if (reason == 1) {
                        Logger.i("VideoChat", "onUserOffline uid=" + rid);
                        getView().onPeerOffline(true);
                    }
                }
            }

            @Override
            public void onPermissionError(int error, String caz) {
                // The first camera or microphone error latches the flag; later reports and other
                // causes change nothing.
                if (mediaError) {
                    return;
                }
                if (TextUtils.equals(caz, "camera") || TextUtils.equals(caz, "microphone")) {
                    mediaError = true;
                }
            }
        });
        // Pushes the starting toggle state into the SDK; onStart runs only for video calls, and
        // camera state is applied last.
        videoSdk.setSelected(micEnabled);
        videoSdk.setVisible(localVideoEnabled);
        videoSdk.setActive(speakerEnabled);
        if (callType == 0) {
            videoSdk.onStart();
        }
        videoSdk.setEnabled(cameraEnabled);
    }

    /**
     * Returns true once the media connected and startVideoChat ran.
     */
    @Override
    public boolean isCallEnded() {
        return callStarted;
    }

    /**
     * Flips the camera for video calls only and applies it to the SDK.
     */
    @Override
    public void stopMediaPlayback() {
        if (callType != 0) {
            return;
        }
        cameraEnabled = !cameraEnabled;
        videoSdk.setEnabled(cameraEnabled);
    }

    @Override
    public boolean isMediaPlaybackStopped() {
        return cameraEnabled;
    }

    /**
     * Called from both the publish and play callbacks, so whichever succeeds second starts the
     * call.
     */
    public final void startVideoIfReady() {
        if (publishStreamOk && playStreamOk && !callStarted) {
            startVideoChat();
        }
    }

    /**
     * Sends command 1 for this call to the peer, sets user status 4, tells the view, starts the
     * timer, then sets callStarted.
     */
    public final void startVideoChat() {
        Logger.i("VideoChat", "startVideoChat");
        ChatConnection.getInstance().sendTextMessage(1, callId, peerUserId, -1);
        UserManager.getInstance().setUserStatus(4);
        getView().onCallStarted();
        startTimer();
        callStarted = true;
    }

    /**
     * On success caches the peer profile and head image and copies the peer rid into chatMsg; on
     * failure the view shows a fetch error.
     */
    @Override
    public void fetchUserInfo() {
        Logger.d("VideoChat", "fetch user info");
        onCommentPosted(userRepository.fetchUserInfo(peerUserId).subscribe(
                response -> {
                    userInfo = response;
                    if (userInfo != null) {
                        headUrl = userInfo.head;
                    }
                    Logger.d("VideoChat", "fetch user success");
                    chatMsg.rid = response.rid;
                    getView().showUserInfo(response);
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMessage) {
                        Logger.i("VideoChat", String.format(Locale.ENGLISH,
                                "fetch user failed code=%d,msg=%s", errorCode, errorMessage));
                        getView().showFetchError();
                    }
                }
        ));
    }

    /**
     * The field is left set, so a later startTimer would reuse this disposable instead of building
     * a new interval.
     */
    public final void disposeTimer() {
        if (timerDisposable != null) {
            handleBindResponse(timerDisposable);
        }
    }

    /**
     * Follows the peer; success notifies the view and errors are dropped without feedback.
     */
    @Override
    public void clearMessages() {
        onCommentPosted(followRepository.follow(peerUserId)
                .subscribe(result -> getView().onFollowSucceeded(), new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMessage) {
                    }
                }));
    }

    /**
     * Returns whether the remote side's video is on, as last set by commands 4 and 5.
     */
    @Override
    public boolean areMessagesCleared() {
        return remoteVideoEnabled;
    }

    /**
     * Clears zoomedOut and destroys the floating window, swallowing any throwable so a missing
     * window cannot break the call.
     */
    @Override
    public void dismissDialogs() {
        zoomedOut = false;
        try {
            FloatWindow.destroy();
        } catch (Throwable e) {
        }
    }

    /**
     * Both EventBus unregistration and base teardown happen here, called either from onDestroy or
     * from submitEvaluation's callbacks.
     */
    public final void unregisterAndDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Refills a newly attached view: cached profile or a fetch, the current balance and rate, and
     * the remote video state.
     */
    @Override
    public void showLoadingView() {
        if (userInfo != null) {
            getView().showUserInfo(userInfo);
        } else {
            fetchUserInfo();
        }
        getView().updateBalance(coins, costPerMinute);
        getView().setRemoteVideoEnabled(remoteVideoEnabled);
    }

    /**
     * Flips the microphone for both video and voice calls.
     */
    @Override
    public void pausePlayback() {
        micEnabled = !micEnabled;
        videoSdk.setSelected(micEnabled);
    }

    @Override
    public boolean isPlaybackPaused() {
        return micEnabled;
    }

    /**
     * Flips local video visibility for video calls only.
     */
    @Override
    public void resumePlayback() {
        if (callType != 0) {
            return;
        }
        localVideoEnabled = !localVideoEnabled;
        videoSdk.setVisible(localVideoEnabled);
    }

    @Override
    public boolean isPlaybackResumed() {
        return localVideoEnabled;
    }

    /**
     * Returns videoChannel.
     */
    @Override
    public int getOnlineCount() {
        return videoChannel;
    }

    /**
     * Must be called before setVideoView on channel 0, otherwise the publish id and key passed
     * there are null.
     */
    @Override
    public void setRoomInfo(String pushUrl, String publishStreamKey) {
        publishStreamId = pushUrl;
        this.publishStreamKey = publishStreamKey;
    }

    /**
     * Sends the given value as the command code for this call to the peer.
     */
    @Override
    public void setOnlineCount(int onlineCount) {
        ChatConnection.getInstance().sendTextMessage(onlineCount, callId, peerUserId, -1);
    }

    /**
     * Created on first request and the same list is returned afterwards.
     */
    @Override
    public List<RoomMsgItem> getMessageList() {
        if (roomMsgItems == null) {
            roomMsgItems = new ArrayList<>();
        }
        return roomMsgItems;
    }

    /**
     * Returns the call id.
     */
    @Override
    public String getStreamUrl() {
        return callId;
    }

    /**
     * Returns the peer user id.
     */
    @Override
    public String getRoomId() {
        return peerUserId;
    }

    /**
     * Returns the peer head image URL, null until fetchUserInfo succeeds.
     */
    @Override
    public String getRoomName() {
        return headUrl;
    }

    /**
     * Returns the speaker flag.
     */
    @Override
    public boolean isFollowed() {
        return speakerEnabled;
    }

    /**
     * The balance is pushed at once; the interval is created only if none exists and each tick
     * runs on the main thread.
     */
    public void startTimer() {
        getView().updateBalance(coins, costPerMinute);
        if (timerDisposable == null) {
            timerDisposable = io.reactivex.Flowable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(value -> {
                        // length is the billed time. With SVIP free time, a non-female self, a
                        // matching caller side, VIP and level 2, free time is taken off once
                        // exceeded: free time 60 and 90 elapsed gives 30, while 50 elapsed stays
                        // 50.
                        int length = elapsedSeconds;
                        if (chatMsg != null && chatMsg.svipFreeTime > 0 &&
                                !UserManager.getInstance().isFemale() &&
                                (chatMsg.isSelfCaller && chatMsg.gender == 2 || chatMsg.fromType == 2)
                                && UserManager.getInstance().isVip() &&
                                UserManager.getInstance().getVipLevel() == 2) {
                            if (length > chatMsg.svipFreeTime) {
                                length = elapsedSeconds - chatMsg.svipFreeTime;
                            }
                        }
                        int seconds = 0;
                        int hours = 0;
                        int shownMinutes = 0;
                        // With a paid rate, the display counts up from length. Example: length
                        // 3725 gives totalMinutes 62 and seconds 5, so hours is 1 and
                        // shownMinutes is 2, read as 1:02:05.
                        if (costPerMinute != 0) {
                            int totalMinutes = length / 60;
                            seconds = length % 60;
                            hours = totalMinutes / 60;
                            shownMinutes = totalMinutes - hours * 60;
                            // With sync off, each minute boundary moves coins: the caller pays the
                            // rate and a female callee gains 30 percent floored, such as 15 for a
                            // rate of 50. Length 0 also has seconds 0, so the first tick already
                            // applies it.
                            if (seconds == 0 && !balanceSyncEnabled) {
                                if (isCaller()) {
                                    coins -= costPerMinute;
                                    getView().updateBalance(coins, costPerMinute);
                                } else if (UserManager.getInstance().isFemale()) {
                                    coins += Math.floor(costPerMinute * 0.3);
                                    getView().updateBalance(coins, costPerMinute);
                                }
                            }
                        } else if (isCaller()) {
                            int total = maxMinutes * 60 - length;
                            // When time is up the view is told, status returns to 1, and the tick
                            // ends without a display update or increment.
                            if (total <= 0) {
                                getView().onCallTimeUp();
                                UserManager.getInstance().setUserStatus(1);
                                return;
                            }
                            int minutes = total / 60;
                            seconds = total % 60;
                            hours = minutes / 60;
                            shownMinutes = minutes - hours * 60;
                        }
                        // The last argument is true while free time is being deducted, because
                        // length then differs from elapsedSeconds.
                        getView().updateTimer(hours, shownMinutes, seconds, elapsedSeconds != length);
                        elapsedSeconds += 1;

                        // The check runs after the increment, so it fires at 10, 20, 30 and later
                        // multiples of ten seconds.
                        if (elapsedSeconds % 10 == 0) {
                            ChatConnection.getInstance().pause();
                        }
                    });
        }
        onCommentPosted(timerDisposable);
    }

    /**
     * Nulls the field after disposing, so startStreamChecker can later build a new checker.
     */
    public void disposeStreamChecker() {
        if (streamCheckDisposable != null) {
            handleBindResponse(streamCheckDisposable);
            streamCheckDisposable = null;
        }
    }

    /**
     * fromType 1 follows isSelfCaller, fromType 2 inverts it, and any other value counts as
     * caller; this decides who pays and who sees the countdown.
     */
    public boolean isCaller() {
        if (chatMsg.fromType == 1) {
            return chatMsg.isSelfCaller;
        }
        if (chatMsg.fromType == 2) {
            return !chatMsg.isSelfCaller;
        }
        return true;
    }

    @Override
    public void setPageIndex(int type) {
        Logger.i("VideoChat", "stopVideoChat reason=" + type);
        // Reason 7 comes from enterFullscreen, which must keep the timer, checker and user status
        // running; every other reason stops them and posts a CountItem.
        if (type != 7) {
            disposeTimer();
            EventBus.getDefault().post(new CountItem(type));
            disposeStreamChecker();
            UserManager.getInstance().setUserStatus(1);
        }
        getView().onCallStopped();
    }

    /**
     * Only channel 0 stops publish, preview and the remote stream here; for other channels only
     * the dismiss in onDestroy runs.
     */
    public final void stopPublishing() {//推流
        if (videoChannel == 0) {
            ZegoRoomManager.getInstance().stopPublish();
            ZegoRoomManager.getInstance().stopPreview3();
            if (streamInfo != null) {
                ZegoRoomManager.getInstance().stopPlay(streamInfo.streamID);
            }
        }
    }

    public final void logAction(String value) {
        AnalyticsManager.getInstance().onEvent(value);
    }

    @Override
    public void onDestroy() {
        // A zoomed-out call lives on in the floating window, so activity teardown must not release
        // it.
        if (zoomedOut) {
            return;
        }
        int releasedVideo = 0;
        // The peer's gender is read only when userInfo has loaded. When
        // an evaluation is requested, unregisterAndDestroy is deferred until that request
        // finishes.
        if (getRoomStatus() > 0 && userInfo != null && userInfo.gender == 2) {//结束时，通话时长大于0且对方gender为2则请求评价配置
            submitEvaluation();
            releasedVideo = 1;
        }
        // Nulling the set also makes onReceiveCommand drop any command that arrives during
        // teardown.
        if (processedCommandIds != null) {
            processedCommandIds.clear();
            processedCommandIds = null;
        }
        // Streams are stopped before the SDK is dismissed, then the call info and status are reset
        // and the show and reset events are posted.
        stopPublishing();
        videoSdk.dismiss();
        UserManager.getInstance().clearCallInfo();
        UserManager.getInstance().setUserStatus(1);
        EventBus.getDefault().post(new ShowEvent());
        EventBus.getDefault().post(new ResetEvent());
        if (releasedVideo == 0) {
            unregisterAndDestroy();
        }
    }

    /**
     * Unfollows the peer; success notifies the view and errors are dropped.
     */
    @Override
    public void release() {
        onCommentPosted(followRepository.unFollow(peerUserId)
                .subscribe(result -> getView().onUnfollowSucceeded(), new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMessage) {
                    }
                }));
    }

    /**
     * Stores the speaker choice, logs it and applies it to the SDK.
     */
    @Override
    public void setLoading(boolean isLoading) {
        speakerEnabled = isLoading;
        logAction("enable_speaker_" + speakerEnabled);
        videoSdk.setActive(speakerEnabled);
    }

    /**
     * Publishes the local stream: channel 0 uses the id and key from setRoomInfo, other channels
     * use the user's own rid.
     */
    @Override
    public void setVideoView(VideoLiveView videoLiveView) {
        if (videoChannel == 0) {
            videoLiveView.publishStream(publishStreamId, publishStreamKey);
        } else {
            videoLiveView.setPublishStream(UserManager.getInstance().getRid());
        }
    }

    /**
     * Attaches the remote stream: channel 0 needs streamInfo, other channels need userInfo loaded
     * by fetchUserInfo.
     */
    @Override
    public void attachVideoView(VideoLiveView videoLiveView) {
        if (videoChannel == 0) {
            videoLiveView.attachZegoStream(streamInfo);
        } else {
            videoLiveView.setPlayingStream(userInfo.rid);
        }
    }

    /**
     * Sends the group message with code 1, then shows it in the view as sent by self.
     */
    @Override
    public void addGroupMessage(GroupMsgModel groupMsgModel) {
        logAction("send_text_room_msg");
        ChatConnection.getInstance().sendGroupMessage(groupMsgModel, 1);
        getView().addMessage(true, groupMsgModel.msgBody);
    }

    /**
     * Only fills sender, receiver and head fields of the passed model in place.
     */
    @Override
    public void showGiftPush(ReceiveGiftPushModel receiveGiftPushModel) {
        logAction("send_text_room_msg");
        receiveGiftPushModel.head = headUrl;
        receiveGiftPushModel.sendName = selfName;
        receiveGiftPushModel.receiveName = peerName;
        receiveGiftPushModel.receiveId = peerUserId;
        receiveGiftPushModel.sendId = selfUserId;
    }

    //缩放
    @Override
    public void setFollowState(Context context, boolean isDismissDialog) {
        // Does nothing unless the call is in the floating window; with isDismissDialog false the
        // window stays and zoomedOut stays true.
        Logger.i("VideoCall", "zoom in activity");
        if (!zoomedOut) {
            return;
        }
        if (isDismissDialog) {
            dismissDialogs();
        }
        Intent intent = new Intent();
        if (videoChannel == 0) {
            intent.setClass(context, YaloZegoVideoChat.class);
        } else {
            intent.setClass(context, YaloAgoraVideoChat.class);
        }
        // NEW_TASK is added because the given context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("info", chatMsg);
        intent.putExtra("isZoomIn", true);
        context.startActivity(intent);
        // Hands this running presenter to ServiceHolder while the call reopens in the activity.
        ServiceHolder.setService(this);
    }

    @Override
    public void enterFullscreen() {
        Logger.i("VideoCall", "zoom out activity");
        if (zoomedOut) {
            return;
        }
        // Set first so the activity's onDestroy skips teardown; updateRoomState with reason 7 only
        // logs and calls onCallStopped.
        zoomedOut = true;
        updateRoomState(true, false, 7, "zoom");
        // The floating window gets its own view built on the application context, replacing the
        // activity view.
        attachView(new VideoCallViewImpl(App.getInstance()));

        getView().setPresenter(this);
        try {
            // An older window is removed first so only one floating window exists; failures are
            // swallowed.
            if (FloatWindow.get() != null) {
                FloatWindow.destroy();
            }
        } catch (Throwable e) {
        }

        //以悬浮窗显示通话画面
        FloatWindow.B builder = FloatWindow.with(App.getInstance());
        builder.setView(getView().getOverlayView());
        // Size and horizontal position are given as screen ratios, with 16 dp vertical offset and
        // margins.
        builder.setWidth(0, 0.4f);
        builder.setHeight(0, 0.6f);
        builder.setX(0, 0.6f);
        builder.setY(ScreenUtils.dpToPx(16.0f));
        builder.setMoveType(3, ScreenUtils.dpToPx(16.0f), ScreenUtils.dpToPx(16.0f),
                ScreenUtils.dpToPx(16.0f), ScreenUtils.dpToPx(16.0f));
        builder.setMoveStyle(300L, new AccelerateInterpolator());
        builder.setDesktopShow(true);
        builder.build();
    }

    //定时检查推流、播流状态，异常时上报并显示错误
    public void startStreamChecker() {
        if (streamCheckDisposable == null) {
            Logger.i("VideoChat", "registerStreamStatusCheckerDisposable");
            streamCheckDisposable = TimerObservables.timerSeconds(30L, 30L)
                    .subscribe(value -> {
                        Logger.i("VideoChat", "streamStatusChecker publishStreamStatus=" + publishStreamOk + ",playStreamStatus=" + playStreamOk);
                        if (publishStreamOk && playStreamOk) {//推流、播流都正常则不处理
                            return;
                        }
                        // Code 8 is used when publishing is fine and playback is not, otherwise 4;
                        // the same code goes to the peer and to the view with both raw state
                        // codes.
                        logFormat("stream_status_error_%s_%s", publishStreamOk, playStreamOk);
                        ChatConnection.getInstance().sendTextMessage(2, callId, peerUserId, publishStreamOk ? 8 : 4);
                        getView().showStreamError(publishStreamOk ? 8 : 4, publishStateCode, playStateCode);
                    });
        }
        onCommentPosted(streamCheckDisposable);
    }

    //注册各种event事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopVideoChat(CodeMessageEvent codeMessageEvent) {
        // Events for other calls are ignored, as are codes 1 and 2; other codes end the call as
        // not self-stopped, so nothing is sent back to the peer.
        if (!TextUtils.equals(codeMessageEvent.message, callId)) {
            return;
        }
        if (codeMessageEvent.code == 2 || codeMessageEvent.code == 1) {
            return;
        }
        updateRoomState(false, false, codeMessageEvent.code, "receive_" + codeMessageEvent.code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftMessage(GiftPush giftPush) {
        // Only single gift pushes from the peer with a newer timestamp are shown and counted.
        if (giftPush.count == 1 && TextUtils.equals(peerUserId, giftPush.model.sendId) && giftPush.model.timestamp > lastGiftTimestamp) {
            getView().showGiftReceived(false, giftPush.model);
            lastGiftTimestamp = giftPush.model.timestamp;
            if (UserManager.getInstance().isFemale()) {
                // beans holds the negated price, so a female receiver earns 30 percent of the
                // price, floored. Example: beans -10 add 3, and beans -25 add 7.
                coins += Math.floor(-giftPush.model.beans * 0.3);
                getView().updateBalance(coins, costPerMinute);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChatMessage(GiftEventItem giftEventItem) {
        // Only type-1 lines from the peer with a newer timestamp reach the view.
        RecvSingleChatMessage chatMessage = giftEventItem.gift;
        if (chatMessage.type == 1 && chatMessage.timestamp > lastChatTimestamp
                && TextUtils.equals(chatMessage.aid, peerUserId)) {
            getView().addChatMessage(giftEventItem.gift);
            lastChatTimestamp = giftEventItem.gift.timestamp;
        }
    }

    /**
     * Runs on the posting thread. Type 2 replaces coins, then repeats the minute charge within the
     * first 6 seconds of a minute: golds 500, rate 60, 63 seconds for a caller gives 440; at 70
     * seconds it stays 500.
     */
    @Subscribe
    public void onEvent(UpdateMoneyEvent updateMoneyEvent) {
        if (updateMoneyEvent.type == 2) {
            coins = updateMoneyEvent.golds;
            if (elapsedSeconds > 0 && elapsedSeconds % 60 < 6) {
                if (isCaller()) {
                    coins -= costPerMinute;
                } else if (UserManager.getInstance().isFemale()) {
                    coins += Math.floor(costPerMinute * 0.3);
                }
            }
            getView().updateBalance(coins, costPerMinute);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCommand(GiftItem giftItem) {
        // The timestamp is the duplicate key, and the command must match this call and come from
        // the peer.
        if (giftItem.gift == null || processedCommandIds == null ||
                processedCommandIds.contains(giftItem.gift.timestamp) ||
                !TextUtils.equals(giftItem.label, callId) ||
                !TextUtils.equals(giftItem.gift.aid, peerUserId)) {
            return;
        }
        //过滤重复收到的Action
        processedCommandIds.add(giftItem.gift.timestamp);
        handleCommand(giftItem.gift);
    }

    /**
     * Action 7 is a remote hangup, 5 and 4 turn remote video off and on, 6 shows speaker state;
     * other actions are only logged.
     */
    public final void handleCommand(CallCommandMessage callCommand) {
        logAction("receive_command_" + callCommand);
        int action = callCommand.action;
        if (action == 7) {
            getView().onRemoteHangup();
        } else if (action == 5) {
            getView().setRemoteVideoEnabled(false);
            remoteVideoEnabled = false;
        } else if (action == 4) {
            getView().setRemoteVideoEnabled(true);
            remoteVideoEnabled = true;
        } else if (6 == action) {
            getView().showSpeakerState(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateMoney(RecUpdateMoneyMessage updateMoneyMessage) {
        ToastUtils.ignoreToast("gold=" + updateMoneyMessage.gold + ",changeGold=" + updateMoneyMessage.changeGold + ",reason=" + updateMoneyMessage.reason);
        // Only reason 1 with sync enabled updates both the global and local balance; other pushes
        // only pass through ToastUtils.ignoreToast.
        if (balanceSyncEnabled && updateMoneyMessage.reason == 1) {
            UserManager.getInstance().setGold(updateMoneyMessage.gold);
            coins = updateMoneyMessage.gold;
            getView().updateBalance(coins, costPerMinute);
        }
    }

    @Override
    public void showTranslation(TranslateTextBean translateTextBean) {
        // On failure the message id goes to the view so it can mark that message.
        onCommentPosted(userRepository.translateText(translateTextBean)
                .subscribe(response -> getView().showTranslation(response), new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMessage) {
                        getView().showTranslationError(translateTextBean.msgId);
                    }
                }));
    }

    public final void logFormat(String format, Object... args) {
        AnalyticsManager.getInstance().trackFormattedEvent(format, args);
    }

    @Override
    public void showNotification(Context context, String uid, String type, String description) {
        // Reports the user and shows the same toast whether the request succeeds or fails.
        onCommentPosted(followRepository.reportUser(uid, type, description)
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse response) {
                        ToastUtils.showToast(context.getString(R.string.video_chat_presenter_show_toast));
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int i, String s) {
                        ToastUtils.showToast(context.getString(R.string.video_chat_presenter_show_toast));
                    }
                }));
    }

    /**
     * Adds a signed change to the local balance and redraws it.
     */
    @Override
    public void setMode(int mode) {
        coins += mode;
        getView().updateBalance(coins, costPerMinute);
    }

    @Override
    public void updateRoomState(boolean isSelfStop, boolean isAutoStop, int reason, String reasonDesc) {
        Map<String, String> param = new HashMap<>();
        param.put("cid", getStreamUrl());
        param.put("otherUid", getRoomId());
        param.put("reason", reason + "");
        param.put("reasonDesc", reasonDesc);
        AnalyticsManager.getInstance().trackEvent((callType == 0 ? "video" : "voice") + "_chat_finish", param);

        Logger.i("VideoChat", "onUserHangup isSelfStop=" + isSelfStop + ", isAutoStop=" + isAutoStop + ", reason=" + reason + ",reasonDesc=" + reasonDesc);
        if (reason != 7) {
            UserManager.getInstance().setUserStatus(1);
            if (isSelfStop) {
                ChatConnection.getInstance().sendTextMessage(2, callId, peerUserId, reason);
            }
            if (!isAutoStop) {
                getView().showHangupReason(reason);
            }
        }
        setPageIndex(reason);
    }

    /**
     * Both outcomes call unregisterAndDestroy, so the teardown that onDestroy deferred always
     * happens; success also posts a ChatItem with the peer profile and call length.
     */
    public final void submitEvaluation() {
        onCommentPosted(userRepository.getEvaluateConfig(chatMsg.cid).subscribe(new Consumer<EvaluateConfigResponse>() {
            @Override
            public void accept(EvaluateConfigResponse evaluateConfigResponse) {
                EventBus.getDefault().post(new ChatItem(chatMsg, evaluateConfigResponse, userInfo, getRoomStatus()));
                unregisterAndDestroy();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int i, String s) {
                Logger.i("code = " + i + ", msg = " + s);
                unregisterAndDestroy();
            }

        }));
    }

    @Override
    public void setRoomType(int currentGold) {
        coins = currentGold;
        if (elapsedSeconds > 0 && elapsedSeconds % 60 < 6) {
            if (isCaller()) {
                coins -= costPerMinute;
            } else if (UserManager.getInstance().isFemale()) {
                coins += Math.floor(costPerMinute * 0.3);
            }
        }
        getView().updateBalance(coins, costPerMinute);
    }

    @Override
    public void attachView(@NonNull VideoCallView videoCallView) {
        super.attachView(videoCallView);
    }

    /**
     * Callbacks the chosen SDK delivers after bindData; each updates the stream flags or forwards
     * the state to the view.
     */
    public interface VideoSdkListener {
        void onDisconnect(int errorCode, String reason);

        void onPlayStateUpdate(int reason, String streamId, int status);

        void onPermissionError(int error, String caz);

        void onLoginCallBack(int i, ZegoStreamInfo[] zegoStreamInfos);

        void onStreamUpdated(int i, ZegoStreamInfo[] zegoStreamInfos, String roomId);

        void onPublishStateUpdate(int i, String roomId);

        void onError(int errorCode);

        void onUserJoined(int uid);

        void onUserOffline(int uid, int reason);
    }
}
