// Plain stand-in for the in-app billing library com.anjlab.android.iab.v3 (Google Play Billing; not served on Maven
// Central): BillingProcessor. There is no store behind it, so it answers unpaid: a purchase ends without a
// transaction (onProductPurchased(null)) and nothing is owned, and no product details are known. Only a test's own
// call to setTestPurchase(...) makes the next purchase of that product go through; main code never calls it.
// The purchase beans are the project's core.billing.model classes. Written from the project's callers.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import core.billing.model.BillingError;
import core.billing.model.SkuDetails;
import core.billing.model.TransactionDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingProcessor {
    /** Error codes reported through onBillingError (as the Play billing response codes). */
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /** Purchases that tests have set: product id -> purchase JSON. */
    private static final Map<String, String> TEST_PURCHASES = Collections.synchronizedMap(new HashMap<String, String>());
    /** Bought and not yet consumed: product id -> purchase JSON (kept like the store account's state). */
    private static final Map<String, String> OWNED = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    private final Handler main = new Handler(Looper.getMainLooper());
    private IBillingHandler handler;
    private boolean initialized;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /** For tests only: the next purchase of productId is paid and reported with this purchase JSON. */
    public static void setTestPurchase(String productId, String purchaseJson) {
        if (purchaseJson == null) {
            TEST_PURCHASES.remove(productId);
        } else {
            TEST_PURCHASES.put(productId, purchaseJson);
        }
    }

    /** For tests only: forgets the purchases set by tests and everything owned. */
    public static void clearTestPurchases() {
        TEST_PURCHASES.clear();
        OWNED.clear();
    }

    /** The billing service is there (this stand-in); it sells nothing unless a test set a purchase. */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    /** Connects to the billing service. */
    public void initialize() {
        initialized = true;
    }

    /** Connects again after release(). */
    public void connect() {
        initialized = true;
    }

    public void release() {
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isOneTimePurchaseSupported() {
        return initialized;
    }

    /** Whether the product is bought and not yet consumed. */
    public boolean isPurchased(String productId) {
        return OWNED.containsKey(productId);
    }

    /** Tells the handler about owned products that were never consumed (onPurchaseHistoryRestored). */
    public void loadOwnedPurchasesFromGoogle() {
        if (!initialized) {
            return;
        }
        final List<String> ids;
        synchronized (OWNED) {
            ids = new ArrayList<>(OWNED.keySet());
        }
        if (!ids.isEmpty()) {
            post(() -> handler.onPurchaseHistoryRestored(ids));
        }
    }

    /**
     * Starts the purchase flow. Without a purchase set by a test the flow ends unpaid:
     * onProductPurchased(null). Returns false when billing is not connected.
     */
    public boolean purchase(Activity activity, final String productId, String developerPayload) {
        if (!initialized) {
            post(() -> handler.onBillingError(new BillingError(BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE,
                    "Billing service is not connected")));
            return false;
        }
        final String json = TEST_PURCHASES.remove(productId);
        if (json == null) {
            post(() -> handler.onProductPurchased(null));
            return true;
        }
        OWNED.put(productId, json);
        post(() -> handler.onProductPurchased(details(json)));
        return true;
    }

    /** Consumes an owned product (onPurchaseConsumed), or reports that it is not owned (onBillingError). */
    public void consumePurchaseAsync(final String productId) {
        final String json = OWNED.remove(productId);
        if (json == null) {
            post(() -> handler.onBillingError(new BillingError(BILLING_RESPONSE_RESULT_ERROR,
                    "Item not owned: " + productId)));
            return;
        }
        post(() -> handler.onPurchaseConsumed(details(json)));
    }

    /** Looks up the store listings of the products; no product is listed here, so the answer is empty. */
    public void getSkuDetailsAsync(List<String> productIds, String purchaseType) {
        if (!initialized) {
            post(() -> handler.onBillingError(new BillingError(BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE,
                    "Billing service is not connected")));
            return;
        }
        post(() -> handler.onSkuDetailsResponse(new ArrayList<SkuDetails>()));
    }

    /** The store listing of one product, once loaded; none here. */
    @Nullable
    public SkuDetails getPurchaseListingDetails(String productId) {
        return null;
    }

    private static TransactionDetails details(String json) {
        try {
            return new TransactionDetails(json);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException("bad purchase JSON: " + json, e);
        }
    }

    private void post(Runnable callback) {
        main.post(() -> {
            if (handler != null) {
                callback.run();
            }
        });
    }

    public interface IBillingHandler {
        void onSkuDetailsResponse(List<SkuDetails> skuDetails);

        /** details is null when the purchase flow ended without a purchase. */
        void onProductPurchased(@Nullable TransactionDetails details);

        void onPurchaseConsumed(TransactionDetails details);

        /** Owned products that were never consumed. */
        void onPurchaseHistoryRestored(List<String> productIds);

        void onBillingError(BillingError error);
    }
}
