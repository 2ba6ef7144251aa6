package app.network.api.impl;

import com.velsavan.yalo.model.UnlockVideoModel;
import com.velsavan.yalo.model.VideoInfo;

import app.net.callback.ApiClientProvider;
import app.network.api.VideoApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import u3b43.u1729.ud9c_2;

/**
 * Each call runs handleResult first and applySchedulers second on the service result.
 */
public class VideoApiImpl implements VideoApi {


    @Override
    public ud9c_2<EmptyResponse> deleteVideo(String id) {
        return ApiClientProvider.getApiService()
                .deleteVideo(id)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> updateVideoStatus(String id, String type, int relation) {
        return ApiClientProvider.getApiService()
                .updateVideoStatus(id, type, relation)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<VideoInfo> getVideoInfo(String id) {
        return ApiClientProvider.getApiService()
                .getVideoInfo(id)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> likeVideo(String id) {
        return ApiClientProvider.getApiService()
                .likeVideo(id)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> updateVideo(String id, String cost) {
        return ApiClientProvider.getApiService()
                .updateVideo(new UnlockVideoModel(id, cost))
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }
}
