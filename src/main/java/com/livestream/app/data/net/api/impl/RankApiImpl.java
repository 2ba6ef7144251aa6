package com.livestream.app.data.net.api.impl;

import com.velsavan.yalo.model.RankResponse;

import app.net.callback.ApiClientProvider;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import app.network.api.RankApi;
import io.reactivex.Observable;

/**
 * Ranking boards from the server; like the other repositories, handleResult runs before
 * applySchedulers.
 */
public class RankApiImpl implements RankApi {

    /**
     * cate is the board (1 daily, 2 total) and period the time span ("h", "d" or "w").
     */
    @Override
    public Observable<RankResponse> getRank(int cate, String period) {
        return ApiClientProvider.getApiService()
                .getRank(cate, period)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
