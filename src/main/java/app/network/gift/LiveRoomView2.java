/*
 * Callback contract for a live room screen: room join, error and close, user status and info,
 * preview start, gift requests and sent gifts.
 */
package app.network.gift;

import com.velsavan.yalo.model.UserInfoResponse;

public interface LiveRoomView2 {

    void onRoomError(String text);

    void onRoomJoined(String roomName, String roomId);

    void onUserStatusChanged(String userId, int status, int onlineCount);

    void onGiftPanelRequested(String anchorId, String anchorName);

    void onUserInfoLoaded(UserInfoResponse info);

    void onPreviewStarted();

    void onGiftSent(String amount, String transactionId);

    void onRoomClosed();

    void onLeaveRoom();

    void fetchUserInfo(String userId);

    void onDestroy();
}
