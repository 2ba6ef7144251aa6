/*
 * Saves GPPurchase records through the repository from PurchaseRepositoryProvider, on an ObjectBox
 * store that setUp opens and tearDown closes for each test. It checks that a repeated token adds
 * no row, that the saved fields read back, and that token lookup matches case exactly.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.velsavan.yalo.db.model.GPPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Purchases are stored once per token and found by it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseRepositoryTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ObjectBoxManager.init(context);
    }

    @After
    public void tearDown() {
        // The store is held in a static field, so each test closes it before the next setUp opens
        // it again.
        ObjectBoxManager.store.close();
        ObjectBoxManager.store = null;
    }

    /**
     * Only the order id, product and token vary; the time, price "0.99", currency "USD" and state
     * 1 are fixed.
     */
    private static GPPurchase purchase(String orderId, String productId, String token) {
        GPPurchase purchase = new GPPurchase();
        purchase.orderId = orderId;
        purchase.productId = productId;
        purchase.purchaseToken = token;
        purchase.purchaseTime = 1700000000000L;
        purchase.price = "0.99";
        purchase.currency = "USD";
        purchase.state = 1;
        return purchase;
    }

    @Test
    public void savesEachTokenOnceAndFindsIt() {
        PurchaseRepository repository = PurchaseRepositoryProvider.getPurchaseRepository();
        GPPurchase first = purchase("GPA.1", "diamond_100", "token-a");
        repository.savePurchase(first);
        // savePurchase writes a non-zero id back into the object it is given.
        assertNotEquals(0, first.id);
        // This is a new object with the token already saved, so no row is added; two rows remain
        // after token-b.
        repository.savePurchase(purchase("GPA.1", "diamond_100", "token-a"));
        repository.savePurchase(purchase("GPA.2", "diamond_500", "token-b"));

        List<GPPurchase> all = repository.getAllPurchases();
        assertEquals(2, all.size());
        assertEquals("token-a", all.get(0).purchaseToken);
        assertEquals("0.99", all.get(0).price);
        assertEquals(1, all.get(0).state);
        assertTrue(repository.hasPurchaseToken("token-b"));
        // "TOKEN-B" differs from the stored "token-b" only in case and is not found.
        assertFalse(repository.hasPurchaseToken("TOKEN-B"));
    }
}
