package app.client.core.net.http.api.impl;

import com.velsavan.yalo.model.PayOrderPatchResponse;
import com.velsavan.yalo.model.PaypalResponse;
import com.velsavan.yalo.model.PaypallinkBean;
import com.velsavan.yalo.model.PaytmResponse;
import com.velsavan.yalo.model.PaytmlinkBean;
import com.velsavan.yalo.model.UPIResponse;
import com.velsavan.yalo.model.UPIVerifyResponse;
import com.velsavan.yalo.model.UPIlinkBean;
import com.velsavan.yalo.model.VerifyResponse;
import com.velsavan.yalo.model.beanb.DiamondGPStoreResponse;
import com.velsavan.yalo.model.beanc.MoneyDetailResponse;
import com.velsavan.yalo.model.beand.ContactResponse;

import app.net.callback.ApiClientProvider;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import app.network.api.PaymentApi;
import io.reactivex.Observable;

/**
 * Store, pay and statement calls. Every call runs handleResult first and applySchedulers second,
 * so results arrive on the main thread.
 */
public class PaymentApiImpl implements PaymentApi {

    @Override
    public Observable<DiamondGPStoreResponse> getGpStore() {
        return ApiClientProvider.getApiService()
                .getGoodsList()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * data is the JSON of a GPPurchase, sent as the body as it is.
     */
    @Override
    public Observable<VerifyResponse> verifyPayment(String data) {
        return ApiClientProvider.getApiService()
                .verifyGooglePay(data)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * page is the statement page to read.
     */
    @Override
    public Observable<MoneyDetailResponse> getMoneyDetail(int page) {
        return ApiClientProvider.getApiService()
                .getStatement(page)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<PaypalResponse> linkPaypal(PaypallinkBean bean) {
        return ApiClientProvider.getApiService()
                .payPaypal(bean)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<PaytmResponse> linkPaytm(PaytmlinkBean bean) {
        return ApiClientProvider.getApiService()
                .payPaytm(bean)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * data is the order id and payType the order type of the order to claim.
     */
    @Override
    public Observable<PayOrderPatchResponse> patchPayOrder(String data, int payType) {
        return ApiClientProvider.getApiService()
                .patchOrder(data, payType)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<ContactResponse> getContact() {
        return ApiClientProvider.getApiService()
                .getCustomInfo()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * The value is the product id; it goes to the server as the pid of a UPIlinkBean.
     */
    @Override
    public Observable<UPIResponse> linkUpi(String vpa) {
        return ApiClientProvider.getApiService()
                .payUpi(new UPIlinkBean(vpa))
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * The value is the order id that the UPI app returned as txnRef.
     */
    @Override
    public Observable<UPIVerifyResponse> verifyUpi(String vpa) {
        return ApiClientProvider.getApiService()
                .verifyUpi(vpa)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
