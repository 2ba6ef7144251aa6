package app.db;

import com.velsavan.yalo.db.model.GPPurchase;

import app.db.entity.GPPurchaseEntityInfo;

import java.util.List;

public class PurchaseRepository {
    public final u3b43.u35f0.u1616_2<GPPurchase> box;

    public PurchaseRepository() {
        // Throws if ObjectBoxManager.init has not run, because getBox reads the static store.
        box = ObjectBoxManager.getBox(GPPurchase.class);
    }

    public void removePurchase(GPPurchase gpPurchase) {
        if (gpPurchase != null) {
            box.㭃().ᘖ(GPPurchaseEntityInfo.purchaseToken, gpPurchase.purchaseToken).ᘖ().ၮ();
        }
    }

    public void savePurchase(GPPurchase gpPurchase) {
        // Null purchases and purchases whose token is already stored are skipped, so saving the
        // same purchase twice keeps one record.
        if (gpPurchase != null && !hasPurchaseToken(gpPurchase.purchaseToken)) {
            box.ᘖ(gpPurchase);
        }
    }

    public void removeByProductId(String skuId) {
        GPPurchase gpPurchase = box.㭃().ᘖ(GPPurchaseEntityInfo.productId, skuId).ᘖ().㭃();
        if (gpPurchase != null) {
            box.㭢(gpPurchase);
        }
    }

    public boolean hasPurchaseToken(String purchaseToken) {
        // True when at least one stored purchase has this token.
        return box.㭃().ᘖ(GPPurchaseEntityInfo.purchaseToken, purchaseToken).ᘖ().㭃() != null;
    }

    public List<GPPurchase> getAllPurchases() {
        return box.㭃().ᘖ().㙬();
    }
}
