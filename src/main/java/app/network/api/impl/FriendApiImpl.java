/*
 * Supplies RecommendApi's three calls as Observables built on the shared API service, each wrapped
 * by handleResult and then applySchedulers. getRecommendedUsers fetches getRandomCallList, while
 * getHotVideos and getNewVideos call randomCallStart and randomCallEnd and emit only an
 * EmptyResponse.
 */
package app.network.api.impl;

import com.velsavan.yalo.model.UserListResponse;

import app.net.callback.ApiClientProvider;
import app.network.api.RecommendApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import io.reactivex.Observable;

public class FriendApiImpl implements RecommendApi {


    @Override
    public Observable<UserListResponse> getRecommendedUsers() {
        // Takes no argument and yields a UserListResponse, the same type the follower and
        // following lists use.
        return ApiClientProvider.getApiService()
                .getRandomCallList()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> getHotVideos() {
        return ApiClientProvider.getApiService()
                .randomCallStart()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> getNewVideos() {
        return ApiClientProvider.getApiService()
                .randomCallEnd()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
