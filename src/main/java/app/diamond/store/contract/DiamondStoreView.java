/*
 * Declares what the presenter can do to the diamond store screen: show the server product list and
 * store listings, open payment links or orders, switch loading states, and report success,
 * pending, failure or unavailable billing. findProduct lets the presenter map a store product id
 * back to a list bean; a null result makes onProductPurchased stop.
 */
package app.diamond.store.contract;

import com.velsavan.yalo.model.PaytmResponse;
import com.velsavan.yalo.model.UPIResponse;
import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;
import com.velsavan.yalo.model.beanb.DiamondGPStoreResponse;
import com.velsavan.yalo.model.beand.ContactResponse;

import java.util.List;

import app.ui.base.PresenterView;
import core.billing.model.SkuDetails;

public interface DiamondStoreView extends PresenterView<DiamondStorePresenter> {

    void showGoodsList(DiamondGPStoreResponse response);

    void showGoogleProducts(List<SkuDetails> skuDetails);

    void showContacts(ContactResponse response);

    void openPaypalUrl(String url);

    void showPaytmOrder(PaytmResponse response);

    void showUpiOrder(UPIResponse response);

    void showVerifyFailed(String orderId);

    void showLoading(int flag);

    void showProgress();

    void hideLoading();

    void onError(String errMsg);

    void showPurchaseSuccess(boolean isFirstConsumption, String currency, String orderPrice, int orderGold);

    void showPurchasePending();

    DiamondGPStoreListBean findProduct(String googlePlayPid);

    void showBillingUnavailable();

    void showLoadFailed();
}
