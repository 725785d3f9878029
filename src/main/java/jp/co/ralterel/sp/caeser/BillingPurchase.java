/*
 * Adapts an m object to the app's Purchase type. The superclass is built from a fixed placeholder
 * JSON string, and the SKU, token, order ID and toString are read straight from the wrapped
 * object.
 */
package jp.co.ralterel.sp.caeser;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingPurchase extends Purchase {
    /**
     * Built once when the class loads; every field is an empty string or zero, so whatever the
     * superclass derives from this JSON argument is identical for every instance.
     */
    private static String defaultJson = new JSONObject() {
        {
            try {
                put("orderId", "");
                put("packageName", "");
                put("productId", "");
                put("purchaseTime", 0);
                put("purchaseState", 0);
                put("developerPayload", "");
                put("purchaseToken", "");
            } catch(JSONException ex) {
                // should never happen
            }
        }
    }.toString();

    private String productType = null;
    private com.android.billingclient.api.m purchase = null;

    /**
     * purchase must be non-null, since d() is called on it inside the super call before any field
     * is set; a JSONException from the superclass propagates to the caller.
     */
    public BillingPurchase(String productType, com.android.billingclient.api.m purchase) throws JSONException {
        super(productType, defaultJson, purchase.d());
        this.productType = productType;
        this.purchase = purchase;
    }

    @Override
    public String getProductType() {
        return productType;
    }

    @Override
    public String getSku() {
        // Takes only the first element of e(); a purchase carrying several entries reports just
        // the first.
        return purchase.e().get(0);
    }

    @Override
    public String getPurchaseToken() {
        return purchase.c();
    }

    @Override
    public String getOrderId() {
        return purchase.b();
    }

    @Override
    public String toString() {
        return purchase.toString();
    }

}
