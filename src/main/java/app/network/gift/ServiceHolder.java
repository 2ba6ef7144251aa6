package app.network.gift;

/**
 * Static holder for the current VideoChatPresenter.
 */
public class ServiceHolder {
    /**
     * A single static slot; the reference is held until replaced, including by null.
     */
    public static VideoChatPresenter service;

    public static void setService(VideoChatPresenter s) { service = s; }
    public static VideoChatPresenter getService() { return service; }
}
