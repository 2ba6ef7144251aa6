/*
 * Drives the call-matching screen. Each method either forwards a call signal or state change to
 * the ChatMatchView, or subscribes to a UserApi or CallApi request and routes its result or error
 * back to the view. Every subscription made here is handed to onCommentPosted from BasePresenter,
 * and addSubscription lets outside code do the same. The only state kept across calls is
 * waitDisposable: startCallFlow fills it and stopWaiting clears it, so the waiting countdown is
 * created at most once until it is stopped.
 */
package app.video.core.network.gift;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import app.util.log.Logger;
import app.net.connection2.ChatConnection;
import app.ui.util.TimerObservables;
import app.net.callback.ErrorConsumer;
import app.network.api.CallApi;
import app.network.api.UserApi;
import app.network.api.impl.CallApiImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.net.model.EmptyResponse;
import app.analytics.AnalyticsManager;
import app.ui.base.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ChatMatchPresenterImpl extends BasePresenter<ChatMatchView> implements ChatMatchPresenter {

    /**
     * Holds the running wait countdown; null means none is active, which is what lets
     * startCallFlow create a new one.
     */
    public Disposable waitDisposable;
    public UserApi userApi;
    public CallApi callApi;

    /**
     * Builds its own API implementations rather than taking them as arguments, and registers
     * itself with the view, so the view holds this presenter as soon as construction finishes.
     */
    public ChatMatchPresenterImpl(@NonNull ChatMatchView view) {
        super(view);
        userApi = new UserRepositoryImpl();
        callApi = new CallApiImpl();
        getView().setPresenter(this);
    }

    @Override
    public void fetchUserInfo(String hostId) {
        // On success the response goes to onUserInfoLoaded; on failure only the message reaches
        // onError and the numeric response code is dropped.
        onCommentPosted(userApi.fetchUserInfo(hostId).subscribe(userInfoResponse -> {
            getView().onUserInfoLoaded(userInfoResponse);
        }, new ErrorConsumer() {
            @Override
            public void onError2(int response, String errorMsg) {
                getView().onError(errorMsg);
            }
        }));
    }

    @Override
    public void addSubscription(Disposable disposable) {
        onCommentPosted(disposable);
    }

    /**
     * Sends the signal with first argument 2 and last argument 2; cancelCall and timeoutCall
     * differ only in that last argument (1 and 3) and in which view callback goes with it.
     */
    @Override
    public void refuseCall(String userId, String url) {
        getView().sendCallSignal(2, url, userId, 2);
        getView().onCallRejected();
    }

    @Override
    public void stopWaiting() {
        Logger.log("VideoCall", "unregisterWaitForResponseDisposable");
        // Clearing the field after handing it to handleBindResponse is what lets a later
        // startCallFlow build a fresh countdown; when nothing is waiting this only logs.
        if (waitDisposable != null) {
            handleBindResponse(waitDisposable);
            waitDisposable = null;
        }
    }

    @Override
    public void startCallFlow() {
        Logger.log("VideoCall", "registerWaitForResponseDisposable");
        // The null guard keeps a repeated start from creating a second countdown while one is
        // pending.
        if (waitDisposable == null) {
            waitDisposable = TimerObservables.countdown(1, 30,TimeUnit.SECONDS).subscribe(aLong -> {
                // Only an emitted value of 0 reaches onMatchTimeout; every other tick is ignored.
                if(aLong  == 0){
                    Logger.log("VideoCall", "waiting for response countdown time out");
                    getView().onMatchTimeout();
                }
            });
        }
        // Runs whether or not a new countdown was created, so on a repeated call the existing
        // disposable is passed again.
        onCommentPosted(waitDisposable);
    }

    @Override
    public void stopMatching() {
        // Success is ignored and errors are only logged, so the view is never told whether ending
        // the call worked.
        onCommentPosted(callApi.endCall()
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse emptyResponse) {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        Logger.debug("message " + errorMsg);
                    }
                }));
    }

    @Override
    public void cancelCall(String userId, String url) {
        getView().sendCallSignal(2, url, userId, 1);
        getView().onCallRejected();
    }

    @Override
    public void timeoutCall(String userId, String url) {
        // Unlike refuseCall and cancelCall, the view callback runs before the signal is sent.
        getView().onCallDismiss();
        getView().sendCallSignal(2, url, userId, 3);
    }


    @Override
    public void sendWaitRequest(String from, int gender, int calltype) {
        AnalyticsManager.getInstance().onEvent("chat_request_chat_start");
        // The third request argument is always the empty string here.
        onCommentPosted(callApi.requestCall(from, gender, "", calltype).subscribe(userInfoResponse -> {
                    getView().onChatStartSuccess(userInfoResponse);
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        getView().onChatStartFailed(errorCode, errorMsg, calltype);
                        // Error code 21 additionally resumes the shared ChatConnection, after the
                        // view has already been told of the failure.
                        if (errorCode == 21) {
                            ChatConnection.getInstance().resume();
                        }
                    }
                }
        ));
    }


    @Override
    public void requestMatchHost(String url) {
        onCommentPosted(callApi.getCallUsers(url)
                .subscribe(userListResponse -> {
                    getView().onRecommendLoaded(userListResponse);
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        Logger.debug("message " + errorMsg);
                        // The error code becomes part of the event name, so code 500 is tracked as
                        // call_wait_get_match_host_error_500; the view is then told the call was
                        // cancelled.
                        AnalyticsManager.getInstance().onEvent("call_wait_get_match_host_error_" + errorCode);
                        getView().onCallCancelled();
                    }
                }));
    }
}
