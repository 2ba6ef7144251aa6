// Plain stand-in for the Zego LiveRoom SDK com.zego (a native video-call SDK with no Maven Central coordinate; no
// media is captured, sent or shown): IZegoIMCallback.
// Written from the project's callers.
package com.zego.zegoliveroom.callback.im;

import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

public interface IZegoIMCallback {
    /** updateType 1: the full list; 2: an increment. */
    void onUserUpdate(ZegoUserState[] users, int updateType);

    void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages);

    void onUpdateOnlineCount(String roomID, int onlineCount);

    void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages);

    void onRecvConversationMessage(String roomID, String conversationID, ZegoConversationMessage message);
}
