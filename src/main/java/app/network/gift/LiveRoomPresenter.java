/*
 * Declares the operations a live-room controller offers its callers: lifecycle control (start,
 * pause, resume, stop, release, destroy), entering and leaving a room, callbacks for group
 * messages, gifts and translations, attaching and detaching a VideoLiveView, and queries for room,
 * user, anchor, mute, follow, camera and connection state. Only the contract appears here, so the
 * order of calls is left to the implementing class.
 */
package app.network.gift;

import android.content.Context;

import com.velsavan.yalo.model.GroupMsgModel;
import com.velsavan.yalo.model.ReceiveGiftPushModel;
import com.velsavan.yalo.model.TranslateTextBean;
import com.velsavan.yalo.model.beane.RoomMsgItem;
import com.velsavan.yalo.widgets.viewa.VideoLiveView;

import java.util.List;

import io.reactivex.disposables.Disposable;

public interface LiveRoomPresenter {
    void fetchUserInfo();

    void onDestroy();

    void startLive();

    void stopLive();

    void pauseLive();

    int getRoomState();

    void resumeLive();

    boolean isMuted();

    void enterRoom(Context context, String roomId, String userId, String extra);

    void setup(Context context, boolean enabled);

    void onGroupMessage(GroupMsgModel message);

    void onGiftReceived(ReceiveGiftPushModel gift);

    void onTranslated(TranslateTextBean translation);

    /**
     * Paired with detachLiveView below, which takes the same VideoLiveView type.
     */
    void attachLiveView(VideoLiveView view);

    void setListener(LiveRoomListener listener);

    void addDisposable(Disposable disposable);

    void setMuted(boolean muted);

    void updateState(boolean first, boolean second, int code, String message);

    void setRole(int role);

    /**
     * Returns the room's message items; whether callers get a live list or a copy depends on the
     * implementing class.
     */
    List<RoomMsgItem> getMessages();

    boolean isLiving();

    void clearMessages();

    boolean isHost();

    void release();

    String getRoomId();

    String getUserId();

    void setMode(int mode);

    void setStatus(int status);

    int getUserCount();

    void selectItem(int index);

    void sendMessage(String first, String second);

    void detachLiveView(VideoLiveView view);

    boolean isConnected();

    void reconnect();

    void refreshRoomInfo();

    String getAnchorId();

    void leaveRoom();

    boolean isFollowed();

    boolean isCameraFront();
}
