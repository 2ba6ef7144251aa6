/*
 * Maps GPPurchase to and from ObjectBox rows. put flattens the fields into an array and read
 * rebuilds a purchase from one, both with fixed indices that must match each other and
 * GPPurchaseEntityInfo's property order.
 */
package com.velsavan.yalo.db.model;

import app.db.entity.GPPurchaseEntityInfo;
import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor for GPPurchase: writes a purchase as a row in the property order of
 * GPPurchaseEntityInfo and makes a new purchase from a row.
 */
public final class GPPurchaseCursor extends Cursor<GPPurchase> {

    public static final class Factory implements CursorFactory<GPPurchase> {
        @Override
        public Cursor<GPPurchase> createCursor(BoxStore boxStore) {
            return new GPPurchaseCursor(boxStore);
        }
    }

    public GPPurchaseCursor(BoxStore boxStore) {
        super(boxStore, GPPurchaseEntityInfo.instance);
    }

    @Override
    public long put(GPPurchase entity) {
        // Array order is the contract with read: 0 is id, 1 is orderId, up to 10 for currency;
        // moving a field means moving it in both places.
        long id = collect(GPPurchaseEntityInfo.idGetter.getId(entity), new Object[]{entity.id, entity.orderId,
                entity.packageName, entity.productId, entity.purchaseTime, entity.purchaseToken,
                entity.autoRenewing, entity.state, entity.purchaseState, entity.price, entity.currency});
        // The id returned by collect is written back, so a new purchase carries the id it was
        // stored under.
        entity.id = id;
        return id;
    }

    @Override
    protected GPPurchase read(Object[] row) {
        GPPurchase entity = new GPPurchase();
        // Slots 0, 4, 6, 7 and 8 are unboxed into primitive fields, so a null in any of them
        // throws NullPointerException.
        entity.id = (Long) row[0];
        entity.orderId = (String) row[1];
        entity.packageName = (String) row[2];
        entity.productId = (String) row[3];
        entity.purchaseTime = (Long) row[4];
        entity.purchaseToken = (String) row[5];
        entity.autoRenewing = (Boolean) row[6];
        entity.state = (Integer) row[7];
        entity.purchaseState = (Integer) row[8];
        entity.price = (String) row[9];
        entity.currency = (String) row[10];
        return entity;
    }
}
