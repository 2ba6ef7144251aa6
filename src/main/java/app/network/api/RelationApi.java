/*
 * Declares follow, block-list, follower paging, reporting and relation-update calls as RxJava
 * Observables.
 */
package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.BlockListResponse;
import com.velsavan.yalo.model.UserListResponse;

import io.reactivex.Observable;

public interface RelationApi {
    Observable<EmptyResponse> follow(String userId);

    Observable<BlockListResponse> getBlockList();

    Observable<UserListResponse> getFollowers(int page);

    Observable<UserListResponse> getFollowing(int page);

    /**
     * All three parameters are Strings, so passing them out of order still compiles.
     */
    Observable<EmptyResponse> reportUser(String target, String channelId, String type);

    Observable<EmptyResponse> updateRelation(String userId, int relation);

    Observable<EmptyResponse> unFollow(String userId);
}
