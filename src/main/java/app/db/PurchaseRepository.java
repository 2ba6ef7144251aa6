/*
 * Keeps purchase records in the GPPurchase box, keyed by purchase token: saves skip tokens already
 * present, and removal by token drops every match. Constructing it needs ObjectBoxManager.init to
 * have run.
 */
package app.db;

import com.velsavan.yalo.db.model.GPPurchase;

import app.db.entity.GPPurchaseEntityInfo;

import java.util.List;

public class PurchaseRepository {
    public final io.objectbox.Box<GPPurchase> box;

    public PurchaseRepository() {
        box = ObjectBoxManager.getBox(GPPurchase.class);
    }

    public void removePurchase(GPPurchase gpPurchase) {
        if (gpPurchase != null) {
            box.query().equal(GPPurchaseEntityInfo.purchaseToken, gpPurchase.purchaseToken).build().remove();
        }
    }

    public void savePurchase(GPPurchase gpPurchase) {
        // Null purchases are ignored, and a second save with the same token stores nothing.
        if (gpPurchase != null && !hasPurchaseToken(gpPurchase.purchaseToken)) {
            box.put(gpPurchase);
        }
    }

    public void removeByProductId(String skuId) {
        // Only the first record with this product id is removed; others with the same id stay.
        GPPurchase gpPurchase = box.query().equal(GPPurchaseEntityInfo.productId, skuId).build().findFirst();
        if (gpPurchase != null) {
            box.remove(gpPurchase);
        }
    }

    public boolean hasPurchaseToken(String purchaseToken) {
        return box.query().equal(GPPurchaseEntityInfo.purchaseToken, purchaseToken).build().findFirst() != null;
    }

    public List<GPPurchase> getAllPurchases() {
        return box.query().build().find();
    }
}
