/*
 * Wraps one Agora RtcEngine behind the RoomControls methods. Channel joins, previews and release
 * must run on a private "VideoWorkThread", so callers on other threads have their request queued
 * to that thread. The engine is created lazily by getEngine under the object lock, and release
 * destroys it under the same lock. SDK callbacks arrive in eventHandler, are logged, and are
 * posted to the main looper, where they reach the VideoSdkListener stored by bindData. After
 * release, the work thread has quit and the singleton slot is cleared, so the next getInstance
 * builds a fresh engine with a new thread.
 */
package app.network.gift;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.quarario.library.SC;
import com.velsavan.yalo.base.core.App;
import com.zego.ve.MainLooperHelper;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.misc.ui.TimeUtils;
import app.util.log.Logger;

/**
 * VideoChatEngine — Agora RTC video chat engine.
 * Manages Agora RtcEngine lifecycle: join channel, preview, camera, speaker.
 */
public class VideoChatEngine
        implements RoomControls {

    // ── Singleton ────────────────────────────────────────────────────
    public static VideoChatEngine instance;

    /**
     * Creates the engine on first use and again after release has cleared instance.
     */
    public static VideoChatEngine getInstance() {
        if (instance == null) {
            instance = new VideoChatEngine();
        }
        return instance;
    }

    // ── Constants ────────────────────────────────────────────────────
    public static final String LOG_PATH = android.os.Environment
            .getExternalStorageDirectory() + File.separator + "agora-rtc.log";

    // ── State ────────────────────────────────────────────────────────
    public RtcEngine rtcEngine;
    /**
     * Set by bindData and read inside main-looper runnables, so a listener bound later still
     * receives events that are already queued.
     */
    public VideoChatPresenter.VideoSdkListener listener;
    /**
     * Bound to workThread's looper; each request re-posted from another thread goes through this
     * handler.
     */
    public Handler workHandler;
    public HandlerThread workThread;
    /**
     * Records the camera facing setVisible last selected; it starts as front, matching the camera
     * assumed when the engine opens.
     */
    public boolean isFrontCamera = true;

    /**
     * Translates Agora callbacks into VideoSdkListener calls. Each forwarded event is posted to
     * the main looper, and the null check on listener is made inside the runnable at the moment it
     * runs.
     */
    public final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, final int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Logger.info("VideoChat", String.format(Locale.ENGLISH,
                    "onJoinChannelSuccess uid=%d, channel=%s, cost=%dms", uid, channel, elapsed));
            // A successful join is reported as a login callback with code 0 and a null stream
            // array.
            MainLooperHelper.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoginCallBack(0, (ZegoStreamInfo[]) null);
                    }
                }
            });
        }

        @Override
        public void onError(final int err) {
            super.onError(err);
            MainLooperHelper.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(err);
                    }
                }
            });
            Logger.error("VideoChat", "onError err=" + err);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
            Logger.info("VideoChat", "onFirstLocalVideoFrame");
            MainLooperHelper.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // The first captured local frame is treated as successful publishing and
                        // reported with code 0 and an empty message.
                        listener.onPublishStateUpdate(0, "");
                    }
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            Logger.info("VideoChat", String.format(Locale.ENGLISH,
                    "onFirstRemoteVideoDecoded uid=%d,cost=%dms", uid, elapsed));
            MainLooperHelper.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // Both first remote video and first remote audio report the same
                        // play-state update, so a user sending both media produces two
                        // onPlayStateUpdate calls for one uid.
                        listener.onPlayStateUpdate(0, "", uid);
                    }
                }
            });
        }

        @Override
        public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
            super.onFirstRemoteAudioDecoded(uid, elapsed);
            Logger.info("VideoChat", "onFirstRemoteAudioDecoded");
            MainLooperHelper.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPlayStateUpdate(0, "", uid);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Logger.info("VideoChat", String.format(Locale.ENGLISH,
                    "onUserJoined uid=%d, cost=%dms", uid, elapsed));
            MainLooperHelper.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUserJoined(uid);
                    }
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            super.onUserOffline(uid, reason);
            Logger.info("VideoChat", String.format(Locale.ENGLISH,
                    "onUserOffline uid=%d,reason=%d", uid, reason));
            MainLooperHelper.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Offline events for uid 666 are dropped; every other uid is forwarded with
                    // the SDK's reason code.
                    if (listener != null && uid != 666) {
                        listener.onUserOffline(uid, reason);
                    }
                }
            });
        }

        // Stream publish and RTMP state callbacks are only logged and never reach the listener.
        @Override
        public void onStreamPublished(String url, int error) {
            super.onStreamPublished(url, error);
            Logger.info("VideoChat", "onStreamPublished url=" + url + ",code=" + error);
        }

        @Override
        public void onStreamUnpublished(String url) {
            Logger.info("VideoChat", "onStreamUnpublished url=" + url);
            super.onStreamUnpublished(url);
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(url, state, errCode);
            Logger.info("VideoChat", "onRtmpStreamingStateChanged url=" + url
                    + ", state=" + state + ", errCode=" + errCode);
        }

        @Override
        public void onConnectionStateChanged(final int state, final int reason) {
            super.onConnectionStateChanged(state, reason);
            Logger.info("VideoChat", "onConnectionStateChanged state=" + state + ", reason=" + reason);
            MainLooperHelper.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // The numeric reason is turned into a string because onDisconnect takes a
                        // String message.
                        listener.onDisconnect(state, "" + reason);
                    }
                }
            });
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            super.onNetworkTypeChanged(type);
            Logger.info("VideoChat", "onNetworkTypeChanged type=" + type);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Logger.info("VideoChat", "onConnectionLost");
            MainLooperHelper.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // A lost connection is reported as disconnect state 5 with the fixed
                        // message "self disconnect".
                        listener.onDisconnect(5, "self disconnect");
                    }
                }
            });
        }
    };

    /**
     * The thread must be started before getLooper is called, because the handler needs a running
     * looper to post work to it.
     */
    public VideoChatEngine() {
        workThread = new HandlerThread("VideoWorkThread");
        workThread.start();
        // Initialize rtcEngine lazily in getEngine()
        workHandler = new Handler(workThread.getLooper()) {
            // Each message type reruns the matching public method, which now sees it is on
            // VideoWorkThread and does the work directly.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_RELEASE:
                        release();
                        break;
                    case WHAT_LOGIN_ROOM:
                        // showToast packs the channel name as element 0 of a String array and the
                        // uid in arg1, and this line unpacks them the same way.
                        String[] data = (String[]) msg.obj;
                        showToast(data[0], msg.arg1);
                        break;
                    case WHAT_LOGOUT_ROOM:
                        dismiss();
                        break;
                    case WHAT_START_PREVIEW:
                        // The uid arrives boxed in the array and is unboxed by the int cast; the
                        // length check guards against an array without the uid slot.
                        Object[] objects = (Object[]) msg.obj;
                        if (objects != null && objects.length > 1) {
                            startPreview2((SurfaceView) objects[0], (int) objects[1]);
                        }
                        break;
                    case WHAT_STOP_PREVIEW:
                        stopPreview2();
                        break;
                }
            }
        };
    }

    // ── Collect Logs ─────────────────────────────────────────────────

    public static ArrayList<String> collectLogFiles() {
        // The current log is renamed only if it exists; otherwise the method returns null without
        // looking at the numbered logs.
        File file = new File(LOG_PATH);
        if (!file.exists()) {
            return null;
        }
        // Renaming prefixes the name with the formatted last-modified time, so a later log with
        // the same name does not overwrite this copy.
        File rename = new File(android.os.Environment.getExternalStorageDirectory() + File.separator
                + TimeUtils.formatTime(file.lastModified()) + "_" + file.getName());
        file.renameTo(rename);
        ArrayList<String> list = new ArrayList<>();
        list.add(rename.getAbsolutePath());
        int maxLog = 100;
        // Checks agora-rtc_0.log through agora-rtc_99.log. For example, if agora-rtc.log and
        // agora-rtc_0.log exist, the returned list holds two renamed paths.
        for (int i = 0; i < maxLog; i++) {
            try {
                String path = android.os.Environment.getExternalStorageDirectory() + File.separator + "agora-rtc_" + i + ".log";
                file = new File(path);
                if (file.exists()) {
                    rename = new File(android.os.Environment.getExternalStorageDirectory()
                            + File.separator + TimeUtils.formatTime(file.lastModified()) + "_" + file.getName());
                    file.renameTo(rename);
                    list.add(rename.getAbsolutePath());
                }
            } catch (Throwable e) {
                // Any throwable stops the scan, but the paths collected so far are still returned.
                e.printStackTrace();
                break;
            }
        }
        return list;
    }

    // ── Work Handler helpers ─────────────────────────────────────────

    @Override
    public void bindData(@NonNull VideoChatPresenter.VideoSdkListener listener) {
        // Replaces any previous listener, so only the most recently bound one receives callbacks.
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // Calling getEngine here also creates and configures the engine if it does not exist yet.
        getEngine().enableVideo();
    }

    @Override
    public final void showToast(String channelName, int uid) {
        // Re-post to the work thread when called from another thread
        if (!TextUtils.equals(Thread.currentThread().getName(), "VideoWorkThread")) {
            // The request is queued when the current thread's name differs from the work thread's.
            // For example, a call from the main thread with channel "a" and uid 7 becomes a
            // WHAT_LOGIN_ROOM message with obj {"a"} and arg1 7.
            Message msg = Message.obtain();
            msg.what = WHAT_LOGIN_ROOM;
            msg.obj = new String[]{channelName};
            msg.arg1 = uid;
            workHandler.sendMessage(msg);
            return;
        }

        Logger.info("VideoChat", "loginRoom channel=" + channelName);
        // Joins with a null token and "OpenLive" as the optional info; the uid from the caller is
        // passed straight to the SDK.
        getEngine().joinChannel(null, channelName, "OpenLive", uid);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passing enabled=true unmutes the local video stream and false mutes it.
        getEngine().muteLocalVideoStream(!enabled);
    }

    @Override
    public void setVisible(boolean front) {
        // switchCamera only toggles the camera, so it is called only when the requested facing
        // differs. Starting from front, setVisible(false) switches once, and a repeated
        // setVisible(false) does nothing.
        if (isFrontCamera == front) return;
        getEngine().switchCamera();
        isFrontCamera = front;
    }

    @Override
    public void setActive(boolean active) {
        getEngine().setEnableSpeakerphone(active);
    }

    @Override
    public final void dismiss() {
        Logger.info("VideoChat", "logoutRoom");
        // Reads the field into a local instead of calling getEngine, so leaving a room never
        // creates an engine just to leave it.
        RtcEngine engine = rtcEngine;
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    @Override
    public void setSelected(boolean active) {
        // Sets remote playback volume to 100 when active and to 0 otherwise.
        getEngine().adjustPlaybackSignalVolume(active ? 100 : 0);
    }

    public final void release() {
        // Off the work thread, release is only queued, so it returns before the engine is
        // destroyed.
        if (!TextUtils.equals(Thread.currentThread().getName(), "VideoWorkThread")) {
            workHandler.sendEmptyMessage(WHAT_RELEASE);
            return;
        }

        // Drops queued work first; a pending preview or join would otherwise call getEngine
        // afterward and create a new engine.
        workHandler.removeCallbacksAndMessages(null);
        // Uses the same monitor as the synchronized getEngine, so engine creation and destruction
        // cannot interleave.
        synchronized (this) {
            if (rtcEngine != null) {
                rtcEngine.leaveChannel();
                RtcEngine.destroy();
                rtcEngine = null;
            }
        }
        // Clears the singleton only if it still refers to this object, so a newer instance is left
        // in place.
        if (instance == this) {
            instance = null;
        }
        // Once the looper quits, messages later sent to workHandler are not handled, so this
        // object should not be reused after release.
        workThread.quit();
    }

    // ── RTC Engine operations ────────────────────────────────────────

    public final synchronized RtcEngine getEngine() {
        // Creation and configuration happen only once per engine; later calls return the cached
        // engine until release sets it to null.
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(App.getInstance(),
                        SC.ᘖ(2131755592),
                        eventHandler);
            } catch (Exception e) {
                // An SDK creation failure is rethrown unchecked with the full stack trace in the
                // message, so it is never silently ignored.
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n"
                        + Log.getStackTraceString(e));
            }

            // The channel profile and client role are set with raw ints (1 and 1) rather than
            // named constants.
            rtcEngine.setChannelProfile(1);
            rtcEngine.enableVideo();
            rtcEngine.setLogFile(LOG_PATH);

            // Encodes 640x480 at 15 fps with a bitrate argument of 0, in fixed portrait
            // orientation.
            rtcEngine.setVideoEncoderConfiguration(
                    new io.agora.rtc.video.VideoEncoderConfiguration(
                            io.agora.rtc.video.VideoEncoderConfiguration.VD_640x480,
                            io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                            0,
                            io.agora.rtc.video.VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                    )
            );

            rtcEngine.setClientRole(1);
        }
        return rtcEngine;
    }

    /**
     * Previewing requires a SurfaceView from the caller; the view and uid are carried to the work
     * thread in an Object array.
     */
    public final void startPreview2(SurfaceView preview, int uid) {
        if (!TextUtils.equals(Thread.currentThread().getName(), "VideoWorkThread")) {
            Message msg = Message.obtain();
            msg.what = WHAT_START_PREVIEW;
            msg.obj = new Object[]{preview, uid};
            workHandler.sendMessage(msg);
            return;
        }

        Logger.info("VideoChat", "startPreview");
        // Binds the local view with render mode 1 and the caller's uid before starting the
        // preview, so frames have a canvas to draw into.
        getEngine().setupLocalVideo(new VideoCanvas(preview, 1, uid));
        getEngine().startPreview();
    }

    public void setupLocalVideo2(VideoCanvas canvas) {
        Logger.info("VideoChat", "setupLocalVideo");
        getEngine().setupLocalVideo(canvas);
    }

    public void setupRemoteVideo2(VideoCanvas canvas) {
        Logger.info("VideoChat", "setupRemoteVideo");
        getEngine().setupRemoteVideo(canvas);
    }

    public final void stopPreview2() {
        if (!TextUtils.equals(Thread.currentThread().getName(), "VideoWorkThread")) {
            workHandler.sendEmptyMessage(WHAT_STOP_PREVIEW);
            return;
        }

        Logger.info("VideoChat", "stopPreview");
        getEngine().stopPreview();
    }

    // ── Constants ────────────────────────────────────────────────────

    private static final int WHAT_RELEASE = 0x1010;
    /**
     * Message codes used by workHandler; each must stay distinct so handleMessage routes every
     * request to the right method.
     */
    private static final int WHAT_LOGIN_ROOM = 0x2010;
    private static final int WHAT_LOGOUT_ROOM = 0x2011;
    private static final int WHAT_STOP_PREVIEW = 0x2015;
    private static final int WHAT_START_PREVIEW = 0x2014;
}
