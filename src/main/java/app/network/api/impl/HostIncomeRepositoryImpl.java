package app.network.api.impl;

import app.net.callback.ApiClientProvider;
import app.network.api.HostIncomeApi;
import app.net.rx.ResultTransformers;

import com.velsavan.yalo.model.beand.HostIncomeResponse;

import u3b43.u1729.ud9c_2;

/**
 * Host income calls apply handleResult() but no scheduler transformer, so callers pick the threads
 * themselves.
 */
public class HostIncomeRepositoryImpl implements HostIncomeApi {
    @Override
    public ud9c_2<HostIncomeResponse> getHostIncome(String code) {

        return fetchHostIncomeByCode(code);
    }

    @Override
    public ud9c_2<HostIncomeResponse> getHostIncomeDetail(String date) {

        return fetchHostIncome(date);
    }

    @Override
    public void saveHostIncome(String date, String userId, HostIncomeResponse hostIncomeResponse) {

    }

    /**
     * The date is passed to the service unchanged.
     */
    public final ud9c_2<HostIncomeResponse> fetchHostIncome(final String date){
        return ApiClientProvider.getApiService()
                .getHostIncomeDetail(date)
                .ᘖ(ResultTransformers.handleResult());
    }


    /**
     * The month parameter is forwarded as the argument of getHostIncomeByCode, which getHostIncome
     * fills with its code.
     */
    public ud9c_2<HostIncomeResponse> fetchHostIncomeByCode(final String month){
        return ApiClientProvider.getApiService()
                .getHostIncomeByCode(month)
                .ᘖ(ResultTransformers.handleResult());
    }


}
