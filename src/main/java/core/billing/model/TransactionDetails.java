package core.billing.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: the purchase JSON as received and the product id
 * read from it.
 */
public class TransactionDetails {
    public final String originalJson;
    public final String productId;

    public TransactionDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.originalJson = json;
        this.productId = object.optString("productId");
    }

    public String getProductId() {
        return productId;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
