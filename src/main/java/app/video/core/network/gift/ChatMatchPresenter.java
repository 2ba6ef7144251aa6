package app.video.core.network.gift;

import io.reactivex.disposables.Disposable;

/**
 * Presenter of the call waiting screen: it starts or answers the call request, waits for the
 * other side, and sends the cancel, refuse and time-out signals.
 */
public interface ChatMatchPresenter {

    /**
     * Ties the subscription to the presenter's lifetime.
     */
    void addSubscription(Disposable disposable);

    void fetchUserInfo(String hostId);

    /**
     * Requests the call from the server (/chat/start) for the callee aid, call type and from type.
     */
    void sendWaitRequest(String aid, int callType, int fromType);

    /**
     * Starts the wait for the other side's answer; the view hears of a time-out.
     */
    void startCallFlow();

    void stopWaiting();

    /**
     * Reports the request as invalid, for example when the caller is short of gold.
     */
    void stopMatching();

    void cancelCall(String aid, String cid);

    void refuseCall(String aid, String cid);

    void timeoutCall(String aid, String cid);

    /**
     * Asks for another host after a virtual call went unanswered.
     */
    void requestMatchHost(String aid);

    void onDestroy();
}
