package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.UserListResponse;

import u3b43.u1729.ud9c_2;

/**
 * All three calls take no arguments; getRecommendedUsers returns the same UserListResponse type as
 * the UserListApi calls.
 */
public interface RecommendApi {
    ud9c_2<EmptyResponse> getHotVideos();

    ud9c_2<EmptyResponse> getNewVideos();

    ud9c_2<UserListResponse> getRecommendedUsers();
}
