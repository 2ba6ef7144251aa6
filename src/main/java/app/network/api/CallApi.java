/*
 * Declares call operations whose results come back as RxJava Observables of typed response models.
 */
package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.CallsRecordResponse;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.VChatMsg;

import io.reactivex.Observable;

public interface CallApi {
    Observable<EmptyResponse> endCall();

    Observable<CallsRecordResponse> getCallRecord(int page);

    Observable<UserListResponse> getCallUsers(String query);

    /**
     * String and int parameters alternate, so swapping the two Strings or the two ints still
     * compiles.
     */
    Observable<VChatMsg> requestCall(String anchorId, int residueTime, String token, int userId);
}
