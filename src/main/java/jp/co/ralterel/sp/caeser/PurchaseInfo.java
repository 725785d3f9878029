/*
 * Adapts a billing library Purchase to the BillingItem shape that PurchaseStore and PurchaseHelper
 * use. The superclass receives the sku, a shared placeholder JSON with empty order fields, and
 * purchase.getSignature(). Every getter except getSku then reads from the wrapped Purchase, while getSku
 * returns the sku given to the constructor.
 */
package jp.co.ralterel.sp.caeser;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 購入情報クラス
 */
public class PurchaseInfo extends BillingItem {
    private Purchase purchase;
    private String productId;
    /**
     * Built once at class load; put declares JSONException, and the empty catch keeps whatever
     * fields were added before a throw.
     */
    static private String defaultJson = new JSONObject() {
        {
            try {
                put("orderId", "");
                put("packageName", "");
                put("productId", "");
                put("purchaseTime", 0);
                put("purchaseState", 0);
                put("developerPayload", "");
                put("purchaseToken", "");

            } catch (JSONException e) {
            }
        }
    }.toString();

    public PurchaseInfo(String sku, Purchase purchase) throws JSONException {
        super(sku, defaultJson, purchase.getSignature());
        this.productId = sku;
        this.purchase = purchase;
    }


    /**
     * プロダクトID取得
     *
     * @return プロダクトID
     */
    @Override
    public String getSku() {
        return this.productId;
    }


    @Override
    public String getPurchaseId() {
        return this.purchase.getOrderId();
    }

    /**
     * プロダクトID取得
     *
     * @return プロダクトID
     */
    @Override
    public String getProductId() {
        // Returns the first element of purchase.getProducts(), not the constructor's sku, and PurchaseStore
        // keys purchases by this value.
        return purchase.getProducts().get(0);
    }


    @Override
    public String getPayload() {
        return purchase.getPurchaseToken();
    }


    @Override
    public String toString() {
        return this.purchase.toString();
    }

}
