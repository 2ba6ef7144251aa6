/*
 * Declares the actions a diamond store screen asks of its presenter: lifecycle hooks, loading
 * products and contacts, starting a purchase through one of four payment channels, and checking an
 * order.
 */
package app.diamond.store.contract;

import android.app.Activity;

import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;

public interface DiamondStorePresenter {

    void onDestroy();
    void onStart();
    void onResume();
    void loadProducts();
    void purchaseGooglePlay(Activity activity, DiamondGPStoreListBean product);
    void purchasePaypal(DiamondGPStoreListBean product);
    void loadContacts();
    void purchasePaytm(DiamondGPStoreListBean product);
    void verifyUpiOrder(String orderId);
    void purchaseUpi(DiamondGPStoreListBean product);
}
