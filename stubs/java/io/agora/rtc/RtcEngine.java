// Plain stand-in for the Agora RTC SDK io.agora.rtc (a native video-call SDK, not served on Maven Central; no media
// is captured, sent or shown): RtcEngine.
// Channels are kept in this process: joining reports the join and (for a broadcaster with video on) the first local
// frame; users of the same channel in this process are told of each other's join and leave, with first remote
// audio and video. As the other party of a call runs elsewhere, a channel that nobody else has joined half a second
// after the join gets a stand-in remote user (uid derived from the channel name), reported as joined with its
// first frames; it goes when this user leaves. Callbacks come on the main thread. Written from the project's callers.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    /** onUserOffline reasons */
    public static final int USER_OFFLINE_QUIT = 0;
    public static final int USER_OFFLINE_DROPPED = 1;
    /** error codes */
    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_NOT_READY = 3;
    public static final int ERR_REFUSED = 5;

    private static final long PEER_DELAY_MS = 500;
    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String appId;
    private final IRtcEngineEventHandler handler;
    private int channelProfile;
    private int clientRole = CLIENT_ROLE_AUDIENCE;
    private boolean videoEnabled;
    private boolean localVideoMuted;
    private boolean frontCamera = true;
    private boolean speakerphone;
    private int playbackVolume = 100;
    private boolean previewing;
    private String logFile;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private String channel;
    private int uid;
    private long joinedAt;
    private int standInPeer;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("context and appId are required");
        }
        return new RtcEngine(appId, handler);
    }

    /** The view a video is shown in (it stays empty here). */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -ERR_INVALID_ARGUMENT;
        }
        playbackVolume = volume;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        localCanvas = local;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        if (remote != null) {
            remoteCanvases.put(remote.uid, remote);
        }
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    /** Joins the channel (0) or refuses when already in one (negative). */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return -ERR_INVALID_ARGUMENT;
        }
        final List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel != null) {
                return -ERR_REFUSED;
            }
            channel = channelName;
            uid = optionalUid;
            joinedAt = SystemClock.elapsedRealtime();
            Map<Integer, RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new LinkedHashMap<>();
                CHANNELS.put(channelName, members);
            }
            others = new ArrayList<>(members.values());
            members.put(optionalUid, this);
        }
        MAIN.post(() -> {
            handler.onJoinChannelSuccess(channelName, optionalUid, elapsed());
            if (videoEnabled && clientRole == CLIENT_ROLE_BROADCASTER) { // muting stops sending, not capture
                handler.onFirstLocalVideoFrame(640, 480, elapsed());
            }
            for (RtcEngine other : others) {
                peerJoined(other.uid);
                other.peerJoined(optionalUid);
            }
        });
        MAIN.postDelayed(() -> {
            synchronized (CHANNELS) {
                Map<Integer, RtcEngine> members = CHANNELS.get(channelName);
                if (!channelName.equals(channel) || members == null || members.size() > 1 || standInPeer != 0) {
                    return;
                }
                int peer = (channelName.hashCode() & 0x3fffffff) | 1;
                standInPeer = peer == optionalUid ? peer + 2 : peer;
            }
            peerJoined(standInPeer);
        }, PEER_DELAY_MS);
        return 0;
    }

    /** Leaves the channel; the others in it are told this user went (onUserOffline, reason 0). */
    public int leaveChannel() {
        final String left;
        final int leftUid = uid;
        final List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel == null) {
                return 0;
            }
            left = channel;
            Map<Integer, RtcEngine> members = CHANNELS.get(left);
            others = new ArrayList<>();
            if (members != null) {
                members.remove(leftUid);
                others.addAll(members.values());
                if (members.isEmpty()) {
                    CHANNELS.remove(left);
                }
            }
            channel = null;
            standInPeer = 0;
            remoteCanvases.clear();
        }
        MAIN.post(() -> {
            for (RtcEngine other : others) {
                other.peerLeft(leftUid, USER_OFFLINE_QUIT);
            }
            handler.onLeaveChannel();
        });
        return 0;
    }

    private void peerJoined(final int peerUid) {
        if (channel == null) {
            return;
        }
        handler.onUserJoined(peerUid, elapsed());
        handler.onFirstRemoteAudioDecoded(peerUid, elapsed());
        handler.onFirstRemoteVideoDecoded(peerUid, 640, 480, elapsed());
    }

    private void peerLeft(int peerUid, int reason) {
        if (channel == null) {
            return;
        }
        remoteCanvases.remove(peerUid);
        handler.onUserOffline(peerUid, reason);
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    public static synchronized void destroy() {
    }
}
