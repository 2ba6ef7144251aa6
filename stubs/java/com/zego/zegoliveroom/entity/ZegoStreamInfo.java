// Plain stand-in for the Zego LiveRoom SDK com.zego (a native video-call SDK with no Maven Central coordinate; no
// media is captured, sent or shown): ZegoStreamInfo,
// one stream published in a room. Written from the project's callers.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;
    public String extraInfo = "";

    public ZegoStreamInfo() {
    }

    public ZegoStreamInfo(String userID, String userName, String streamID) {
        this.userID = userID;
        this.userName = userName;
        this.streamID = streamID;
    }
}
