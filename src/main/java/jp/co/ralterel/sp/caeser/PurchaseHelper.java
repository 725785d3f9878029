/*
 * Does the store and server work behind PurchaseManager. Ownership queries read the shared
 * PurchaseStore, verification and restore go through the PurchaseManager2 client or
 * PurchaseService2 verifier, and finished purchases are added to the store. toResult turns server
 * error codes into BillingResult statuses, and PurchaseManager uses it too.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;

import java.util.List;

public class PurchaseHelper implements PurchaseService {
    private PurchaseStore purchaseStore;
    private PurchaseManager2 client;
    private PurchaseService2 verifier;

    PurchaseHelper(PurchaseStore purchaseStore, PurchaseManager2 client, PurchaseService2 verifier) {

        this.purchaseStore = purchaseStore;
        this.client = client;
        this.verifier = verifier;
    }


    /**
     * NONE and PURCHASE_ALREADY_GRANTED_RECEIPT (-11) map to SUCCESS and
     * PURCHASE_STORE_SERVER_ERROR (-14) maps to ERROR. Every other code, such as
     * PURCHASE_INVALID_RECEIPT (-12), maps to FAILED.
     */
    public static BillingResult.Status toResult(BillingErrorCode errorcode) {
        if (errorcode == BillingErrorCode.NONE) {
            return BillingResult.Status.SUCCESS;
        } else if (errorcode == BillingErrorCode.PURCHASE_ALREADY_GRANTED_RECEIPT) {
            return BillingResult.Status.SUCCESS;
        } else if (errorcode == BillingErrorCode.PURCHASE_STORE_SERVER_ERROR) {
            return BillingResult.Status.ERROR;
        }
        return BillingResult.Status.FAILED;

    }

    @Override
    public boolean isPurchased(String productId) {
        return purchaseStore.hasPurchase(productId);
    }

    @Override
    public void verifyReceipt(String purchaseToken, String productId, final PurchaseService.Callback callback) {
        verifier.queryResult(purchaseToken, productId, new PurchaseService2.OutcomeListener() {
            @Override
            public void onOutcome(PurchaseService2.FailureCheck successcheck) {
                if (successcheck.isFailed()) {
                    callback.onResult(new BillingResult(BillingResult.Status.ERROR));
                } else {
                    callback.onResult(new BillingResult(BillingResult.Status.SUCCESS));
                }
            }
        });
    }


    @Override
    public void consumePurchase(final String purchaseToken, final PurchaseService.Callback callback) {
        // Uses the first stored product id in HashMap order; an empty store throws
        // IndexOutOfBoundsException.
        List<String> productList = purchaseStore.getPurchasedSkus();
        final String productId = productList.get(0);
        verifyAndConsume(purchaseToken, productId, callback);
    }


    @Override
    public void acknowledgePurchase(String purchaseToken, String productId, Callback callback) {

    }

    @Override
    public boolean hasPurchases() {
        return !purchaseStore.getPurchases().isEmpty();
    }


    @Override
    public void launchPurchaseFlow(Activity activity, String payload, String productId, int requestCode, Callback callback) {}


    @Override
    public void restorePurchase(String payload, final Callback callback) {
        // The outcome is not inspected, so the callback always gets SUCCESS once the server client
        // responds.
        client.requestCancelAsync(payload, verifier.getValue(), 1, new PurchaseManager2.ResultListener() {
            @Override
            public void onResult(PurchaseOutcome result) {
                callback.onResult(new BillingResult(BillingResult.Status.SUCCESS));

            }
        });
    }


    @Override
    public void verifyAndConsume(final String purchaseToken, String productId, final Callback callback) {
        // The product must already be in the store; a missing id gives null, and the next line
        // then throws NullPointerException.
        final BillingItem purchaseinfo =purchaseStore.getPurchase(productId);
        client.requestVerificationAsync(purchaseToken, verifier.getValue(), purchaseinfo.getPurchaseId(), purchaseinfo.getPayload(), new PurchaseManager2.ResultListener() {
            @Override
            public void onResult(PurchaseOutcome result) {
                if (result.isFailed()) {
                    callback.onResult(new BillingResult(BillingResult.Status.ERROR));
                } else {
                    // Here the status comes from toResult of the error code the client holds after
                    // this request, so -11 still yields SUCCESS.
                    callback.onResult(new BillingResult(toResult(client.getErrorCode())));
                }

            }
        });
    }

    @Override
    public  boolean isPending(String productId){
        // Same test as isPurchased: a product counts as pending while it is in the store.
        return purchaseStore.hasPurchase(productId);
    }

    /**
     * isFailure is tested before isSuccess, and the order matters. With BillingResponse code 1
     * both hold, and this gives CANCEL. Code 6 gives FAILED. Code 0 passes neither test, so the
     * item is stored and SUCCESS is reported.
     */
    public void onPurchaseResult(BillingResult2 result, BillingItem item, Callback callback) {
        if (result.isFailure()) {
            callback.onResult(new BillingResult(BillingResult.Status.CANCEL));

        } else if (result.isSuccess()) {
            callback.onResult(new BillingResult(BillingResult.Status.FAILED));
        } else {
            purchaseStore.addPurchase(item);
            callback.onResult(new BillingResult(BillingResult.Status.SUCCESS));
        }
    }
}
