// Plain stand-in for the Zego LiveRoom SDK com.zego (a native video-call SDK with no Maven Central coordinate; no
// media is captured, sent or shown): ZegoUserState,
// a user who came into (updateFlag 1) or left (2) a room. Written from the project's callers.
package com.zego.zegoliveroom.entity;

public class ZegoUserState {
    public String userID;
    public String userName;
    public int updateFlag;
    public int roomRole;

    public ZegoUserState(String userID, String userName, int updateFlag, int roomRole) {
        this.userID = userID;
        this.userName = userName;
        this.updateFlag = updateFlag;
        this.roomRole = roomRole;
    }
}
