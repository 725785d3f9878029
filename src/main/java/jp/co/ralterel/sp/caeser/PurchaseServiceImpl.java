/*
 * Implements PurchaseService by combining a local Inventory of purchases, a PurchaseFlow that
 * sends verification and cancel requests, and a PurchaseService2 that supplies a payload and runs
 * its own checks. Each asynchronous path ends by handing the listener one OperationResult: server
 * results pass through mapResultCode, and verifier results become SUCCESS or ERROR.
 * verifyThenPurchase picks the first stored purchase key and forwards to purchaseItem, which sends
 * that purchase's order ID and token to the server.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;
import android.util.Log;

public class PurchaseServiceImpl implements PurchaseService {

    private Inventory store = null;
    private PurchaseFlow server = null;
    private PurchaseService2 verifier = null;

    /**
     * Package-private; the three collaborators are stored as given and each is dereferenced
     * without a null check by the methods that use it.
     */
    PurchaseServiceImpl(Inventory store, PurchaseFlow server, PurchaseService2 verifier) {

        this.store = store;
        this.server = server;
        this.verifier = verifier;
    }

    /**
     * NONE and PURCHASE_ALREADY_GRANTED_RECEIPT both become SUCCESS, PURCHASE_STORE_SERVER_ERROR
     * becomes ERROR, and every other value, null included, becomes FAILED.
     */
    public static OperationResult.ResultStatus mapResultCode(ServerErrorCode code) {

        if (code == ServerErrorCode.NONE) {
            return OperationResult.ResultStatus.SUCCESS;
        }

        if (code == ServerErrorCode.PURCHASE_ALREADY_GRANTED_RECEIPT) {
            return OperationResult.ResultStatus.SUCCESS;
        }

        if (code == ServerErrorCode.PURCHASE_STORE_SERVER_ERROR) {
            return OperationResult.ResultStatus.ERROR;
        }

        return OperationResult.ResultStatus.FAILED;
    }

    @Override
    public void launchPurchaseFlow(Activity activity, String itemType, String sku, int requestCode, PurchaseResultListener listener) {
    }

    @Override
    public void verifyPurchase(String productId, String purchaseKey, final PurchaseResultListener listener) {

        // This path yields only ERROR or SUCCESS; it never reports FAILED or CANCEL.
        verifier.request(productId, purchaseKey, new PurchaseService2.ResultHandler() {
            public void onResult(PurchaseService2.OutcomeCheck result) {

                        if (result.isFailed()) {
                            listener.onResult(new OperationResult(OperationResult.ResultStatus.ERROR));
                        } else {
                            listener.onResult(new OperationResult(OperationResult.ResultStatus.SUCCESS));
                        }
            }
        });
    }

    @Override
    public void verifyThenPurchase(final String productId, final PurchaseResultListener listener) {

        // The key is always the first one the inventory returns, independent of productId; an
        // empty key list makes get(0) throw before any request is made.
        final String purchaseKey = store.getPurchaseKeys().get(0);
        purchaseItem(productId, purchaseKey, listener);
    }

    /**
     * Cancel is tested before failure because a BillingResponseCode of 1 satisfies both; swapping
     * the branches would report cancels as FAILED. Only the success branch touches purchase,
     * adding it to the inventory.
     */
    public void handlePurchaseResult(PurchaseOutcome outcome, Purchase purchase, final PurchaseResultListener listener) {

        Log.d("OnIabPurchaseFinishedListener", "Start");
        OperationResult result = null;

        if (outcome.isCancel()) {
            Log.d("OnIabPurchaseFinishedListener", "Cancel");
            result = new OperationResult(OperationResult.ResultStatus.CANCEL);
        } else if (outcome.isFailure()) {
            Log.d("OnIabPurchaseFinishedListener", "Failure");
            result = new OperationResult(OperationResult.ResultStatus.FAILED);
        } else {
            Log.d("OnIabPurchaseFinishedListener", "Success");
            store.addPurchase(purchase);
            result = new OperationResult(OperationResult.ResultStatus.SUCCESS);
        }

        listener.onResult(result);
    }

    @Override
    public boolean hasPurchases() {
        return !store.getAllPurchases().isEmpty();
    }

    @Override
    public boolean hasPurchase(String sku) {
        return store.hasPurchase(sku);
    }

    @Override
    public void purchaseItem(final String productId, String purchaseKey, final PurchaseResultListener listener) {
        // The looked-up purchase is dereferenced at once, so if getPurchase returns null for this
        // key the call throws before the server request is sent.
        Purchase purchase = store.getPurchase(purchaseKey);
        server.requestVerificationAsync(productId,
                verifier.getPayload(),
                purchase.getOrderId(),
                purchase.getPurchaseToken(),
                new PurchaseFlow.ResultListener() {
                    public void onResult(RequestOutcome result) {
                        // A failed request gives ERROR; otherwise the status comes from the
                        // server's response code, read when the callback fires, for example
                        // PURCHASE_STORE_SERVER_ERROR yields ERROR.
                        if (result.isFailed()) {
                            listener.onResult(new OperationResult(OperationResult.ResultStatus.ERROR));
                        } else {
                            listener.onResult(new OperationResult(mapResultCode(server.getResponseCode())));
                        }
                    }
                });
    }

    @Override
    public void consumePurchase(String purchaseKey, final PurchaseResultListener listener) {

        server.requestCancelAsync(
                purchaseKey,
                verifier.getPayload(),
                1,
                new PurchaseFlow.ResultListener() {
                    // The listener receives SUCCESS for every request outcome, whatever output
                    // holds.
                    public void onResult(RequestOutcome output) {

                        listener.onResult(new OperationResult(OperationResult.ResultStatus.SUCCESS));
                    }
                });
    }

    @Override
    public boolean isOwned(String sku) {
        // Gives the same answer as hasPurchase, since both delegate to store.hasPurchase.
        return store.hasPurchase(sku);
    }

    @Override
    public void restorePurchase(String sku, String purchaseKey, PurchaseResultListener listener) {
    }
}
