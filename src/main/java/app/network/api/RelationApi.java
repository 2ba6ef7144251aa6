package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.BlockListResponse;
import com.velsavan.yalo.model.UserListResponse;

import u3b43.u1729.ud9c_2;

/**
 * getFollowers and getFollowing are paged by an int page, while getBlockList takes no page at all.
 */
public interface RelationApi {
    ud9c_2<EmptyResponse> follow(String userId);

    ud9c_2<BlockListResponse> getBlockList();

    ud9c_2<UserListResponse> getFollowers(int page);

    ud9c_2<UserListResponse> getFollowing(int page);

    ud9c_2<EmptyResponse> reportUser(String target, String channelId, String type);

    /**
     * relation is a bare int, and the call returns only EmptyResponse.
     */
    ud9c_2<EmptyResponse> updateRelation(String userId, int relation);

    ud9c_2<EmptyResponse> unFollow(String userId);
}
