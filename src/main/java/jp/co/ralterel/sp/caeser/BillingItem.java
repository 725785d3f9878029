/*
 * One purchase as the store reports it: the product type it was queried under and the fields
 * productId, orderId and purchaseToken of the purchase JSON. In this version getPayload names the
 * purchase token, and getPurchaseToken gives the same token.
 */
package jp.co.ralterel.sp.caeser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 購入情報
 */
public class BillingItem {
    private String itemType;
    private String productId;
    private String orderId;
    private String purchaseToken;

    public BillingItem(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.productId = o.optString("productId");
        this.orderId = o.optString("orderId");
        this.purchaseToken = o.optString("purchaseToken");
    }

    /**
     * The very String given to the constructor, so callers may compare it with ==.
     */
    public String getProductType() {
        return this.itemType;
    }

    public String getSku() {
        return this.productId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getPurchaseId() {
        return this.orderId;
    }

    public String getPayload() {
        return this.purchaseToken;
    }

    public String getPurchaseToken() {
        return getPayload();
    }
}
