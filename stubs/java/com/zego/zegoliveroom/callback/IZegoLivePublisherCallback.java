// Plain stand-in for the Zego LiveRoom SDK com.zego (a native video-call SDK with no Maven Central coordinate; no
// media is captured, sent or shown): IZegoLivePublisherCallback.
// Written from the project's callers.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

public interface IZegoLivePublisherCallback {
    AuxData onAuxCallback(int dataLen);

    /** stateCode 0: the stream is published. */
    void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo);

    void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality);

    void onCaptureVideoFirstFrame();

    void onCaptureVideoSizeChangedTo(int width, int height);

    void onMixStreamConfigUpdate(int stateCode, String mixStreamID, HashMap<String, Object> streamInfo);
}
