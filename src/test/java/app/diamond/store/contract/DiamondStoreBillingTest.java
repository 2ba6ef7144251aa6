/*
 * Runs the store screen against the local server from LocalServerRule. Each test signs in a buyer,
 * opens YaloStore, waits until its list holds as many products as the server has goods, and buys
 * through buyWith. Pay type 0 goes through BillingProcessor, whose result the test presets with
 * setTestPurchase. Types 1 and 3 start activities whose intents the test reads. Outcomes are
 * checked on the server's own state (user gold, orders, googleOrders) and on the client's
 * UserManager.
 */
package app.diamond.store.contract;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.velsavan.yalo.R;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.ui.act.me.mec.store.YaloStore;
import com.velsavan.yalo.ui.act.me.med.wallet.YaloMissOrder;
import com.velsavan.yalo.ui.act.me.med.wallet.YaloWallet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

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
        // Clears any purchase set by an earlier test, so a test that sets none gets no purchase.
        BillingProcessor.clearTestPurchases();
        // me is the server-side record of the signed-in buyer; its gold is compared with the
        // client's.
        me = local.server.state.user(local.use(local.signIn("buyer@example.com", "Buyer")).uid);
        store = Robolectric.buildActivity(YaloStore.class).setup().get();
        presenter = (DiamondStorePresenterImpl) store.presenter;
        // The product list loads asynchronously, so the test polls until it matches the server's
        // goods count.
        waitFor(() -> store.productAdapter.getData().size() == local.server.state.goods.size());
    }

    /** clicks the store's product at index, then the pay type (0 Google Play, 1 PayPal, 3 UPI) in the sheet; returns the sheet */
    Dialog buyWith(int index, int payType) throws Exception {
        // The product at index sits at adapter position index + 1.
        store.recyclerView.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(R.id.purchase_buy_text).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView payTypes = sheet.findViewById(R.id.pay_type_list);
        // Lets the sheet's list lay out its rows so the view holder lookup below finds them.
        ShadowLooper.idleMainLooper();
        // Resets the single-click time so this click, which comes right after the buy click, is
        // not dropped.
        SingleClickAspect.lastClickTime = 0;
        payTypes.findViewHolderForAdapterPosition(payType).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    @Test
    public void storeListsServerGoodsAndAPurchaseWithoutOneSetStaysUnpaid() throws Exception {
        // The row at data index 1 carries the sku of the server's goods at index 1 as its pid.
        assertEquals(local.server.state.goods.get(1).sku, store.productAdapter.getData().get(1).googlePlayPid);
        int gold = me.gold;

        buyWith(1, 0);

        assertEquals(local.server.state.goods.get(1).sku, presenter.selectedProduct.googlePlayPid);
        // With no preset purchase, nothing is stored locally and gold stays the same on both
        // server and client.
        assertTrue(presenter.purchaseStore.getAllPurchases().isEmpty());
        assertEquals(gold, me.gold);
        assertEquals(gold, UserManager.getInstance().getGold());
    }

    /**
     * Builds the purchase JSON that BillingProcessor reports; purchase(null, "s", "t") leaves out
     * the orderId key and gives
     * {"packageName":"com.velsavan.yalo","productId":"s",...,"purchaseToken":"t"}.
     */
    static String purchase(String orderId, String sku, String token) {
        return "{" + (orderId == null ? "" : "\"orderId\":\"" + orderId + "\",") + "\"packageName\":\"com.velsavan.yalo\","
                + "\"productId\":\"" + sku + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}";
    }

    @Test
    public void purchaseSetByTheTestIsVerifiedAndTheGoldRises() throws Exception {
        State.Goods goods = local.server.state.goods.get(1);
        BillingProcessor.setTestPurchase(goods.sku, purchase("GPA.1234-5678-9012-34567", goods.sku, "token-1"));
        int gold = me.gold;

        buyWith(1, 0);
        // Verification finishes asynchronously, so the test waits until the client's gold changes.
        waitFor(() -> UserManager.getInstance().getGold() != gold);

        // The server credits the goods' gold plus its reward; from 500, goods of 100 with a reward
        // of 10 give 610.
        assertEquals(gold + goods.gold + goods.rewardGold, me.gold);
        assertEquals(me.gold, UserManager.getInstance().getGold());
        // A purchase the server verified is not kept in the local purchase store.
        assertTrue(presenter.purchaseStore.getAllPurchases().isEmpty());

        // the verified order, claimed as missing, is found
        YaloMissOrder missOrder = Robolectric.buildActivity(YaloMissOrder.class).setup().get();
        missOrder.orderInput.setText("GPA.1234-5678-9012-34567");
        ShadowToast.reset();
        // Reset so the submit click is not dropped as a repeat of the earlier clicks.
        SingleClickAspect.lastClickTime = 0;
        missOrder.findViewById(R.id.sumbit_order).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(missOrder.getString(2131755151), ShadowToast.getTextOfLatestToast());
    }

    /** a browser's part: opens the page and returns the link it is sent on to, as a browser hands it to the app */
    static Intent openInBrowser(String page) throws Exception {
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return new Intent(Intent.ACTION_VIEW, Uri.parse(c.getHeaderField("Location"))).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    @Test
    public void payPalPageLeavesTheOrderUnpaidAndItsLinkShowsTheOrdersStateInTheWallet() throws Exception {
        // Registers an activity for http VIEW intents, so the page the store opens resolves to
        // something.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(store.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(store.getPackageManager()).addIntentFilterForActivity(browser, web);
        State.Goods goods = local.server.state.goods.get(0);
        int gold = me.gold;

        buyWith(0, 1);
        waitFor(() -> shadowOf(store).peekNextStartedActivityForResult() != null);
        // The payment page URL the store opened for the order.
        String page = shadowOf(store).getNextStartedActivityForResult().intent.getDataString();
        Intent link = openInBrowser(page);
        // The link the page redirects to must resolve to the wallet screen.
        assertEquals(YaloWallet.class.getName(), store.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ShadowToast.reset();
        Robolectric.buildActivity(YaloWallet.class, link).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("the order has not been paid", ShadowToast.getTextOfLatestToast());
        assertEquals(gold, me.gold);

        // The server's state is shared with its serving thread, so it is changed under the same
        // lock; the order made above is marked paid.
        synchronized (local.server.state) {
            local.server.state.orders.values().iterator().next().paid = true;
        }
        // Opening the same link again now credits the gold, and the wallet shows the server's new
        // total.
        YaloWallet wallet = Robolectric.buildActivity(YaloWallet.class, openInBrowser(page)).setup().get();
        assertEquals(gold + goods.gold + goods.rewardGold, me.gold);
        assertEquals(String.valueOf(me.gold), wallet.goldText.getText().toString());
    }

    @Test
    public void upiOrderAsksTheUpiAppForTheWholeAmount() throws Exception {
        // Registers a chooser activity so the chooser intent resolves; the UPI intent travels in
        // its EXTRA_INTENT.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(store.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(store.getPackageManager()).addIntentFilterForActivity(chooser, choose);

        buyWith(0, 3);
        waitFor(() -> shadowOf(store).peekNextStartedActivityForResult() != null);
        Intent upi = shadowOf(store).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // the goods cost 0.99: the UPI order is of 1
        assertEquals("upi://pay", upi.getData().toString().substring(0, 9));
        // The amount goes in the "am" query parameter with two decimals.
        assertEquals("1.00", upi.getData().getQueryParameter("am"));
    }

    @Test
    public void aPurchaseTheServerCannotVerifyStaysStoredAndOneItHandledIsDropped() throws Exception {
        State.Goods goods = local.server.state.goods.get(0);
        int gold = me.gold;
        // With no orderId the server cannot verify this purchase, so it must stay in the local
        // store.
        BillingProcessor.setTestPurchase(goods.sku, purchase(null, goods.sku, "token-no-order"));
        Dialog sheet = buyWith(0, 0);
        // the verify-failed dialog follows the pay-type sheet
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet);
        assertEquals(1, presenter.purchaseStore.getAllPurchases().size());

        // Records this order id on the server as already handled before the purchase that carries
        // it is bought.
        local.server.state.googleOrders.add("GPA.1111-2222-3333-44444");
        BillingProcessor.setTestPurchase(goods.sku, purchase("GPA.1111-2222-3333-44444", goods.sku, "token-handled"));
        buyWith(0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The handled purchase is dropped and not stored; only the unverified one from the first
        // buy is left.
        assertEquals(1, presenter.purchaseStore.getAllPurchases().size());
        assertEquals("token-no-order", presenter.purchaseStore.getAllPurchases().get(0).purchaseToken);
        // Neither purchase credits any gold.
        assertEquals(gold, me.gold);
    }
}
