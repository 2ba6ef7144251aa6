/*
 * Exposes host income lookups as observables built on the shared API service. getHostIncome and
 * getHostIncomeDetail each delegate to a public fetch method, which calls one service endpoint and
 * composes ResultTransformers.handleResult.
 */
package app.network.api.impl;

import app.net.callback.ApiClientProvider;
import app.network.api.HostIncomeApi;
import app.net.rx.ResultTransformers;

import com.velsavan.yalo.model.beand.HostIncomeResponse;

import io.reactivex.Observable;

public class HostIncomeRepositoryImpl implements HostIncomeApi {
    @Override
    public Observable<HostIncomeResponse> getHostIncome(String code) {

        return fetchHostIncomeByCode(code);
    }

    @Override
    public Observable<HostIncomeResponse> getHostIncomeDetail(String date) {

        return fetchHostIncome(date);
    }

    @Override
    public void saveHostIncome(String date, String userId, HostIncomeResponse hostIncomeResponse) {

    }

    /**
     * Unlike the other repositories' calls, no RxSchedulers transformer is composed here or in
     * fetchHostIncomeByCode, so only handleResult is added to the raw service observable.
     */
    public final Observable<HostIncomeResponse> fetchHostIncome(final String date){
        return ApiClientProvider.getApiService()
                .getHostBill(date)
                .compose(ResultTransformers.handleResult());
    }


    /**
     * The month parameter is forwarded as the argument of getChatCount, which getHostIncome
     * fills with its code.
     */
    public Observable<HostIncomeResponse> fetchHostIncomeByCode(final String month){
        return ApiClientProvider.getApiService()
                .getChatCount(month)
                .compose(ResultTransformers.handleResult());
    }


}
