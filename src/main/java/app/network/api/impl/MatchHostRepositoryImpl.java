/*
 * Starts and cancels host matching through the shared API service. Both calls pass the raw
 * observable through handleResult and then applySchedulers, in that order, so result handling is
 * composed before the scheduler transformer.
 */
package app.network.api.impl;

import app.net.callback.ApiClientProvider;
import app.network.api.MatchApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;

import com.velsavan.yalo.model.beanc.MatchHostResponse;

import io.reactivex.Observable;

public class MatchHostRepositoryImpl implements MatchApi {
    @Override
    public Observable<MatchHostResponse> getMatchHost() {
        return ApiClientProvider.getApiService()
                .startMatch()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> cancelMatch(String match_id) {
        // The match_id is forwarded unchanged; no check is made here for null or empty ids.
        return ApiClientProvider.getApiService()
                .cancelMatch(match_id)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
