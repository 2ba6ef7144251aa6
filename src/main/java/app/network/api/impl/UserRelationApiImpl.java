/*
 * Implements RelationApi by mapping each call to one method of the shared API service, wrapped by
 * handleResult and then applySchedulers, with arguments passed through unchanged. Follow and
 * unfollow, the block list, follower and following pages, block status changes and user reports
 * are all plain forwards, and no state is kept in the class.
 */
package app.network.api.impl;

import com.velsavan.yalo.model.BlockListResponse;
import com.velsavan.yalo.model.UserListResponse;

import app.net.callback.ApiClientProvider;
import app.network.api.RelationApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import io.reactivex.Observable;

public class UserRelationApiImpl implements RelationApi {


    @Override
    public Observable<EmptyResponse> follow(String id) {
        return ApiClientProvider.getApiService()
                .follow(id)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> unFollow(String id) {
        // unFollow maps to the service's cancelFollow call.
        return ApiClientProvider.getApiService()
                .cancelFollow(id)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BlockListResponse> getBlockList() {
        return ApiClientProvider.getApiService()
                .getBlockList()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserListResponse> getFollowers(int offset) {
        // offset goes to listFans as given; there is no bounds check here, so any int, negative
        // included, reaches the service.
        return ApiClientProvider.getApiService()
                .listFans(offset)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserListResponse> getFollowing(int offset) {
        // Same paging pattern as getFollowers, but against listFollowing.
        return ApiClientProvider.getApiService()
                .listFollowing(offset)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> updateRelation(String uid, int status) {
        // uid and status are passed to handleBlocker; this class does not restrict status to
        // particular values.
        return ApiClientProvider.getApiService()
                .handleBlocker(uid, status)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> reportUser(String uid, String type, String topic) {
        // uid, type and topic are sent to reportUser in that order without validation.
        return ApiClientProvider.getApiService()
                .reportUser(uid, type, topic)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
