/*
 * Declares recommendation calls; both video queries return EmptyResponse, so only
 * getRecommendedUsers yields typed data.
 */
package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.UserListResponse;

import io.reactivex.Observable;

public interface RecommendApi {
    Observable<EmptyResponse> getHotVideos();

    Observable<EmptyResponse> getNewVideos();

    Observable<UserListResponse> getRecommendedUsers();
}
