package app.diamond.store.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.velsavan.yalo.model.PaytmResponse;
import com.velsavan.yalo.model.UPIResponse;
import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;
import com.velsavan.yalo.model.beanb.DiamondGPStoreResponse;
import com.velsavan.yalo.model.beand.ContactResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsManager;
import app.analytics.EventTracker;
import app.db.ObjectBoxManager;
import core.billing.model.SkuDetails;

/**
 * A Google Play purchase made through the store's own code path is answered unpaid by the billing
 * stand-in when no test has set a purchase: nothing is bought, stored, consumed or verified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiamondStoreBillingTest {
    private Context context;
    private RecordingTracker tracker;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ObjectBoxManager.init(context);
        BillingProcessor.clearTestPurchases();
        tracker = new RecordingTracker();
        AnalyticsManager.getInstance().trackers.removeIf(t -> t instanceof RecordingTracker);
        AnalyticsManager.getInstance().registerTracker(tracker);
    }

    @After
    public void tearDown() {
        AnalyticsManager.getInstance().trackers.remove(tracker);
        ObjectBoxManager.store.close();
        ObjectBoxManager.store = null;
    }

    @Test
    public void googlePlayPurchaseIsUnpaidWhenNoTestSetAPurchase() {
        RecordingView view = new RecordingView();
        DiamondGPStoreListBean product = new DiamondGPStoreListBean();
        product.pid = "1";
        product.googlePlayPid = "diamond_100";
        product.gold = 100;
        product.price = "0.99";
        product.currency = "USD";
        view.products.add(product);
        DiamondStorePresenterImpl presenter = new DiamondStorePresenterImpl(context, view);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        presenter.purchaseGooglePlay(activity, product);
        shadowOf(Looper.getMainLooper()).idle();

        // The purchase flow ran and ended without a purchase.
        assertFalse(view.billingUnavailable);
        assertTrue(tracker.events.contains("gp_purchase_start"));
        assertTrue(tracker.events.contains("gp_purchase_failed"));
        assertFalse(tracker.events.contains("gp_purchase_success"));
        assertFalse(tracker.events.contains("gp_purchase_verify"));
        // Nothing is owned, stored, consumed or reported as bought.
        assertFalse(presenter.billingProcessor.isPurchased("diamond_100"));
        assertTrue(presenter.purchaseStore.getAllPurchases().isEmpty());
        assertFalse(presenter.consumed);
        assertEquals(0, view.purchaseSuccesses);
        assertEquals(0, view.progressShown);
    }

    static class RecordingTracker implements EventTracker {
        final List<String> events = new ArrayList<>();

        @Override
        public void onEvent(String event) {
            events.add(event);
        }

        @Override
        public void trackEvent(String event, Map<String, String> parameters) {
            events.add(event);
        }
    }

    static class RecordingView implements DiamondStoreView {
        final List<DiamondGPStoreListBean> products = new ArrayList<>();
        int purchaseSuccesses;
        int progressShown;
        boolean billingUnavailable;

        @Override
        public void setPresenter(DiamondStorePresenter presenter) {
        }

        @Override
        public void showGoodsList(DiamondGPStoreResponse response) {
        }

        @Override
        public void showGoogleProducts(List<SkuDetails> skuDetails) {
        }

        @Override
        public void showContacts(ContactResponse response) {
        }

        @Override
        public void openPaypalUrl(String url) {
        }

        @Override
        public void showPaytmOrder(PaytmResponse response) {
        }

        @Override
        public void showUpiOrder(UPIResponse response) {
        }

        @Override
        public void showVerifyFailed(String orderId) {
        }

        @Override
        public void showLoading(int flag) {
        }

        @Override
        public void showProgress() {
            progressShown++;
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onError(String errMsg) {
        }

        @Override
        public void showPurchaseSuccess(boolean isFirstConsumption, String currency, String orderPrice, int orderGold) {
            purchaseSuccesses++;
        }

        @Override
        public void showPurchasePending() {
        }

        @Override
        public DiamondGPStoreListBean findProduct(String googlePlayPid) {
            for (DiamondGPStoreListBean product : products) {
                if (googlePlayPid.equals(product.googlePlayPid)) {
                    return product;
                }
            }
            return null;
        }

        @Override
        public void showBillingUnavailable() {
            billingUnavailable = true;
        }

        @Override
        public void showLoadFailed() {
        }
    }
}
