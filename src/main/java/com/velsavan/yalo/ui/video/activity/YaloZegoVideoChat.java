/*
 * Provides a video chat screen driven by Zego room callbacks. After user info loads, it starts
 * preview on the small view when zoomed in, giving the presenter both views. Otherwise it starts
 * preview on the main view and refreshes the room. onLoginRoom publishes the local stream under an
 * ID built from both users' IDs and the call ID, then plays the first remote stream.
 * onPlayStreamAdd plays newly added streams, and onPlayStreamDelete marks the room offline.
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

public class YaloZegoVideoChat extends BaseVideoChatActivity {

    /**
     * Same launch contract as the other chat screen: extras "info" and "isZoomIn", then the caller
     * is finished.
     */
    public static void start3(FragmentActivity activity, VChatMsg info, boolean isZoomIn) {
        Intent intent = new Intent(activity, YaloZegoVideoChat.class);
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
        super.onFetchUserInfoSuccess(info);
        Logger.d("VideoChat", new Object[]{"startPreview"});
        if (zoomedIn) {
            smallVideoView.startPreview();
            presenter.setVideoView(smallVideoView);
            presenter.attachVideoView(mainVideoView);
        } else {
            mainVideoView.startPreview();
            presenter.refreshRoom();
        }
    }

    @Override
    public void onLoginRoom(ZegoStreamInfo[] streamInfos) {
        // Publishing on the main view comes first, so the swap inside startPlay exchanges that
        // published stream with the remote one just played on the small view.
        startPublish();
        startPlay(streamInfos);
    }

    @Override
    public void onPlayStreamDelete(ZegoStreamInfo[] streamInfos) {
        // Removal of a played stream reports the room as "offline", passing true in the same first
        // position that the other chat screen fills with autoRedail.
        presenter.updateRoomState(true, false, 0, "offline");
    }

    @Override
    public void onPlayStreamAdd(ZegoStreamInfo[] streamInfos) {
        Logger.d("VideoChat", new Object[]{"onPlayStreamAdd"});
        startPlay(streamInfos);
    }

    @Override
    public void exitChat(boolean autoRedail) {

    }

    @Override
    public void setupRemoteVideoSource(int streamID) {

    }

    @Override
    public void onChannelJoined() {

    }

    @Override
    public void onChannelLeft() {

    }

    public final void startPublish() {
        String streamId;
        String title;
        // The caller's ID puts its own uid after "A_" and aid after "_B_", and the callee swaps
        // the two prefixes. Example: uid 7, aid 9, cid 3 gives A_7_B_9_Cid_3 as caller and
        // B_7_A_9_Cid_3 as callee. The title is built the same way in both branches.
        if (chatInfo.isSelfCaller) {
            streamId = "A_" + UserManager.getInstance().getUid() + "_B_" + chatInfo.aid + "_Cid_" + chatInfo.cid;
            title = UserManager.getInstance().getName() + "_Video_Chat_" + chatInfo.name;
        } else {
            streamId = "B_" + UserManager.getInstance().getUid() + "_A_" + chatInfo.aid + "_Cid_" + chatInfo.cid;
            title = UserManager.getInstance().getName() + "_Video_Chat_" + chatInfo.name;
        }
        mainVideoView.publishStream(streamId, title);
        Logger.d("VideoChat", new Object[]{"startPublish streamId=" + streamId});
        // The presenter receives the same ID and title that were just published.
        presenter.setRoomInfo(streamId, title);
    }

    public void startPlay(ZegoStreamInfo[] streamInfos) {
        // Null or empty arrays do nothing, and only the first stream in the array is played.
        if ((streamInfos != null) && (streamInfos.length > 0)) {
            Logger.d("VideoChat", new Object[]{"startPlayStream streamId=" + streamInfos[0].streamID});
            smallVideoView.playZegoStream(streamInfos[0]);
            smallVideoView.swapStreams(mainVideoView);
        }
    }
}
