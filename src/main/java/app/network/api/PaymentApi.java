/*
 * Declares payment operations as RxJava Observables: store listing, payment verification, paged
 * money detail, order patching, contact lookup and account linking for PayPal, Paytm and UPI.
 */
package app.network.api;

import com.velsavan.yalo.model.PayOrderPatchResponse;
import com.velsavan.yalo.model.PaypalResponse;
import com.velsavan.yalo.model.PaypallinkBean;
import com.velsavan.yalo.model.PaytmResponse;
import com.velsavan.yalo.model.PaytmlinkBean;
import com.velsavan.yalo.model.UPIResponse;
import com.velsavan.yalo.model.UPIVerifyResponse;
import com.velsavan.yalo.model.VerifyResponse;
import com.velsavan.yalo.model.beanb.DiamondGPStoreResponse;
import com.velsavan.yalo.model.beanc.MoneyDetailResponse;
import com.velsavan.yalo.model.beand.ContactResponse;

import io.reactivex.Observable;

public interface PaymentApi {
    Observable<DiamondGPStoreResponse> getGpStore();

    Observable<VerifyResponse> verifyPayment(String data);

    Observable<MoneyDetailResponse> getMoneyDetail(int page);

    Observable<PaypalResponse> linkPaypal(PaypallinkBean bean);

    Observable<PaytmResponse> linkPaytm(PaytmlinkBean bean);

    /**
     * payType is a bare int, so the type does not limit which values can be passed.
     */
    Observable<PayOrderPatchResponse> patchPayOrder(String data, int payType);

    Observable<ContactResponse> getContact();

    /**
     * UPI linking and verifying both take only the vpa string, unlike PayPal and Paytm linking,
     * which take beans.
     */
    Observable<UPIResponse> linkUpi(String vpa);

    Observable<UPIVerifyResponse> verifyUpi(String vpa);

}
