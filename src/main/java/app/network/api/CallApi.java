package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.CallsRecordResponse;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.VChatMsg;

import u3b43.u1729.ud9c_2;

public interface CallApi {
    ud9c_2<EmptyResponse> endCall();

    ud9c_2<CallsRecordResponse> getCallRecord(int page);

    ud9c_2<UserListResponse> getCallUsers(String query);

    /**
     * anchorId and token are both Strings, so swapping them still compiles.
     */
    ud9c_2<VChatMsg> requestCall(String anchorId, int residueTime, String token, int userId);
}
