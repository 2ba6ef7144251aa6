package app.network.api.impl;

import com.velsavan.yalo.model.CallsRecordResponse;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.VChatMsg;

import app.net.callback.ApiClientProvider;
import app.network.api.CallApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import io.reactivex.Observable;

/**
 * Call requests over the app's ApiService. Like the other repositories, every call runs
 * handleResult first and applySchedulers second.
 */
public class CallApiImpl implements CallApi {

    /**
     * Reports a call request that will not go on, for example when the caller is short of gold.
     */
    @Override
    public Observable<EmptyResponse> endCall() {
        return ApiClientProvider.getApiService()
                .getInvalidRequests()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<CallsRecordResponse> getCallRecord(int page) {
        return ApiClientProvider.getApiService()
                .getCallRecord(page)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Hosts recommended in place of the one who did not answer; query is that host's aid.
     */
    @Override
    public Observable<UserListResponse> getCallUsers(String query) {
        return ApiClientProvider.getApiService()
                .getRecommendedHosts(query)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Starts a call: anchorId is the callee's aid, residueTime the call type, token the index id
     * and userId the from type, in the order /chat/start takes them.
     */
    @Override
    public Observable<VChatMsg> requestCall(String anchorId, int residueTime, String token, int userId) {
        return ApiClientProvider.getApiService()
                .startChat(anchorId, residueTime, token, userId)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
