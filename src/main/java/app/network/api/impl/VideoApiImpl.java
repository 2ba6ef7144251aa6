/*
 * Forwards VideoApi calls to the shared API service, each through handleResult and then
 * applySchedulers. Most pass their arguments straight through to deleteVideo, addLike,
 * getVideoInfo and addVideo, while updateVideo first packs id and cost into an UnlockVideoModel.
 */
package app.network.api.impl;

import com.velsavan.yalo.model.UnlockVideoModel;
import com.velsavan.yalo.model.VideoInfo;

import app.net.callback.ApiClientProvider;
import app.network.api.VideoApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import io.reactivex.Observable;

public class VideoApiImpl implements VideoApi {


    @Override
    public Observable<EmptyResponse> deleteVideo(String id) {
        return ApiClientProvider.getApiService()
                .deleteVideo(id)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> updateVideoStatus(String id, String type, int relation) {
        // updateVideoStatus calls addLike with id, type and relation in that order.
        return ApiClientProvider.getApiService()
                .addLike(id, type, relation)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<VideoInfo> getVideoInfo(String id) {
        return ApiClientProvider.getApiService()
                .getVideoInfo(id)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> likeVideo(String id) {
        // likeVideo maps to addVideo and sends only the id.
        return ApiClientProvider.getApiService()
                .addVideo(id)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> updateVideo(String id, String cost) {
        // A new UnlockVideoModel is built on each call from id and cost; cost stays a String and
        // is not parsed here.
        return ApiClientProvider.getApiService()
                .unlockVideo(new UnlockVideoModel(id, cost))
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
