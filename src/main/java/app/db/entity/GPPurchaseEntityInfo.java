/*
 * Describes the GPPurchase entity to ObjectBox at runtime: its class, cursor factory, id reader
 * and one Property per stored field. The property ids and the entity id here must line up with the
 * schema built in StoreModel, and PurchaseRepository uses these Property constants to build its
 * queries.
 */
package app.db.entity;

import com.velsavan.yalo.db.model.GPPurchase;
import com.velsavan.yalo.db.model.GPPurchaseCursor;

import io.objectbox.Property;

// ObjectBox entity metadata for GPPurchase
public final class GPPurchaseEntityInfo implements io.objectbox.EntityInfo<GPPurchase> {
    public static final Class<GPPurchase> entityClass = GPPurchase.class;
    public static final io.objectbox.internal.CursorFactory<GPPurchase> cursorFactory = new GPPurchaseCursor.Factory();
    public static final GPPurchaseIdGetter idGetter = new GPPurchaseIdGetter();

    /**
     * instance is created before the Property fields, which all take it as their owner, so this
     * declaration must stay above them.
     */
    public static final GPPurchaseEntityInfo instance = new GPPurchaseEntityInfo();

    /**
     * Arguments are owner, ordinal position, property id, type and name; the ids 1 to 11 match
     * those given in StoreModel.buildModel, and only this field is marked as the primary id.
     */
    public static final Property<GPPurchase> id = new Property<>(instance, 0, 1, long.class, "id", true, "id");

    public static final Property<GPPurchase> orderId = new Property<>(instance, 1, 2, String.class, "orderId");

    public static final Property<GPPurchase> packageName = new Property<>(instance, 2, 3, String.class, "packageName");

    public static final Property<GPPurchase> productId = new Property<>(instance, 3, 4, String.class, "productId");

    public static final Property<GPPurchase> purchaseTime = new Property<>(instance, 4, 5, long.class, "purchaseTime");

    public static final Property<GPPurchase> purchaseToken = new Property<>(instance, 5, 6, String.class, "purchaseToken");

    public static final Property<GPPurchase> autoRenewing = new Property<>(instance, 6, 7, boolean.class, "autoRenewing");

    public static final Property<GPPurchase> state = new Property<>(instance, 7, 8, int.class, "state");

    public static final Property<GPPurchase> purchaseState = new Property<>(instance, 8, 9, int.class, "purchaseState");

    public static final Property<GPPurchase> price = new Property<>(instance, 9, 10, String.class, "price");

    public static final Property<GPPurchase> currency = new Property<>(instance, 10, 11, String.class, "currency");

    /**
     * The array order follows the ordinals 0 to 10, so a new field must also be added here in its
     * ordinal slot.
     */
    @SuppressWarnings("unchecked")
    public static final Property<GPPurchase>[] allProperties = new Property[] {id, orderId, packageName, productId, purchaseTime, purchaseToken, autoRenewing, state, purchaseState, price, currency};

    @Override
    public Property<GPPurchase>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public io.objectbox.internal.CursorFactory<GPPurchase> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Class<GPPurchase> getEntityClass() {
        return entityClass;
    }

    @Override
    public io.objectbox.internal.IdGetter<GPPurchase> getIdGetter() {
        return idGetter;
    }

    @Override
    public String getEntityName() {
        return "GPPurchase";
    }

    @Override
    public int getEntityId() {
        // Matches entityBuilder.id(1, ...) in StoreModel.
        return 1;
    }

    public static final class GPPurchaseIdGetter implements io.objectbox.internal.IdGetter<GPPurchase> {
        @Override
        public long getId(GPPurchase object) {
            // Reads the object's id field; XOR with zero leaves it unchanged.
            return object.id ^ 0L;
        }
    }
}
