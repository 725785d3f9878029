/*
 * In-memory record of owned purchases, keyed by each item's getProductId value; a second item with
 * the same product id replaces the first. The list getters return new copies in HashMap order,
 * which is unspecified, so callers that take element 0 get an arbitrary purchase.
 */
package jp.co.ralterel.sp.caeser;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseStore {
    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    Map<String, BillingItem> purchaseMap =new HashMap<>();

    PurchaseStore() {
    }

    void addPurchase(BillingItem purchase) {
        purchaseMap.put(purchase.getProductId(),purchase );
    }

    public void removePurchase(String id){
    if(purchaseMap.containsKey(id)){
        purchaseMap.remove(id);
        }
    }

    List<String> getPurchasedSkus() {
        return new ArrayList<>(purchaseMap.keySet());
    }

    List<BillingItem> getPurchases() {
       return new ArrayList<>(purchaseMap.values());
    }

    public BillingItem getPurchase(String id){
        return  purchaseMap.get(id);
    }
    public boolean hasPurchase(String id ){
        return  purchaseMap.containsKey(id);
    }
}
