package app.network.api;

import com.velsavan.yalo.model.UserListResponse;

import io.reactivex.Observable;

public interface UserListApi {
    Observable<UserListResponse> getNearbyUsers(int area, int page);

    Observable<UserListResponse> getOnlineUsers(int page);

    Observable<UserListResponse> getUserList(int page);

    Observable<UserListResponse> getUserListByPage(int area, int page);

    /**
     * area and page are adjacent ints, so swapping them still compiles.
     */
    Observable<UserListResponse> getUserListByRange(int area, int page, int listSign);
}
