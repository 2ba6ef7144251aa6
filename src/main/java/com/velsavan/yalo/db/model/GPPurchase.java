package com.velsavan.yalo.db.model;

/**
 * A Google Play purchase kept in ObjectBox until the server has verified it. Gson fills it from the
 * purchase's original JSON (orderId, packageName, productId, purchaseTime, purchaseState, purchaseToken,
 * autoRenewing); price, currency and state are set by the store before verifying. The fields and their order
 * follow GPPurchaseEntityInfo.
 */
public class GPPurchase {
    public long id;
    public String orderId;
    public String packageName;
    public String productId;
    public long purchaseTime;
    public String purchaseToken;
    public boolean autoRenewing;
    public int state;
    public int purchaseState;
    public String price;
    public String currency;
}
