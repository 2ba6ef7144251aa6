package app.network.api.impl;

import app.net.callback.ApiClientProvider;
import app.network.api.MatchApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;

import com.velsavan.yalo.model.beanc.MatchHostResponse;

import u3b43.u1729.ud9c_2;

/**
 * Both match calls run through handleResult() and then applySchedulers().
 */
public class MatchHostRepositoryImpl implements MatchApi {
    @Override
    public ud9c_2<MatchHostResponse> getMatchHost() {
        return ApiClientProvider.getApiService()
                .getMatchHost()
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> cancelMatch(String match_id) {
        // match_id is forwarded as-is. A null or empty id is not checked here.
        return ApiClientProvider.getApiService()
                .cancelMatch(match_id)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }
}
