package app.db.entity;

import com.velsavan.yalo.db.model.GPPurchase;
import com.velsavan.yalo.db.model.GPPurchaseCursor;

import u3b43.u35f0.u3f72_2;

// ObjectBox entity metadata for GPPurchase
public final class GPPurchaseEntityInfo implements u3b43.u35f0.u35f0_2<GPPurchase> {
    public static final Class<GPPurchase> entityClass = GPPurchase.class;
    public static final u3b43.u35f0.u3c5e.u3b62_2<GPPurchase> cursorFactory = new GPPurchaseCursor.Factory();
    public static final GPPurchaseIdGetter idGetter = new GPPurchaseIdGetter();

    public static final GPPurchaseEntityInfo instance = new GPPurchaseEntityInfo();

    /**
     * The second argument runs 0 to 10 in allProperties order; the third runs 1 to 11 and matches
     * the first number each property gets in StoreModel.buildModel, e.g. orderId is 1 and 2.
     */
    public static final u3f72_2<GPPurchase> id = new u3f72_2<>(instance, 0, 1, long.class, "id", true, "id");

    public static final u3f72_2<GPPurchase> orderId = new u3f72_2<>(instance, 1, 2, String.class, "orderId");

    public static final u3f72_2<GPPurchase> packageName = new u3f72_2<>(instance, 2, 3, String.class, "packageName");

    public static final u3f72_2<GPPurchase> productId = new u3f72_2<>(instance, 3, 4, String.class, "productId");

    public static final u3f72_2<GPPurchase> purchaseTime = new u3f72_2<>(instance, 4, 5, long.class, "purchaseTime");

    public static final u3f72_2<GPPurchase> purchaseToken = new u3f72_2<>(instance, 5, 6, String.class, "purchaseToken");

    public static final u3f72_2<GPPurchase> autoRenewing = new u3f72_2<>(instance, 6, 7, boolean.class, "autoRenewing");

    public static final u3f72_2<GPPurchase> state = new u3f72_2<>(instance, 7, 8, int.class, "state");

    public static final u3f72_2<GPPurchase> purchaseState = new u3f72_2<>(instance, 8, 9, int.class, "purchaseState");

    public static final u3f72_2<GPPurchase> price = new u3f72_2<>(instance, 9, 10, String.class, "price");

    public static final u3f72_2<GPPurchase> currency = new u3f72_2<>(instance, 10, 11, String.class, "currency");

    @SuppressWarnings("unchecked")
    public static final u3f72_2<GPPurchase>[] allProperties = new u3f72_2[] {id, orderId, packageName, productId, purchaseTime, purchaseToken, autoRenewing, state, purchaseState, price, currency};

    @Override
    public u3f72_2<GPPurchase>[] ᘖ() {
        return allProperties;
    }

    @Override
    public u3b43.u35f0.u3c5e.u3b62_2<GPPurchase> ᜩ() {
        return cursorFactory;
    }

    @Override
    public Class<GPPurchase> 㗰() {
        return entityClass;
    }

    @Override
    public u3b43.u35f0.u3c5e.u35f0_2<GPPurchase> 㭃() {
        return idGetter;
    }

    @Override
    public String ၮ() {
        // Must equal the entity name given to the model builder in StoreModel.buildModel.
        return "GPPurchase";
    }

    @Override
    public int 㙬() {
        // Same value as the first number given to the entity in StoreModel.buildModel; keep the
        // two equal.
        return 1;
    }

    public static final class GPPurchaseIdGetter implements u3b43.u35f0.u3c5e.u35f0_2<GPPurchase> {
        @Override
        public long ᘖ(GPPurchase object) {
            // XOR with zero leaves the id unchanged, e.g. 42 ^ 0 is 42.
            return object.id ^ 0L;
        }
    }
}
