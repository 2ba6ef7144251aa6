package app.network.api;

import com.velsavan.yalo.model.UserListResponse;

import u3b43.u1729.ud9c_2;

public interface UserListApi {
    ud9c_2<UserListResponse> getNearbyUsers(int page, int range);

    ud9c_2<UserListResponse> getOnlineUsers(int page);

    ud9c_2<UserListResponse> getUserList(int page);

    ud9c_2<UserListResponse> getUserListByPage(int page, int playerId);

    /**
     * type and page are adjacent ints, so swapping them still compiles.
     */
    ud9c_2<UserListResponse> getUserListByRange(int type, int page, int playerId);
}
