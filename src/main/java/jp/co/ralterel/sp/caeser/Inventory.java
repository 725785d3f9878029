/*
 * Holds product details keyed by a String and the purchases the owner holds, keyed by SKU.
 * addPurchase files each purchase under its getSku() value, so hasPurchase, getPurchase and
 * removePurchase find it by that same SKU. The list getters return new ArrayList copies of the
 * map's keys or values, so callers can change those lists without touching the maps.
 */
package jp.co.ralterel.sp.caeser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品詳細情報及びにオーナーが所有する商品に関する情報を表します。
 */
public class Inventory {
    Map<String, com.android.billingclient.api.s> skuDetails = new HashMap<String, com.android.billingclient.api.s>();
	/**
	 * Keeps at most one Purchase per SKU, so adding a second purchase with the same SKU replaces
	 * the first.
	 */
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {}

    /**
     * 所有する商品IDのリストが返されます。
     * @return 所有する商品IDのリスト
     */
    List<String> getPurchaseKeys() {
    	return new ArrayList<String>(purchases.keySet());
    }

    /**
     * 指定の商品ID (SKU) のPurchaseObjectが返されます。
     * @param sku	指定したい商品ID (SKU)
     */
    public Purchase getPurchase(String sku) { return purchases.get(sku); }

    /**
     * 所有する商品ID一覧(存在)にデータを追加します。
     * @param purchase 追加したい商品IDのデータ
     */
    void addPurchase(Purchase purchase) { purchases.put(purchase.getSku(), purchase); }

    /**
     * 所有する商品ID一覧(存在)を取得します。
     */
    List<Purchase> getAllPurchases() {		
		return new ArrayList<Purchase>(purchases.values());
    }

    /**
     * 指定の商品IDを所有しているかを返します。
     * @param sku 指定の商品ID(SKU)
     */
    public boolean hasPurchase(String sku) { return purchases.containsKey(sku); }

    /**
     * 指定の商品ID(SKU)のPurchaseObjectを削除します。
     * @param sku 指定の商品ID(SKU)
     */
    public void removePurchase(String sku) {
        // The check only skips a call; removing a SKU that is not present leaves the map as it was
        // either way.
        if (purchases.containsKey(sku)) {
            purchases.remove(sku);
        }
    }
}
