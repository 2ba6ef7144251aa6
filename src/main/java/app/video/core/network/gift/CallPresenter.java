package app.video.core.network.gift;

import android.content.Context;

import com.velsavan.yalo.model.GroupMsgModel;
import com.velsavan.yalo.model.ReceiveGiftPushModel;
import com.velsavan.yalo.model.TranslateTextBean;
import com.velsavan.yalo.model.beane.RoomMsgItem;
import com.velsavan.yalo.widgets.viewa.VideoLiveView;

import java.util.List;

/**
 * Presenter of one running call, shared by the call screen and its floating window.
 */
public interface CallPresenter {

    /**
     * Seconds the call has run.
     */
    int getRoomStatus();

    /**
     * Logs in to the call's room on the video SDK.
     */
    void refreshRoom();

    /**
     * True once both streams are up and the call has started.
     */
    boolean isCallEnded();

    /**
     * Switches the camera on or off (video calls only).
     */
    void stopMediaPlayback();

    /**
     * Camera state.
     */
    boolean isMediaPlaybackStopped();

    void fetchUserInfo();

    /**
     * Follows the peer.
     */
    void clearMessages();

    /**
     * Whether the peer's video is on.
     */
    boolean areMessagesCleared();

    /**
     * Closes the floating window.
     */
    void dismissDialogs();

    /**
     * Shows the peer, the balance and the peer's video state again on the view.
     */
    void showLoadingView();

    /**
     * Switches the microphone on or off.
     */
    void pausePlayback();

    /**
     * Microphone state.
     */
    boolean isPlaybackPaused();

    /**
     * Switches between front and back camera (video calls only).
     */
    void resumePlayback();

    /**
     * True while the front camera is used.
     */
    boolean isPlaybackResumed();

    /**
     * Video channel of the call: 0 Zego, 1 Agora.
     */
    int getOnlineCount();

    /**
     * Stores the id and title of the stream this side publishes.
     */
    void setRoomInfo(String pushUrl, String publishStreamKey);

    /**
     * Sends the call command with this code to the peer.
     */
    void setOnlineCount(int onlineCount);

    List<RoomMsgItem> getMessageList();

    /**
     * Call id.
     */
    String getStreamUrl();

    /**
     * Peer's user id.
     */
    String getRoomId();

    /**
     * Peer's head image url.
     */
    String getRoomName();

    /**
     * Speaker state.
     */
    boolean isFollowed();

    /**
     * Stops the call with this reason.
     */
    void setPageIndex(int type);

    void onDestroy();

    /**
     * Unfollows the peer.
     */
    void release();

    /**
     * Switches the speaker on or off.
     */
    void setLoading(boolean isLoading);

    /**
     * Shows this side's own stream in the view.
     */
    void setVideoView(VideoLiveView videoLiveView);

    /**
     * Shows the peer's stream in the view.
     */
    void attachVideoView(VideoLiveView videoLiveView);

    /**
     * Sends an in-call text message.
     */
    void addGroupMessage(GroupMsgModel groupMsgModel);

    /**
     * Fills in sender and receiver of a gift this side sent.
     */
    void showGiftPush(ReceiveGiftPushModel receiveGiftPushModel);

    /**
     * Brings the call back from the floating window to the call screen.
     */
    void setFollowState(Context context, boolean isDismissDialog);

    /**
     * Moves the call into the floating window.
     */
    void enterFullscreen();

    void showTranslation(TranslateTextBean translateTextBean);

    /**
     * Reports the user.
     */
    void showNotification(Context context, String uid, String type, String description);

    /**
     * Adds this delta to the shown balance.
     */
    void setMode(int mode);

    /**
     * Ends the call: isSelfStop tells the peer, isAutoStop hides the reason.
     */
    void updateRoomState(boolean isSelfStop, boolean isAutoStop, int reason, String reasonDesc);

    /**
     * Sets the shown balance from the current gold.
     */
    void setRoomType(int currentGold);
}
