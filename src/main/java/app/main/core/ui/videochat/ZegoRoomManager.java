/*
 * Wraps the ZegoLiveRoom SDK for video chat. A single shared ZegoRoomManager, created on first
 * use, holds one SDK engine. getZegoLiveRoom builds, configures, initializes and wires that engine
 * to callbacks on first use. Login, publishing, playing, preview and device toggles all go through
 * that getter, so any call after dismiss rebuilds and reinitializes a new engine. SDK events reach
 * the app through the listener stored by bindData; each callback reads it when the event fires and
 * skips forwarding while it is null.
 */
package app.main.core.ui.videochat;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarario.library.SC;
import com.velsavan.yalo.base.core.App;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

import app.util.log.Logger;
import app.login.UserManager;
import app.util.ByteTransformer;
import app.network.gift.RoomControls;
import app.network.gift.VideoChatPresenter;

/**
 * Zego 视频sdk 处理类
 */
public class ZegoRoomManager implements RoomControls {

    /**
     * Created by the first getInstance call; later getInstance calls return this same object.
     */
    public static ZegoRoomManager instance;
    /**
     * Null until the first getZegoLiveRoom call and again after dismiss; only the getter should
     * create it, so that configuration and callbacks are always applied.
     */
    public ZegoLiveRoom zegoLiveRoom;
    /**
     * Read by each SDK callback at the time of the event, so bindData can swap it after the
     * callbacks are installed; events arriving while it is null are dropped.
     */
    public VideoChatPresenter.VideoSdkListener listener;
    /**
     * View the preview currently draws into.
     */
    public View previewView;

    @Override
    public void showToast(String roomId, int roleType) {
        // The user is set on the SDK class before loginRoom, so the login carries the current uid
        // and name.
        ZegoLiveRoom.setUser(UserManager.getInstance().getUid(), UserManager.getInstance().getName());
        boolean result = getZegoLiveRoom().loginRoom(roomId, 2, (errorCode, zegoStreamInfos) -> {
            if (listener != null) {
                listener.onLoginCallBack(errorCode, zegoStreamInfos);
            }
        });
        // Logs only whether the login call was accepted; the actual outcome arrives later through
        // the lambda and listener.onLoginCallBack.
        Logger.log("VideoChat", "login room call result=" + result);
    }

    @Override
    public void setVisible(boolean show) {
        getZegoLiveRoom().setFrontCam(show);
    }

    @Override
    public void setActive(boolean enable) {
        getZegoLiveRoom().setBuiltInSpeakerOn(enable);
    }

    @Override
    public void setSelected(boolean enable) {
        getZegoLiveRoom().enableSpeaker(enable);
    }

    /**
     * Clears the room, publisher and player callbacks and uninitializes the SDK before dropping the
     * reference, so the logged-out instance forwards none of those events. The next getZegoLiveRoom call builds and
     * initializes a fresh instance.
     */
    @Override
    public void dismiss() {
        Logger.log("VideoChat", "logoutRoom");
        // Logout is issued while the callbacks are still attached, so events it triggers can still
        // reach the listener before they are cleared below.
        getZegoLiveRoom().logoutRoom();
        getZegoLiveRoom().setZegoLivePublisherCallback(null);
        getZegoLiveRoom().setZegoLivePlayerCallback(null);
        getZegoLiveRoom().setZegoRoomCallback(null);
        getZegoLiveRoom().unInitSDK();
        zegoLiveRoom = null;
    }

    @Override
    public void onStart() {

    }

    /**
     * Sets static, process-wide SDK options. Because getZegoLiveRoom is an instance method, this
     * always runs before the first engine is built. These settings also apply to engines rebuilt
     * after dismiss.
     */
    public ZegoRoomManager() {
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContext() {
            @NonNull
            @Override
            public Application getAppContext() {
                return App.getInstance();
            }

            @Nullable
            @Override
            public String getSoFullPath() {
                // Returning null supplies no custom native library path.
                return null;
            }

            @Nullable
            @Override
            public String getLogPath() {
                // getDir creates the private directory if it is missing, so the SDK always has a
                // writable log location.
                return App.getInstance().getDir("zego", Context.MODE_PRIVATE).getAbsolutePath();
            }
        });
        ZegoLiveRoom.setTestEnv(App.getInstance().isTestEnv());
        ZegoLiveRoom.setVerbose(false); //日志用，调式
        ZegoLiveRoom.setBusinessType(2);
        ZegoLiveRoom.requireHardwareEncoder(false);
        ZegoLiveRoom.requireHardwareDecoder(false);
    }

    public final ZegoLiveRoom getZegoLiveRoom() {
        if (zegoLiveRoom == null) {
            zegoLiveRoom = new ZegoLiveRoom();
            // Audio/video config, room config and audio pre-processing are all applied before
            // initSDK below, on every freshly built engine.
            ZegoAvConfig avConfig = new ZegoAvConfig(2);
            zegoLiveRoom.setAVConfig(avConfig);
            zegoLiveRoom.setRoomConfig(true, true);
            //音频前处理设置
            zegoLiveRoom.enableAEC(true);
            zegoLiveRoom.enableBeautifying(5);
            zegoLiveRoom.enableNoiseSuppress(true);
            // The app id is parsed from a resource string with Long.parseLong, which throws
            // NumberFormatException if that string is not numeric. The second argument is the
            // bytes of another resource string after ByteTransformer.transform.
            zegoLiveRoom.initSDK(Long.parseLong(SC.ᘖ(2131755092)), ByteTransformer.getInstance().transform(SC.ᘖ(2131755658).getBytes(StandardCharsets.UTF_8)));

            zegoLiveRoom.setZegoRoomCallback(new IZegoRoomCallback() {

                @Override
                public void onKickOut(int i, String s) {

                }

                @Override
                public void onDisconnect(int i, String s) {
                    if (listener != null) {
                        listener.onDisconnect(i, s);
                    }
                }

                @Override
                public void onReconnect(int i, String s) {

                }

                @Override
                public void onTempBroken(int i, String s) {

                }

                @Override
                public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomid) {
                    if (listener != null) {
                        listener.onStreamUpdated(type, streamList, roomid);
                    }
                }

                @Override
                public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

                }

                @Override
                public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

                }
            });

            zegoLiveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
                @Override
                public AuxData onAuxCallback(int i) {
                    return null;
                }

                @Override
                public void onPublishStateUpdate(int stateCode, String s, HashMap<String, Object> hashMap) {
                    if (listener != null) {
                        listener.onPublishStateUpdate(stateCode, s);
                    }
                }

                @Override
                public void onJoinLiveRequest(int i, String s, String s1, String s2) {

                }

                @Override
                public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {

                }

                @Override
                public void onCaptureVideoFirstFrame() {

                }

                @Override
                public void onCaptureVideoSizeChangedTo(int i, int i1) {

                }

                @Override
                public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

                }
            });

            zegoLiveRoom.setZegoIMCallback(new IZegoIMCallback() {
                @Override
                public void onUserUpdate(ZegoUserState[] zegoUserStates, int i) {
                    for (ZegoUserState userState : zegoUserStates) {
                        // An updateFlag of 1 is logged as "add"; any other value is logged as
                        // "offline".
                        Logger.log(String.format("onUserUpdate userId=%s,userName=%s,flag=%s", userState.userID, userState.userName, userState.updateFlag == 1 ? "add" : "offline"));
                    }
                }

                @Override
                public void onRecvRoomMessage(String s, ZegoRoomMessage[] zegoRoomMessages) {

                }

                @Override
                public void onUpdateOnlineCount(String s, int i) {

                }

                @Override
                public void onRecvBigRoomMessage(String s, ZegoBigRoomMessage[] zegoBigRoomMessages) {

                }

                @Override
                public void onRecvConversationMessage(String s, String s1, ZegoConversationMessage zegoConversationMessage) {

                }
            });

            zegoLiveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
                @Override
                public void onPlayStateUpdate(int stateCode, String s) {
                    if (listener != null) {
                        // The player callback supplies no third value, so -1 is passed in its
                        // place.
                        listener.onPlayStateUpdate(stateCode, s, -1);
                    }
                }

                @Override
                public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {

                }

                @Override
                public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

                }

                @Override
                public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

                }

                @Override
                public void onVideoSizeChangedTo(String s, int i, int i1) {

                }
            });

            zegoLiveRoom.setZegoLiveEventCallback((i, s) -> {
                // Live events are only logged. Codes 1 to 7 each get a descriptive line; other
                // codes get only the line above.
                Logger.logFormat("VideoCall", "onLiveEvent=" + i);
                if (i == 3) {
                    Logger.logFormat("VideoCall", "retry publish start");
                } else if (i == 4) {
                    Logger.logFormat("VideoCall", "retry publish success");
                } else if (i == 6) {
                    Logger.logFormat("VideoCall", "publish disconnected");
                } else if (i == 1) {
                    Logger.logFormat("VideoCall", "retry play");
                } else if (i == 2) {
                    Logger.logFormat("VideoCall", "retry play success");
                } else if (i == 5) {
                    Logger.logFormat("VideoCall", "retry play disconnected");
                } else if (i == 7) {
                    Logger.logFormat("VideoCall", "play stream break");
                }
            });

            zegoLiveRoom.setZegoDeviceEventCallback(new IZegoDeviceEventCallback() {
                @Override
                public void onDeviceError(String s, int i) {
                    if (listener != null) {
                        // Device errors go to the listener's permission handler with the error
                        // code first and the device string second, the reverse of the SDK's order.
                        listener.onPermissionError(i, s);
                    }
                    // Locale.ENGLISH keeps the %d output in ASCII digits whatever the device
                    // locale is.
                    Logger.logFormat("VideoCall", String.format(Locale.ENGLISH, "onDeviceError s=%s, i=%d", s, i));
                }
            });
        }
        return zegoLiveRoom;
    }

    public void startPublish(String streamId, String title) {
        // Traffic control is enabled before startPublishing so that it is in effect from the start
        // of the stream.
        getZegoLiveRoom().enableTrafficControl(3, true);
        getZegoLiveRoom().startPublishing(streamId, title, 0);
    }

    public void stopPublish() {
        Logger.log("VideoChat", "stopPublish");
        getZegoLiveRoom().stopPublishing();
    }

    public void startPlay(String playId, View view) {
        // The view mode is set per stream id before playback starts, so the first rendered frames
        // already use mode 1.
        getZegoLiveRoom().setViewMode(1, playId);
        getZegoLiveRoom().startPlayingStream(playId, view);
    }

    public void updatePlayView2(String streamId, View view) {
        getZegoLiveRoom().updatePlayView(streamId, view);
    }

    public void stopPlay(String playId) {
        Logger.log("VideoChat", "stopPlayStream");
        getZegoLiveRoom().stopPlayingStream(playId);
    }

    /**
     * The view is remembered in previewView so that detachView can tell whether a given view is
     * the one the preview draws into.
     */
    public void setPreviewView2(View view) {
        previewView = view;
        getZegoLiveRoom().setPreviewView(view);
    }

    /**
     * Stops the preview from drawing into the view, if it is the preview's view.
     */
    public void detachView(View view) {
        // The check compares identity, so passing a different view, or null, leaves the preview
        // untouched. A match routes through setPreviewView2(null), which also resets previewView.
        if (view != null && view == previewView) {
            setPreviewView2(null);
        }
    }

    public void startPreview3(View view) {
        // The view and mode are set before startPreview, so the preview starts drawing into the
        // right view with mode 1.
        setPreviewView2(view);
        setPreviewViewMode2(1);
        getZegoLiveRoom().startPreview();
    }

    public void stopPreview3() {
        Logger.log("VideoChat", "stopPreview");
        getZegoLiveRoom().stopPreview();
    }

    public void setPreviewViewMode2(int mode) {
        getZegoLiveRoom().setPreviewViewMode(mode);
    }

    public void setViewMode2(int mode, String streamId) {
        getZegoLiveRoom().setViewMode(mode, streamId);
    }

    @Override
    public void setEnabled(boolean enable) {
        getZegoLiveRoom().enableCamera(enable);
    }

    /**
     * Static accessor that returns the given manager's current listener, which may be null.
     */
    public static VideoChatPresenter.VideoSdkListener getListener(ZegoRoomManager zegoRoomManager) {
        return zegoRoomManager.listener;
    }

    @Override
    public void bindData(VideoChatPresenter.VideoSdkListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the shared manager on the first call. Creation runs the constructor's static SDK
     * setup but does not build an engine.
     */
    public static ZegoRoomManager getInstance() {
        if (instance == null) {
            instance = new ZegoRoomManager();
        }
        return instance;
    }
}
