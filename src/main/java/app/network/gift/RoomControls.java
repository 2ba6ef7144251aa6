package app.network.gift;

/**
 * What a call needs from a video SDK (Zego or Agora): room login and logout, the listener for SDK
 * events, and the camera, microphone and speaker switches.
 */
public interface RoomControls {

    /**
     * Binds the listener that receives the SDK's room, stream and user events.
     */
    void bindData(VideoChatPresenter.VideoSdkListener listener);

    /**
     * Logs in to the room (Zego) or joins the channel (Agora) as the given user.
     */
    void showToast(String roomId, int uid);

    /**
     * Leaves the room.
     */
    void dismiss();

    /**
     * Starts the video part; called for video calls only.
     */
    void onStart();

    /**
     * Remote audio on or off.
     */
    void setSelected(boolean enable);

    /**
     * Front camera (true) or back camera.
     */
    void setVisible(boolean front);

    /**
     * Speaker on or off.
     */
    void setActive(boolean enable);

    /**
     * Camera on or off.
     */
    void setEnabled(boolean enable);
}
