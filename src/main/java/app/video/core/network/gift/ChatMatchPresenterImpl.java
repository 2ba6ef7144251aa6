package app.video.core.network.gift;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import app.common.log.Logger;
import app.net.connection2.ChatConnection;
import app.ui.util.TimerObservables;
import app.net.callback.ErrorConsumer;
import app.network.api.CallApi;
import app.network.api.UserApi;
import app.video.core.net.http.api.impl.CallApiImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.net.model.EmptyResponse;
import app.analytics.AnalyticsManager;
import app.video.core.ui.base.BasePresenter;

import u3b43.u1729.u1ee1.u3b62_2;
import u3b43.u1729.u4068.u1729_2;

public class ChatMatchPresenterImpl extends BasePresenter<ChatMatchView> implements ChatMatchPresenter {

    public u3b62_2 waitDisposable;
    public UserApi userApi;
    public CallApi callApi;

    public ChatMatchPresenterImpl(@NonNull ChatMatchView view) {
        super(view);
        userApi = new UserRepositoryImpl();
        callApi = new CallApiImpl();
        getView().setPresenter(this);
    }

    @Override
    public void fetchUserInfo(String hostId) {
        onCommentPosted(userApi.fetchUserInfo(hostId).ᘖ(userInfoResponse -> {
            getView().onUserInfoLoaded(userInfoResponse);
        }, new ErrorConsumer() {
            @Override
            public void onError2(int response, String errorMsg) {
                getView().onError(errorMsg);
            }
        }));
    }

    @Override
    public void bindSubscription(u3b62_2 disposable) {
        onCommentPosted(disposable);
    }

    @Override
    public void onCallAccepted(String userId, String url) {
        getView().showCallRequest(2, url, userId, 2);
        getView().onCallStarting();
    }

    @Override
    public void unregisterWaitForResponse() {
        Logger.log("VideoCall", "unregisterWaitForResponseDisposable");
        if (waitDisposable != null) {
            handleBindResponse(waitDisposable);
            waitDisposable = null;
        }
    }

    @Override
    public void registerWaitForResponse() {
        Logger.log("VideoCall", "registerWaitForResponseDisposable");
        if (waitDisposable == null) {
            waitDisposable = TimerObservables.countdown(1, 30,TimeUnit.SECONDS).㗰(aLong -> {
                if(aLong  == 0){
                    Logger.log("VideoCall", "waiting for response countdown time out");
                    getView().onWaitTimeout();
                }
            });
        }
        onCommentPosted(waitDisposable);
    }

    @Override
    public void endCall() {
        onCommentPosted(callApi.endCall()
                .㗰(new u1729_2<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse emptyResponse) {

                    }
                }));
    }

    @Override
    public void onCallRequested(String userId, String url) {
        getView().showCallRequest(2, url, userId, 1);
        getView().onCallStarting();
    }

    @Override
    public void onCallCancelled(String userId, String url) {
        getView().onPreMatch();
        getView().showCallRequest(2, url, userId, 3);
    }


    @Override
    public void requestCall(String from, int gender, int calltype) {
        AnalyticsManager.getInstance().onEvent("chat_request_chat_start");
        onCommentPosted(callApi.requestCall(from, gender, "", calltype).ᘖ(userInfoResponse -> {
                    getView().onMatchFound(userInfoResponse);
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        getView().onRequestError(errorCode, errorMsg, gender);
                        if (errorCode == 21) {
                            ChatConnection.getInstance().resume();
                        }
                    }
                }
        ));
    }


    @Override
    public void fetchCallUsers(String url) {
        onCommentPosted(callApi.getCallUsers(url)
                .ᘖ(userListResponse -> {
                    getView().onUserListLoaded(userListResponse);
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        Logger.debug("message " + errorMsg);
                        AnalyticsManager.getInstance().onEvent("call_wait_get_match_host_error_" + errorCode);
                        getView().onMatchError();
                    }
                }));
    }
}
