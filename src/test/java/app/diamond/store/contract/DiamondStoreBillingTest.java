package app.diamond.store.contract;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.me.mec.store.YaloStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.aspect.SingleClickAspect;
import app.login.UserManager;
import localserver.State;

/**
 * Buying gold in the store: the store lists the server's goods, a Google Play purchase goes through the billing
 * stand-in (unpaid unless the test set a purchase) and a purchase it reports is verified with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DiamondStoreBillingTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    State.User me;
    YaloStore store;
    DiamondStorePresenterImpl presenter;

    @Before
    public void openStore() throws Exception {
        BillingProcessor.clearTestPurchases();
        me = local.server.state.user(local.use(local.signIn("buyer@example.com", "Buyer")).uid);
        store = Robolectric.buildActivity(YaloStore.class).setup().get();
        presenter = (DiamondStorePresenterImpl) store.presenter;
        waitFor(() -> store.productAdapter.getData().size() == local.server.state.goods.size());
    }

    /** clicks the store's product at index, then Google Play in the pay-type sheet; returns the sheet */
    Dialog buyWithGooglePlay(int index) throws Exception {
        store.recyclerView.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(R.id.purchase_buy_text).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView payTypes = sheet.findViewById(R.id.pay_type_list);
        ShadowLooper.idleMainLooper();
        SingleClickAspect.lastClickTime = 0;
        payTypes.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    @Test
    public void storeListsServerGoodsAndAPurchaseWithoutOneSetStaysUnpaid() throws Exception {
        assertEquals(local.server.state.goods.get(1).sku, store.productAdapter.getData().get(1).googlePlayPid);
        int gold = me.gold;

        buyWithGooglePlay(1);

        assertEquals(local.server.state.goods.get(1).sku, presenter.selectedProduct.googlePlayPid);
        assertTrue(presenter.purchaseStore.getAllPurchases().isEmpty());
        assertEquals(gold, me.gold);
        assertEquals(gold, UserManager.getInstance().getGold());
    }

    static String purchase(String orderId, String sku, String token) {
        return "{" + (orderId == null ? "" : "\"orderId\":\"" + orderId + "\",") + "\"packageName\":\"com.velsavan.yalo\","
                + "\"productId\":\"" + sku + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}";
    }

    @Test
    public void purchaseSetByTheTestIsVerifiedAndTheGoldRises() throws Exception {
        State.Goods goods = local.server.state.goods.get(1);
        BillingProcessor.setTestPurchase(goods.sku, purchase("GPA.1234-5678-9012-34567", goods.sku, "token-1"));
        int gold = me.gold;

        buyWithGooglePlay(1);
        waitFor(() -> UserManager.getInstance().getGold() != gold);

        assertEquals(gold + goods.gold + goods.rewardGold, me.gold);
        assertEquals(me.gold, UserManager.getInstance().getGold());
        assertTrue(presenter.purchaseStore.getAllPurchases().isEmpty());
    }

    @Test
    public void aPurchaseTheServerCannotVerifyStaysStoredAndOneItHandledIsDropped() throws Exception {
        State.Goods goods = local.server.state.goods.get(0);
        int gold = me.gold;
        BillingProcessor.setTestPurchase(goods.sku, purchase(null, goods.sku, "token-no-order"));
        Dialog sheet = buyWithGooglePlay(0);
        // the verify-failed dialog follows the pay-type sheet
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet);
        assertEquals(1, presenter.purchaseStore.getAllPurchases().size());

        local.server.state.googleOrders.add("GPA.1111-2222-3333-44444");
        BillingProcessor.setTestPurchase(goods.sku, purchase("GPA.1111-2222-3333-44444", goods.sku, "token-handled"));
        buyWithGooglePlay(0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, presenter.purchaseStore.getAllPurchases().size());
        assertEquals("token-no-order", presenter.purchaseStore.getAllPurchases().get(0).purchaseToken);
        assertEquals(gold, me.gold);
    }
}
