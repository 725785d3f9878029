/*
 * Stand-in for the Play Billing library's Purchase: the order JSON and its signature. The JSON
 * uses the store's encoding, where purchaseState 0 means purchased.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getSignature() {
        return signature;
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        products.add(json.optString("productId"));
        return products;
    }

    /**
     * Never answers PENDING here, unlike the library, where a pending order reports PENDING.
     */
    public int getPurchaseState() {
        return json.optInt("purchaseState", -1) == 0 ? PurchaseState.PURCHASED : PurchaseState.UNSPECIFIED_STATE;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
