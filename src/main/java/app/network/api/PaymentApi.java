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

import u3b43.u1729.ud9c_2;

/**
 * linkPaypal and linkPaytm take request beans, while linkUpi takes a raw vpa String.
 */
public interface PaymentApi {
    ud9c_2<DiamondGPStoreResponse> getGpStore();

    ud9c_2<VerifyResponse> verifyPayment(String data);

    ud9c_2<MoneyDetailResponse> getMoneyDetail(int page);

    ud9c_2<PaypalResponse> linkPaypal(PaypallinkBean bean);

    ud9c_2<PaytmResponse> linkPaytm(PaytmlinkBean bean);

    ud9c_2<PayOrderPatchResponse> patchPayOrder(String data, int payType);

    ud9c_2<ContactResponse> getContact();

    ud9c_2<UPIResponse> linkUpi(String vpa);

    /**
     * Takes the same vpa String as linkUpi but returns a different response type.
     */
    ud9c_2<UPIVerifyResponse> verifyUpi(String vpa);

}
