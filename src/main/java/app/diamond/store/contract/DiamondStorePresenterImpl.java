/*
 * Drives a diamond store screen: it loads the product list from the payment server, asks the
 * billing processor for matching store listings, and runs four payment channels, reporting each
 * result to the view and to analytics. A store purchase goes from purchaseGooglePlay to the
 * billing callback onProductPurchased, which saves the purchase and starts a consume. It then
 * reaches onPurchaseConsumed, which fills in the listing price and sends the purchase to the
 * server in verifyGpPurchase. The other channels request a link or order from the server and pass
 * it to the view. The billing processor is built in the constructor, connected in onStart and
 * released in onDestroy.
 */
package app.diamond.store.contract;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.velsavan.yalo.db.model.GPPurchase;
import com.velsavan.yalo.model.PaypallinkBean;
import com.velsavan.yalo.model.PaytmlinkBean;
import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;
import com.velsavan.yalo.model.beanb.DiamondGPStoreResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.analytics.AnalyticsManager;
import app.db.PurchaseRepository;
import app.db.PurchaseRepositoryProvider;
import app.login.UserManager;
import app.net.callback.ErrorConsumer;
import app.network.api.PaymentApi;
import app.client.core.net.http.api.impl.PaymentApiImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.network.util.JsonUtils;
import app.ui.base.BasePresenter;
import app.util.common.PreferenceUtils;
import core.billing.model.BillingError;
import core.billing.model.SkuDetails;
import core.billing.model.TransactionDetails;
import app.util.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Serves as the billing processor's handler as well as the presenter, so billing results come back
 * through the overridden on… methods below.
 */
public class DiamondStorePresenterImpl extends BasePresenter<DiamondStoreView> implements DiamondStorePresenter, BillingProcessor.IBillingHandler {

    /**
     * Created with this presenter as its handler and initialized in the constructor; every listing
     * query, purchase and consume goes through it.
     */
    public BillingProcessor billingProcessor;
    /**
     * Holds purchases awaiting server verification: onProductPurchased saves them,
     * verifyGpPurchase removes one on success or on code 90, and onBillingError removes by product
     * id on code 7.
     */
    public PurchaseRepository purchaseStore;

    public PaymentApi api;

    /**
     * Last product chosen by the store, Paytm or PayPal flow, but not UPI; onBillingError reads it
     * and does nothing for codes 7 and 8 while it is null.
     */
    public DiamondGPStoreListBean selectedProduct;

    /**
     * Guards against consuming twice: set after the consume call in onGpPurchaseSuccess, cleared
     * by both onPurchaseConsumed and onBillingError.
     */
    public boolean consumed;

    /**
     * Builds the server API and the billing processor, then registers itself with the view;
     * onStart registers again and connects billing.
     */
    public DiamondStorePresenterImpl(Context context, DiamondStoreView view) {
        super(view);
        new UserRepositoryImpl();
        api = new PaymentApiImpl();
        billingProcessor = new BillingProcessor(context, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
        billingProcessor.initialize();
        purchaseStore = PurchaseRepositoryProvider.getPurchaseRepository();
        getView().setPresenter(this);
    }
    @Override
    public void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume(){
        billingProcessor.loadOwnedPurchasesFromGoogle();
    }

    @Override
    public void loadProducts() {
        DiamondStoreView view = getView();
        view.showLoading(0);

        // On success the response goes to queryGooglePlaySkus, which hides loading; on failure an
        // analytics event is logged and the server message is shown.
        onCommentPosted(api.getGpStore().subscribe(this::queryGooglePlaySkus, new ErrorConsumer() {
            @Override
            public void onError2(int errCode, String errMsg) {
                AnalyticsManager.getInstance().onEvent("gp_goods_init_failed");
                getView().onError(errMsg);
            }
        }));
    }

    /**
     * Called first by the store, Paytm and PayPal flows, so preferences hold the last product one
     * of them started with; purchaseUpi does not call it.
     */
    public final void recordProductAttributes(DiamondGPStoreListBean bean) {
        // Remember currency, default price and gold of the chosen product
        PreferenceUtils.putString2("currency", bean.currency);
        PreferenceUtils.putString2("default_price", bean.default_price);
        PreferenceUtils.putInt2("pay_gold", bean.gold);
    }
    @Override
    public void onStart() {
        getView().setPresenter(this);
        billingProcessor.connect();
    }

    public final void reportPurchaseFailed() {
        AnalyticsManager.getInstance().onEvent("gp_purchase_failed");
    }
    @Override
    public void loadContacts() {
        onCommentPosted(api.getContact().subscribe(response -> {
            getView().showContacts(response);
        }, new ErrorConsumer() {
            @Override
            public void onError2(int errCode, String errMsg) {
                getView().showLoadFailed();
            }
        }));
    }

    @Override
    public void purchasePaytm(DiamondGPStoreListBean product) {
        // Sends only the product pid; an error logs an event named after its code, so code 500
        // gives paytm_url_500.
        recordProductAttributes(product);
        AnalyticsManager.getInstance().onEvent("paytm_purchase_start");
        getView().showProgress();
        PaytmlinkBean paytmlinkBean = new PaytmlinkBean();
        paytmlinkBean.pid = product.pid;
        selectedProduct = product;
        onCommentPosted(api.linkPaytm(paytmlinkBean).subscribe(response -> {
            getView().hideLoading();
            getView().showPaytmOrder(response);
        }, new ErrorConsumer() {
            @Override
            public void onError2(int errCode, String errMsg) {
                AnalyticsManager.getInstance().onEvent(String.format(Locale.ENGLISH, "paytm_url_%d", errCode));

                getView().hideLoading();
                getView().onError(errMsg);
            }
        }));
    }


    @Override
    public void verifyUpiOrder(String orderId) {
        getView().showProgress();

        // Success shows the currency, amount and gold from the server reply, with the
        // first-purchase flag always false.
        onCommentPosted(api.verifyUpi(orderId)
                .subscribe(response -> {
                    getView().hideLoading();
                    AnalyticsManager.getInstance().onEvent("upi_purchase_success");
                    getView().showPurchaseSuccess(false, response.currency, response.amount, response.gold);
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errCode, String errMsg) {
                        AnalyticsManager.getInstance().onEvent("upi_verify_failed");
                        getView().hideLoading();
                        getView().onError(errMsg);
                    }
                }));
    }

    /**
     * Sends the purchase as JSON and handles the reply on the main thread. On success it stores
     * the order id, drops the saved purchase, shows success with the first-charge flag set only
     * when first_charge is 1, and reloads products.
     */
    public final void verifyGpPurchase(GPPurchase purchase) {
        AnalyticsManager.getInstance().onEvent("gp_purchase_verify");

        onCommentPosted(api.verifyPayment(JsonUtils.toJson(purchase))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    PreferenceUtils.putString2("ORDER_ID", purchase.orderId);
                    purchaseStore.removePurchase(purchase);
                    getView().showPurchaseSuccess(response != null && response.first_charge == 1,
                            purchase.currency, purchase.price, response.gold);
                    loadProducts();
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errCode, String errMsg) {
                        // The event name carries the code, so code 90 logs
                        // gp_purchase_verify_failed_90.
                        AnalyticsManager.getInstance().onEvent("gp_purchase_verify_failed_" + errCode);

                        getView().hideLoading();
                        if (errCode == 90) {
                            // code 90: drop the stored purchase
                            purchaseStore.removePurchase(purchase);
                            getView().onError(errMsg);
                        } else {
                            // Any other code keeps the saved purchase and shows the verify-failed
                            // view with its order id.
                            getView().showVerifyFailed(purchase.orderId);
                        }
                    }
                }));
    }

    /**
     * Consumes an owned product without opening a purchase flow. It is skipped while a consume
     * started by onGpPurchaseSuccess is pending, and unlike that method it leaves consumed
     * unchanged.
     */
    public final void consumeUnconsumed(String productId) {
        if (!consumed) {
            AnalyticsManager.getInstance().onEvent("gp_purchase_start_unconsumed");
            billingProcessor.consumePurchaseAsync(productId);
        }
    }
    @Override
    public void purchaseGooglePlay(Activity activity, DiamondGPStoreListBean product) {
        recordProductAttributes(product);
        AnalyticsManager.getInstance().onEvent("gp_purchase_start");
        // The support check applies only once the processor is initialized; before that the flow
        // goes straight on to isPurchased and purchase.
        if (billingProcessor.isInitialized() && !billingProcessor.isOneTimePurchaseSupported()) {
            getView().showBillingUnavailable();
            return;
        }
        selectedProduct = product;
        Logger.d("bean : " + product);
        // When isPurchased reports this id, no new purchase flow opens and consumeUnconsumed runs instead.
        if (billingProcessor.isPurchased(product.googlePlayPid)) {
            consumeUnconsumed(product.googlePlayPid);
        } else {
            // Passes the current user id as the developer payload of the purchase.
            billingProcessor.purchase(activity, product.googlePlayPid, UserManager.getInstance().getUid());
        }
    }

    @Override
    public void onSkuDetailsResponse(List<SkuDetails> skuDetails) {

        // Receives the listings requested by queryGooglePlaySkus and hands them to the view
        // unchanged.
        getView().showGoogleProducts(skuDetails);
    }

    @Override
    public void onProductPurchased(@Nullable TransactionDetails details) {
        Logger.d("on product purchased");
        // A null details counts as a failure. Otherwise the purchase is parsed from the original
        // JSON and given the price and currency of the matching list bean. If the view has no bean
        // for the id or parsing fails, nothing further happens and no consume starts.
        if (details == null) {
            reportPurchaseFailed();
        } else {
            String productId = details.getProductId();
            DiamondGPStoreListBean target = getView().findProduct(productId);
            GPPurchase purchase = JsonUtils.fromJson(details.getOriginalJson(), GPPurchase.class);
            if (target != null && purchase != null) {
                purchase.price = target.price;
                purchase.currency = target.currency;

                // Saved before the consume, so the record stays until verifyGpPurchase or
                // onBillingError removes it.
                purchaseStore.savePurchase(purchase);

                onGpPurchaseSuccess(purchase);
            }
        }
    }

    @Override
    public void purchasePaypal(DiamondGPStoreListBean product) {
        recordProductAttributes(product);
        AnalyticsManager.getInstance().onEvent("paypal_purchase_start");
        getView().showProgress();
        selectedProduct = product;
        PaypallinkBean paypallinkBean = new PaypallinkBean(selectedProduct);

        onCommentPosted(api.linkPaypal(paypallinkBean).subscribe(response -> {
            getView().hideLoading();
            String link = response.link;
            // An empty or missing link only hides loading and shows no error.
            if (!TextUtils.isEmpty(link)) {
                getView().openPaypalUrl(link);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int errCode, String errMsg) {
                AnalyticsManager.getInstance().onEvent(String.format(Locale.ENGLISH, "paypal_url_%d", errCode));
                getView().hideLoading();
                getView().onError(errMsg);
            }
        }));

    }

    @Override
    public void purchaseUpi(DiamondGPStoreListBean product) {
        AnalyticsManager.getInstance().onEvent("upi_purchase_start");
        getView().showProgress();

        // Unlike the other channels it neither records product attributes nor sets
        // selectedProduct; the server's UPI order is handed to the view as is.
        onCommentPosted(api.linkUpi(product.pid).subscribe(response -> {
            getView().hideLoading();
            getView().showUpiOrder(response);
        }, new ErrorConsumer() {
            @Override
            public void onError2(int errCode, String errMsg) {
                AnalyticsManager.getInstance().onEvent(String.format(Locale.ENGLISH, "upi_url_%d", errCode));

                getView().hideLoading();
                getView().onError(errMsg);
            }
        }));
    }
    /**
     * Shows the server list, then requests store listings for every googlePlayPid, in list order,
     * as in-app products. A null response returns before loading is hidden.
     */
    public final void queryGooglePlaySkus(DiamondGPStoreResponse response) {
        if (response == null) {
            return;
        }
        getView().hideLoading();
        getView().showGoodsList(response);
        List<DiamondGPStoreListBean> list = response.list;
        ArrayList<String> skuList = new ArrayList<>();
        for (DiamondGPStoreListBean bean : list) {
            skuList.add(bean.googlePlayPid);
        }
        billingProcessor.getSkuDetailsAsync(skuList, "inapp");
    }

    /**
     * Verifies the purchase with the server once the consume reports it done.
     */
    @Override
    public void onPurchaseConsumed(TransactionDetails transactionDetails ) {
        // Cleared first, so a later purchase or restore can start a consume again.
        consumed = false;
        String productId = transactionDetails.getProductId();

        SkuDetails skuDetails = billingProcessor.getPurchaseListingDetails(productId);
        GPPurchase purchase = JsonUtils.fromJson(transactionDetails.getOriginalJson(), GPPurchase.class);
        if (skuDetails != null) {
            purchase.currency = skuDetails.getCurrencyCode();
            // The listing price overrides the bean price saved earlier and is converted from
            // micros, so 1990000 becomes "1.99"; with no cached listing, the parsed JSON's price
            // and currency stay.
            purchase.price = String.valueOf(skuDetails.getPriceAmountMicros() / 1000000d);
        }
        purchase.state = 1;
        verifyGpPurchase(purchase);
    }
    @Override
    public void onPurchaseHistoryRestored(List<String> productIds) {
        // A null or empty list does nothing; each id goes through consumeUnconsumed, so every one
        // is skipped while a consume is pending.
        if (productIds != null && productIds.size() > 0) {
            for (String k : productIds) {
                consumeUnconsumed(k);
            }
        }
    }

    /**
     * Shows progress even when a consume is already pending, in which case no new consume starts
     * and the earlier one must finish first.
     */
    public final void onGpPurchaseSuccess(GPPurchase purchase) {
        AnalyticsManager.getInstance().onEvent("gp_purchase_success");
        getView().showProgress();
        if (!consumed) {
            billingProcessor.consumePurchaseAsync(purchase.productId);
            consumed = true;
        }
    }

    @Override
    public void onBillingError(BillingError error) {
        // Clears the consume guard first, so after any error a later purchase or restore can
        // consume again.
        consumed = false;
        // The event name carries the code, so code 8 logs gp_sdk_failed_8.
        AnalyticsManager.getInstance().trackFormattedEvent("gp_sdk_failed_%d", error.getErrorCode());

        DiamondStoreView view = getView();
        view.hideLoading();
        // Code 1 shows the pending state, code 8 consumes the selected product, code 7 drops its
        // saved purchase, and any other code shows the message.
        if (error.getErrorCode() == 1) {
            getView().showPurchasePending();
        } else if (error.getErrorCode() == 8) {

            if (selectedProduct != null) {
                consumeUnconsumed(selectedProduct.googlePlayPid);
            }
        } else if (error.getErrorCode() == 7) {
            if (selectedProduct != null) {
                purchaseStore.removeByProductId(selectedProduct.googlePlayPid);
            }
        } else {
            getView().onError(error.getErrorMessage());
        }
    }

}
