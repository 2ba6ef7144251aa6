package app.network.api.impl;

import com.velsavan.yalo.model.BlockListResponse;
import com.velsavan.yalo.model.UserListResponse;

import app.net.callback.ApiClientProvider;
import app.network.api.RelationApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import u3b43.u1729.ud9c_2;

/**
 * Every call here runs handleResult first and applySchedulers second; keep that order for new
 * calls.
 */
public class UserRelationApiImpl implements RelationApi {


    @Override
    public ud9c_2<EmptyResponse> follow(String id) {
        return ApiClientProvider.getApiService()
                .follow(id)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> unFollow(String id) {
        return ApiClientProvider.getApiService()
                .unFollow(id)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<BlockListResponse> getBlockList() {
        return ApiClientProvider.getApiService()
                .getBlockList()
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<UserListResponse> getFollowers(int offset) {
        return ApiClientProvider.getApiService()
                .getFollowers(offset)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<UserListResponse> getFollowing(int offset) {
        return ApiClientProvider.getApiService()
                .getFollowing(offset)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> updateRelation(String uid, int status) {
        return ApiClientProvider.getApiService()
                .updateRelation(uid, status)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> reportUser(String uid, String type, String topic) {
        return ApiClientProvider.getApiService()
                .reportUser(uid, type, topic)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }
}
