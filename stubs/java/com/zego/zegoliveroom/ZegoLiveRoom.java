// Plain stand-in for the Zego LiveRoom SDK com.zego (a native video-call SDK with no Maven Central coordinate; no
// media is captured, sent or shown): ZegoLiveRoom. Rooms are kept in this process: logging in reports the streams
// already published there; publishing reports success and tells the others in the room (stream added, 2001);
// playing a stream that is published reports success; leaving tells the others (user gone, stream deleted, 2002).
// As the other party of a call runs elsewhere, a room that nobody else is in half a second after the login gets a
// stand-in remote user who joins and publishes a stream ("peer-<room>"); it goes when this user logs out.
// Callbacks come on the main thread. Written from the project's callers.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZegoLiveRoom {
    public static final int STREAM_ADDED = 2001;
    public static final int STREAM_DELETED = 2002;
    /** onPlayStateUpdate code when the stream is not published in the room. */
    public static final int PLAY_STREAM_NOT_EXIST = 1;
    private static final long PEER_DELAY_MS = 500;

    private static final Map<String, Map<ZegoLiveRoom, ZegoStreamInfo>> ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String userID;
    private static String userName;
    private static SDKContext sdkContext;
    private static boolean testEnv;
    private static boolean verbose;
    private static int businessType;
    private static boolean hardwareEncoder;
    private static boolean hardwareDecoder;

    private boolean initialized;
    private long appID;
    private boolean audienceCreateRoom;
    private boolean userStateUpdate;
    private boolean aec;
    private int beautifyFeature;
    private boolean noiseSuppress;
    private boolean frontCam = true;
    private boolean builtInSpeaker;
    private boolean speaker = true;
    private boolean camera = true;
    private int trafficControlProperties;
    private boolean trafficControl;
    private View previewView;
    private int previewViewMode;
    private boolean previewing;
    private final Map<String, View> playViews = new LinkedHashMap<>();
    private final Map<String, Integer> viewModes = new HashMap<>();

    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoIMCallback imCallback;
    private IZegoLiveEventCallback liveEventCallback;
    private IZegoDeviceEventCallback deviceEventCallback;

    private String roomID;
    private String myUserID;
    private String myUserName;
    private ZegoStreamInfo standInPeer;

    // ---- process-wide settings ----

    public static boolean setUser(String id, String name) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        userID = id;
        userName = name;
        return true;
    }

    public static void setSDKContext(SDKContext context) {
        sdkContext = context;
    }

    public static void setTestEnv(boolean test) {
        testEnv = test;
    }

    public static void setVerbose(boolean on) {
        verbose = on;
    }

    public static void setBusinessType(int type) {
        businessType = type;
    }

    public static void requireHardwareEncoder(boolean required) {
        hardwareEncoder = required;
    }

    public static void requireHardwareDecoder(boolean required) {
        hardwareDecoder = required;
    }

    // ---- set-up ----

    /** Starts the SDK with the app id and sign; false without a sign. */
    public boolean initSDK(long appID, byte[] appSign) {
        // Any non-empty sign is accepted and the app ID is only stored, whereas the real SDK
        // checks the ID and sign against its service.
        if (appSign == null || appSign.length == 0) {
            return false;
        }
        this.appID = appID;
        initialized = true;
        return true;
    }

    /** Stops the SDK; initSDK starts it again. */
    public boolean unInitSDK() {
        initialized = false;
        return true;
    }

    /**
     * The config is ignored and true is returned, whereas the real SDK applies the chosen
     * resolution, frame rate and bitrate to capture and encoding.
     */
    public boolean setAVConfig(ZegoAvConfig config) {
        return true;
    }

    public void setRoomConfig(boolean audienceCreateRoom, boolean userStateUpdate) {
        this.audienceCreateRoom = audienceCreateRoom;
        this.userStateUpdate = userStateUpdate;
    }

    public boolean enableAEC(boolean enable) {
        aec = enable;
        return true;
    }

    public boolean enableBeautifying(int feature) {
        beautifyFeature = feature;
        return true;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        noiseSuppress = enable;
        return true;
    }

    public boolean setFrontCam(boolean front) {
        frontCam = front;
        return true;
    }

    public void setBuiltInSpeakerOn(boolean on) {
        builtInSpeaker = on;
    }

    public boolean enableSpeaker(boolean enable) {
        speaker = enable;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        camera = enable;
        return true;
    }

    public void enableTrafficControl(int properties, boolean enable) {
        trafficControlProperties = properties;
        trafficControl = enable;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        liveEventCallback = callback;
    }

    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback callback) {
        deviceEventCallback = callback;
    }

    // ---- preview (no camera: the view stays empty) ----

    public boolean setPreviewView(View view) {
        previewView = view;
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        previewViewMode = mode;
        return true;
    }

    public boolean startPreview() {
        previewing = true;
        return true;
    }

    public boolean stopPreview() {
        previewing = false;
        return true;
    }

    // ---- room ----

    /** Logs into the room; the callback gets 0 and the streams published there. */
    public boolean loginRoom(final String room, int role, final IZegoLoginCompletionCallback callback) {
        if (!initialized || TextUtils.isEmpty(room) || TextUtils.isEmpty(userID)) {
            return false;
        }
        final List<ZegoLiveRoom> others;
        final ZegoStreamInfo[] existing;
        synchronized (ROOMS) {
            if (roomID != null) {
                return false;
            }
            roomID = room;
            myUserID = userID;
            myUserName = userName;
            Map<ZegoLiveRoom, ZegoStreamInfo> members = ROOMS.get(room);
            if (members == null) {
                members = new LinkedHashMap<>();
                ROOMS.put(room, members);
            }
            others = new ArrayList<>(members.keySet());
            existing = visibleStreams();
            members.put(this, null);
        }
        final ZegoUserState me = new ZegoUserState(myUserID, myUserName, 1, role);
        MAIN.post(() -> {
            if (callback != null) {
                callback.onLoginCompletion(0, existing);
            }
            for (ZegoLiveRoom other : others) {
                other.userUpdate(me);
            }
        });
        MAIN.postDelayed(() -> {
            synchronized (ROOMS) {
                Map<ZegoLiveRoom, ZegoStreamInfo> members = ROOMS.get(room);
                // The peer is added only if this instance is still in the same room, is alone
                // there and has no peer yet. For example, if a second instance in this process
                // logs into the same room within the half second, members.size() is 2 and no peer
                // appears. The real SDK adds no such user, so remote users and streams come only
                // from other clients.
                if (!room.equals(roomID) || members == null || members.size() > 1 || standInPeer != null) {
                    return;
                }
                standInPeer = new ZegoStreamInfo("peer-" + room, "peer", "peer-" + room);
            }
            userUpdate(new ZegoUserState(standInPeer.userID, standInPeer.userName, 1, 1));
            streamUpdate(STREAM_ADDED, standInPeer);
        }, PEER_DELAY_MS);
        return true;
    }

    /** Leaves the room; the others are told the user and its stream are gone. */
    public boolean logoutRoom() {
        final List<ZegoLiveRoom> others;
        final ZegoStreamInfo published;
        final String left;
        synchronized (ROOMS) {
            if (roomID == null) {
                return true;
            }
            left = roomID;
            Map<ZegoLiveRoom, ZegoStreamInfo> members = ROOMS.get(left);
            published = members == null ? null : members.remove(this);
            others = members == null ? new ArrayList<ZegoLiveRoom>() : new ArrayList<>(members.keySet());
            if (members != null && members.isEmpty()) {
                ROOMS.remove(left);
            }
            roomID = null;
            standInPeer = null;
            playViews.clear();
        }
        final ZegoUserState gone = new ZegoUserState(myUserID, myUserName, 2, 0);
        MAIN.post(() -> {
            for (ZegoLiveRoom other : others) {
                if (published != null) {
                    other.streamUpdate(STREAM_DELETED, published);
                }
                other.userUpdate(gone);
            }
        });
        return true;
    }

    // ---- publish / play ----

    public boolean startPublishing(final String streamID, String title, int flag) {
        final List<ZegoLiveRoom> others;
        final ZegoStreamInfo info;
        synchronized (ROOMS) {
            Map<ZegoLiveRoom, ZegoStreamInfo> members = roomID == null ? null : ROOMS.get(roomID);
            if (members == null || TextUtils.isEmpty(streamID)) {
                return false;
            }
            info = new ZegoStreamInfo(myUserID, myUserName, streamID);
            members.put(this, info);
            others = new ArrayList<>(members.keySet());
            others.remove(this);
        }
        MAIN.post(() -> {
            if (publisherCallback != null) {
                HashMap<String, Object> streamInfo = new HashMap<>();
                streamInfo.put("streamID", streamID);
                publisherCallback.onPublishStateUpdate(0, streamID, streamInfo);
            }
            for (ZegoLiveRoom other : others) {
                other.streamUpdate(STREAM_ADDED, info);
            }
        });
        return true;
    }

    public boolean stopPublishing() {
        final List<ZegoLiveRoom> others;
        final ZegoStreamInfo info;
        synchronized (ROOMS) {
            Map<ZegoLiveRoom, ZegoStreamInfo> members = roomID == null ? null : ROOMS.get(roomID);
            if (members == null || members.get(this) == null) {
                return false;
            }
            info = members.put(this, null);
            others = new ArrayList<>(members.keySet());
            others.remove(this);
        }
        MAIN.post(() -> {
            for (ZegoLiveRoom other : others) {
                other.streamUpdate(STREAM_DELETED, info);
            }
        });
        return true;
    }

    public boolean setViewMode(int mode, String streamID) {
        viewModes.put(streamID, mode);
        return true;
    }

    /** Plays a stream: 0 when it is published in the room, else PLAY_STREAM_NOT_EXIST. */
    public boolean startPlayingStream(final String streamID, View view) {
        if (roomID == null || TextUtils.isEmpty(streamID)) {
            return false;
        }
        playViews.put(streamID, view);
        boolean exists = false;
        synchronized (ROOMS) {
            for (ZegoStreamInfo info : visibleStreams()) {
                exists |= streamID.equals(info.streamID);
            }
        }
        final int state = exists ? 0 : PLAY_STREAM_NOT_EXIST;
        MAIN.post(() -> {
            if (playerCallback != null) {
                playerCallback.onPlayStateUpdate(state, streamID);
            }
        });
        return true;
    }

    public boolean updatePlayView(String streamID, View view) {
        if (!playViews.containsKey(streamID)) {
            return false;
        }
        playViews.put(streamID, view);
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playViews.remove(streamID) != null;
    }

    // ---- helpers ----

    /** Streams of the others in the room (and the stand-in peer). Call holding ROOMS. */
    private ZegoStreamInfo[] visibleStreams() {
        List<ZegoStreamInfo> streams = new ArrayList<>();
        Map<ZegoLiveRoom, ZegoStreamInfo> members = roomID == null ? null : ROOMS.get(roomID);
        if (members != null) {
            for (Map.Entry<ZegoLiveRoom, ZegoStreamInfo> e : members.entrySet()) {
                if (e.getKey() != this && e.getValue() != null) {
                    streams.add(e.getValue());
                }
            }
        }
        if (standInPeer != null) {
            streams.add(standInPeer);
        }
        return streams.toArray(new ZegoStreamInfo[0]);
    }

    private void userUpdate(ZegoUserState state) {
        if (roomID != null && imCallback != null) {
            imCallback.onUserUpdate(new ZegoUserState[]{state}, 2);
        }
    }

    private void streamUpdate(int type, ZegoStreamInfo info) {
        if (roomID != null && roomCallback != null) {
            roomCallback.onStreamUpdated(type, new ZegoStreamInfo[]{info}, roomID);
        }
    }

    public interface SDKContext {
        Application getAppContext();

        String getSoFullPath();

        String getLogPath();
    }
}
