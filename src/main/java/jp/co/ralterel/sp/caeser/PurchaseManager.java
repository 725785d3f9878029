/*
 * Front end of the purchase flow. It owns a PurchaseHelper built from the same store, server
 * client and verifier, and hands queries, verification and restore to it. Its own logic chains
 * server verification into a consume step: verifyAndConsume checks the server's error code and
 * starts a ConsumeTask, and ConsumeCallback routes the consume result into handleConsumeResult.
 * That method removes the item and either finishes or calls consumePurchase for the next stored
 * purchase. Because the helper shares the store, items added by a finished purchase flow are what
 * consumePurchase later picks up.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;

import java.util.List;

/**
 * 購入処理管理
 */
public class PurchaseManager implements PurchaseService {


    private PurchaseManager2 serverClient;
    private PurchaseService2 receiptVerifier;
    PurchaseStore purchaseStore;
    BillingService billingClient;

    private PurchaseHelper purchaseHelper = null;


    public PurchaseManager(BillingService billingClient, PurchaseStore purchaseStore, PurchaseManager2 httpClient, PurchaseService2 verifier) {

        this.billingClient = billingClient;
        this.purchaseStore = purchaseStore;
        this.serverClient = httpClient;
        this.receiptVerifier = verifier;


        purchaseHelper = new PurchaseHelper(purchaseStore, httpClient, verifier);
    }


    @Override
    public  boolean isPurchased(String productId) {

        return purchaseHelper.isPurchased(productId);
    }


    @Override
    public  void verifyReceipt(String purchaseToken, String productId, Callback callback){
        purchaseHelper.verifyReceipt(purchaseToken,productId,callback);

    }


    @Override
    public  void consumePurchase(final String purchaseToken, final Callback callback) {
        // Takes the first product id in the store's HashMap order; an empty store throws
        // IndexOutOfBoundsException.
        List<String> productList = purchaseStore.getPurchasedSkus();
        final String productId =  productList.get(0);
        purchaseHelper.verifyReceipt(purchaseToken, productId, new PurchaseService.Callback() {
            @Override
            public void onResult(BillingResult result) {

                if (result.isSuccess()) {
                    verifyAndConsume(purchaseToken, productId, callback);
                } else {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public  void acknowledgePurchase(String purchaseToken, String productId, Callback callback){

    }

    /**
     * Passes this as both outer and manager. ConsumeTask uses the first for the billing client and
     * store, and the second for handleConsumeResult.
     */
    private void consumeAsync(final String purchaseToken, final String productId, final Callback callback) {
        (new ConsumeTask(this, productId, this, purchaseToken, callback)).execute();
    }



    @Override
    public  boolean hasPurchases() {
        return purchaseHelper.hasPurchases();

    }

    /**
     * True for NONE, -11, -12, -13 and -15. For example, PURCHASE_STORE_SERVER_ERROR (-14) or
     * UNKNOWN_ERROR returns false, so verifyAndConsume reports ERROR without consuming.
     */
    private static boolean isRetryable(BillingErrorCode errorcode) {

        if (errorcode == BillingErrorCode.NONE) {
            return true;
        } else if (errorcode == BillingErrorCode.PURCHASE_ALREADY_GRANTED_RECEIPT) {
            return true;
        } else if (errorcode == BillingErrorCode.PURCHASE_INVALID_RECEIPT) {
            return true;
        } else if (errorcode == BillingErrorCode.PURCHASE_ERROR_RECEIPT) {
            return true;
        } else if (errorcode == BillingErrorCode.PURCHASE_CANCELLED_RECEIPT) {
            return true;
        }
        return false;
    }

    private void startPurchaseFlow(Activity activity, String productId, int requestCode, final Callback callback) {
        // The purchase result goes to purchaseHelper.onPurchaseResult, which may add the item to
        // the shared store; receiptVerifier.getValue() is passed as the flow's last argument.
        billingClient.launchConsumablePurchaseFlow(activity, productId, requestCode, new BillingService.PurchaseListener() {
            @Override
            public void onPurchased(BillingResult2 result, BillingItem purchase) {
                purchaseHelper.onPurchaseResult(result, purchase, callback);
            }
        }, receiptVerifier.getValue());
    }

    @Override
    public  void launchPurchaseFlow(Activity activity, String payload, String productId, int requestCode, final Callback callback) {
        startPurchaseFlow(activity, productId, requestCode, callback);
    }

    @Override
    public  void restorePurchase(String productId, Callback callback){
        purchaseHelper.restorePurchase(productId,callback);


    }


    @Override
    public  void verifyAndConsume(final String productToken, final String productId, final Callback callback) {
        purchaseHelper.verifyAndConsume(productToken, productId, new PurchaseService.Callback() {
            @Override
            public void onResult(BillingResult result) {
                if (result.isSuccess()) {
                    // serverClient is the same object the helper just used, so this reads the
                    // error code left by that verification request.
                    if (isRetryable(serverClient.getErrorCode())) {
                        consumeAsync(productToken, productId, callback);
                    } else {
                        callback.onResult(new BillingResult(BillingResult.Status.ERROR));
                    }
                } else {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public boolean isPending(String productId){
        return false;

    }

    /**
     * Reached from ConsumeCallback. On the branch where result.isSuccess() is false, the consumed
     * item is removed. An empty store then ends the chain with PurchaseHelper.toResult of the
     * server error code (NONE gives SUCCESS). If a purchase remains, it goes through
     * consumePurchase again with the same token, so the chain repeats until the store is empty.
     */
    public void handleConsumeResult(BillingItem item, BillingResult2 result, String purchaseToken, Callback callback) {
        if (result.isSuccess()) {
            callback.onResult(new BillingResult(BillingResult.Status.FAILED));
        } else {
            purchaseStore.removePurchase(item.getProductId());
            if (purchaseStore.getPurchasedSkus().isEmpty()) {
                callback.onResult(new BillingResult(PurchaseHelper.toResult(serverClient.getErrorCode())));
            } else {
                consumePurchase(purchaseToken, callback);
            }
        }
    }
}
