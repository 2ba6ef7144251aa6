package app.network.api;

import com.velsavan.yalo.model.UserListResponse;

import io.reactivex.Observable;

public interface UserListApi {
    Observable<UserListResponse> getNearbyUsers(int page, int range);

    Observable<UserListResponse> getOnlineUsers(int page);

    Observable<UserListResponse> getUserList(int page);

    Observable<UserListResponse> getUserListByPage(int page, int playerId);

    /**
     * type and page are adjacent ints, so swapping them still compiles.
     */
    Observable<UserListResponse> getUserListByRange(int type, int page, int playerId);
}
