/*
 * Provides a video chat screen on top of the shared base activity. Once user info loads, it
 * publishes the local user's rid on the main view. It then either hands the main view to the
 * presenter when zoomed in, or refreshes the room otherwise. setupRemoteVideoSource puts the
 * remote stream on the main view and moves local publishing to the small view. exitChat reports
 * the room as offline, and the ZegoStreamInfo room callbacks do nothing here.
 */
package com.velsavan.yalo.ui.video.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.VChatMsg;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.videochat.activity.BaseVideoChatActivity;
import app.login.UserManager;
import app.util.log.Logger;

public class YaloAgoraVideoChat extends BaseVideoChatActivity {

    /**
     * Puts the chat message and zoom flag into the intent under "info" and "isZoomIn", starts this
     * screen, then finishes the calling activity so it is removed from the back stack.
     */
    public static void start2(FragmentActivity activity, VChatMsg info, boolean isZoomIn) {
        Intent intent = new Intent(activity, YaloAgoraVideoChat.class);
        intent.putExtra("info", info);
        intent.putExtra("isZoomIn", isZoomIn);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_chat;
    }

    @Override
    public void onFetchUserInfoSuccess(UserInfoResponse info) {
        // The base handler runs first; zoomedIn, presenter and both video views are inherited from
        // BaseVideoChatActivity.
        super.onFetchUserInfoSuccess(info);
        Logger.i("VideoChat", "fetchUserInfoSuccess");
        // Local publishing is set up in both branches, before the presenter either attaches the
        // view or refreshes the room.
        setupLocalVideoSource();
        if (zoomedIn) {
            presenter.attachVideoView(mainVideoView);
        } else {
            presenter.refreshRoom();
        }
    }

    public final void setupLocalVideoSource() {
        Logger.i("VideoChat", "setupLocalVideoSource");
        mainVideoView.setPublishStream(UserManager.getInstance().getRid());
    }

    @Override
    public void setupRemoteVideoSource(int streamID) {
        Logger.i("VideoChat", "setupRemoteVideoSource");
        // Once a remote stream ID arrives, it takes the main view and the local rid stream moves
        // to the small view.
        mainVideoView.setPlayingStream(streamID);
        smallVideoView.setPublishStream(UserManager.getInstance().getRid());
    }

    @Override
    public void exitChat(boolean autoRedail) {
        // Forwards autoRedail as the first argument, with false, 0 and the state "offline".
        presenter.updateRoomState(autoRedail, false, 0, "offline");
    }

    @Override
    public void onChannelJoined() {

    }

    @Override
    public void onPlayStreamDelete(ZegoStreamInfo[] streamInfos) {

    }

    @Override
    public void onPlayStreamAdd(ZegoStreamInfo[] streamInfos) {

    }

    @Override
    public void onChannelLeft() {

    }

    @Override
    public void onLoginRoom(ZegoStreamInfo[] streamInfos) {

    }
}
