/*
 * Contract shared by PurchaseManager and PurchaseHelper for purchase queries and operations; the
 * manager hands work to the helper. Asynchronous operations report through Callback.onResult with
 * a BillingResult, while isPurchased, hasPurchases and isPending answer at once.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;

public interface PurchaseService {
    boolean isPurchased(String productId);

    void verifyReceipt(String purchaseToken, String productId, Callback callback);

    void consumePurchase(String purchaseToken, Callback callback);

    void acknowledgePurchase(String purchaseToken, String productId, Callback callback);

    boolean hasPurchases();

    void launchPurchaseFlow(Activity activity, String payload, String productId, int requestCode, Callback callback);

    void restorePurchase(String sku, Callback callback);

    void verifyAndConsume(String purchaseToken, String productId, Callback callback);

    boolean isPending(String productId);


    interface Callback {
        void onResult(BillingResult result);
    }
}
