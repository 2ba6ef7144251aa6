// Plain stand-in for the Agora RTC SDK io.agora.rtc (a native video-call SDK, not served on Maven Central; no media
// is captured, sent or shown): IRtcEngineEventHandler,
// the engine's callbacks (each does nothing unless overridden). Written from the project's callers.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel() {
    }

    public void onError(int err) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /** reason 0: the user left; 1: the user dropped offline. */
    public void onUserOffline(int uid, int reason) {
    }

    public void onStreamPublished(String url, int error) {
    }

    public void onStreamUnpublished(String url) {
    }

    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onConnectionLost() {
    }
}
