package core.app.common.data.net.api.impl;

import com.velsavan.yalo.model.PremiumItemResponse;

import app.net.callback.ApiClientProvider;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import app.network.api.PremiumApi;
import io.reactivex.Observable;

/**
 * Premium products and the purchase of one with gold. Every call runs handleResult first and
 * applySchedulers second.
 */
public class PremiumApiImpl implements PremiumApi {

    /**
     * itemId is the pid of the product; the server takes its price in gold.
     */
    @Override
    public Observable<EmptyResponse> buyPremium(String itemId) {
        return ApiClientProvider.getApiService()
                .buyPremium(itemId)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<PremiumItemResponse> getPremiumItems() {
        return ApiClientProvider.getApiService()
                .getPremiumProducts()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
