package app.network.api.impl;

import com.velsavan.yalo.model.UserListResponse;

import app.net.callback.ApiClientProvider;
import app.network.api.RecommendApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import u3b43.u1729.ud9c_2;

/**
 * Implements RecommendApi, not a friend interface; each call runs handleResult, then
 * applySchedulers.
 */
public class FriendApiImpl implements RecommendApi {


    @Override
    public ud9c_2<UserListResponse> getRecommendedUsers() {
        return ApiClientProvider.getApiService()
                .getRecommendedUsers()
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> getHotVideos() {
        return ApiClientProvider.getApiService()
                .getHotVideos()
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> getNewVideos() {
        return ApiClientProvider.getApiService()
                .getNewVideos()
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }
}
