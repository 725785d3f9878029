/*
 * Declares the contract for an asynchronous billing component: each start-up, inventory, purchase
 * or consume call takes a listener that later receives a PurchaseOutcome, usually with the
 * Purchase or Inventory involved. Setup has two callback shapes: SetupFinishedListener gets a raw
 * k value, while SetupResultListener gets the app's own PurchaseOutcome. handleActivityResult
 * takes the request code, result code and Intent from an activity result.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface BillingHelper {

    public static interface SetupFinishedListener {
        public void onSetupFinished(com.android.billingclient.api.k result);
    }

    public static interface SetupResultListener {
        public void onSetupResult(PurchaseOutcome outcome);
    }

    /**
     * Offers two separate callbacks, one carrying a list of purchases and one with no arguments,
     * so an implementation signals the empty case without passing a list.
     */
    public static interface PurchasesListener {

        public void onPurchasesLoaded(List<Purchase> purchases);

        public void onEmpty();
    }

    public static interface InventoryListener {
        public void onInventoryLoaded(PurchaseOutcome outcome, Inventory inventory);
    }

    public static interface PurchaseListener {
        public void onPurchased(PurchaseOutcome outcome, Purchase purchase);
    }

    public static interface ConsumeListener {
        public void onConsumed(PurchaseOutcome outcome, Purchase purchase);
    }


    void startSetup(SetupResultListener listener);

    void queryInventoryAsync(InventoryListener listener);

    /**
     * Both launch methods share one signature of activity, SKU, request code, listener and
     * payload; the request code is the value later matched in handleActivityResult.
     */
    void launchConsumablePurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String payload);
    void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String payload);
    void consumeAsync(final Purchase purchase, final ConsumeListener listener);
    void dispose();
    void enableDebugLogging(boolean enabled);
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

}
