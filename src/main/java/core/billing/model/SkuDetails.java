package core.billing.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product as the billing service lists it: its id, display price, price in micros and
 * currency code, read from the product's JSON.
 */
public class SkuDetails {
    public final String originalJson;
    public final String sku;
    public final String price;
    public final long priceAmountMicros;
    public final String currencyCode;

    public SkuDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.originalJson = json;
        this.sku = object.optString("productId");
        this.price = object.optString("price");
        this.priceAmountMicros = object.optLong("price_amount_micros");
        this.currencyCode = object.optString("price_currency_code");
    }

    public String getSku() {
        return sku;
    }

    public String getProductId() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public long getPriceMicros() {
        return priceAmountMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrency() {
        return currencyCode;
    }
}
