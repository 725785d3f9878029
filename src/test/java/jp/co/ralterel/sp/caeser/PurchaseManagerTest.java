/*
 * Checks how BillingErrorCode values map onto BillingResult statuses, and that PurchaseManager
 * consumes a stored purchase only when the server grants it. The manager is wired to a billing
 * helper set up on a Robolectric activity, to a fresh PurchaseStore and to the bridge from
 * ServerCase, so verification goes to the local server.
 */
package jp.co.ralterel.sp.caeser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.PurchaseServer.Kind;

public class PurchaseManagerTest extends ServerCase {

    @Test
    public void toResultGrantsNoneAndAlreadyGranted() {
        // Both NONE and an already granted receipt count as SUCCESS; a store server error is
        // ERROR; invalid and cancelled receipts are FAILED.
        assertEquals(BillingResult.Status.SUCCESS, PurchaseHelper.toResult(BillingErrorCode.NONE));
        assertEquals(BillingResult.Status.SUCCESS, PurchaseHelper.toResult(BillingErrorCode.PURCHASE_ALREADY_GRANTED_RECEIPT));
        assertEquals(BillingResult.Status.ERROR, PurchaseHelper.toResult(BillingErrorCode.PURCHASE_STORE_SERVER_ERROR));
        assertEquals(BillingResult.Status.FAILED, PurchaseHelper.toResult(BillingErrorCode.PURCHASE_INVALID_RECEIPT));
        assertEquals(BillingResult.Status.FAILED, PurchaseHelper.toResult(BillingErrorCode.PURCHASE_CANCELLED_RECEIPT));
    }

    /**
     * An inapp purchase of coin with token t1 goes into the store before each run, so hasPurchase
     * afterwards shows whether verifyAndConsume removed it.
     */
    private BillingResult verifyAndConsume(PurchaseManager manager) throws Exception {
        manager.purchaseStore.addPurchase(new BillingItem("inapp", "{\"productId\":\"coin\",\"purchaseToken\":\"t1\"}", ""));
        AtomicReference<BillingResult> got = new AtomicReference<>();
        manager.verifyAndConsume("u1", "coin", got::set);
        until(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void consumesOnlyWhatTheServerGrants() throws Exception {
        CaesarPurchaseBillingHelper billing = new CaesarPurchaseBillingHelper(Robolectric.buildActivity(Activity.class).get(), null);
        billing.startSetup(result -> { });
        PurchaseManager manager = new PurchaseManager(billing, new PurchaseStore(), bridge, new PurchaseHandler(bridge));
        server.forceBody(Kind.VERIFY, "{\"statusHeader\":{\"dataStatus\":\"ok\"},\"storeCheckResult\":\"ok\"}");
        assertTrue(verifyAndConsume(manager).isSuccess());
        assertFalse(manager.purchaseStore.hasPurchase("coin"));
        // An ng reply carrying errorCode -11 still yields success, and the purchase is consumed
        // just as with an ok reply.
        server.forceBody(Kind.VERIFY, "{\"statusHeader\":{\"dataStatus\":\"ng\",\"errorCode\":-11}}");
        assertTrue(verifyAndConsume(manager).isSuccess());
        assertFalse(manager.purchaseStore.hasPurchase("coin"));
        // The default verify reply is an invalid receipt, which maps to FAILED, so the purchase
        // stays in the store for a later try.
        server.clearForced();
        assertTrue(verifyAndConsume(manager).isFailed());
        assertTrue(manager.purchaseStore.hasPurchase("coin"));
    }
}
