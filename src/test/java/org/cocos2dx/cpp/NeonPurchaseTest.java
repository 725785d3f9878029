/*
 * Drives neon's static purchase API against a local PurchaseServer and the PaidStore billing
 * store. launch opens an activity, points the payload, verification, restoration and cancel URLs
 * at the server, and registers one consumable and one subscription id. Each test then calls
 * PurchasePrepare, sets the user, and requests or restores a product; await polls the state until
 * it passes RESULT_WAIT. PaidStore and Engine hold static state, so stop clears both after every
 * test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidStore;

import java.util.Collections;
import java.util.Map;

import jp.co.ralterel.sp.caeser.CaesarPurchaseBillingHelper;
import jp.co.ralterel.sp.caeser.PurchaseState;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import engine.Engine;
import server.PurchaseServer;
import server.PurchaseServer.Kind;

@RunWith(RobolectricTestRunner.class)
public class NeonPurchaseTest {
    /**
     * Records each incoming request by kind; fields() and handedOut() read those records back.
     */
    private final PurchaseServer server = new PurchaseServer();
    private neon activity;

    /** Billing helper the engine may name; records the activity results handed to it. */
    public static class Helper extends CaesarPurchaseBillingHelper {
        /**
         * Set by each construction, so the test can reach the instance that the purchase code
         * created from the class name.
         */
        static Helper last;
        /**
         * Request code of the last activity result handed to the helper.
         */
        static int request;

        public Helper(Activity activity, String key) {
            super(activity, key);
            last = this;
        }

        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            request = requestCode;
            return true;
        }
    }

    @Before
    public void launch() throws Exception {
        Engine.reset();
        server.start();
        activity = Robolectric.buildActivity(neon.class).create().start().resume().get();
        // All four endpoint URLs and both product ids are set before any test prepares billing.
        neon.PurchaseSetPayloadUrl(server.url(Kind.PAYLOAD));
        neon.PurchaseSetVerificationUrl(server.url(Kind.VERIFY));
        neon.PurchaseSetRestorationUrl(server.url(Kind.RESTORE));
        neon.PurchaseSetCancelUrl(server.url(Kind.CANCEL));
        neon.PurchaseAddProductId("coin100");
        neon.PurchaseAddProductId("vip.subsc");
    }

    @After
    public void stop() {
        server.stop();
        PaidStore.clear();
        Engine.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void prepare() {
        // Prepare starts the billing setup, the user id is set, and idle() lets the main looper
        // finish the setup.
        neon.PurchasePrepare(null);
        neon.PurchaseSetUserId("user1");
        idle();
    }

    /**
     * Polls for up to 20 s, draining the main looper every 20 ms, while the state code is at or
     * below RESULT_WAIT's code; such states count as unfinished. It returns the last state whether
     * or not the purchase finished.
     */
    private static int await() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (neon.PurchaseGetPurchaseState() <= PurchaseState.RESULT_WAIT.getCode() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        return neon.PurchaseGetPurchaseState();
    }

    /**
     * Reads the fields of the first request of that kind; later requests are ignored.
     */
    private Map<String, String> fields(Kind kind) {
        return server.requests(kind).get(0).fields;
    }

    /**
     * Reads developerPayload from the JSON body recorded for the first payload request; the cancel
     * and restore steps must send that same value back.
     */
    private String handedOut() throws Exception {
        return new JSONObject(server.requests(Kind.PAYLOAD).get(0).body).getString("developerPayload");
    }

    @Test
    public void prepareIsBusyUntilInventoryLoads() {
        neon.PurchasePrepare(null);
        // Busy is true right after prepare and clears only when the main looper runs the inventory
        // load.
        assertTrue(neon.PurchaseIsInitializeBusy());
        idle();
        assertFalse(neon.PurchaseIsInitializeBusy());
        assertFalse(neon.PurchaseShouldResume());
        // Offline ends past the processor check, so the inventory made the processors.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        neon.PurchaseRequest("coin100");
        assertEquals(PurchaseState.RESULT_ERROR.getCode(), neon.PurchaseGetPurchaseState());
    }

    @Test
    public void requestBeforeInventoryOrAfterFailedSetupFails() {
        // With setup failing, a request right after prepare and a request after idling both end in
        // RESULT_FAILED, and busy still clears.
        PaidStore.failSetup();
        neon.PurchasePrepare(null);
        neon.PurchaseRequest("coin100");
        assertEquals(PurchaseState.RESULT_FAILED.getCode(), neon.PurchaseGetPurchaseState());
        idle();
        assertFalse(neon.PurchaseIsInitializeBusy());
        neon.PurchaseRequest("coin100");
        assertEquals(PurchaseState.RESULT_FAILED.getCode(), neon.PurchaseGetPurchaseState());
    }

    /**
     * Each product is requested twice. Before PaidStore.set, the app cancels with the server using
     * the handed-out payload and reports RESULT_CANCEL. After PaidStore.set, the store lists the
     * id as owned for that type, yet the app reports RESULT_FAILED and leaves nothing to resume.
     */
    private void buy(String id, String type) throws Exception {
        prepare();
        neon.PurchaseRequest(id);
        assertEquals(PurchaseState.RESULT_CANCEL.getCode(), await());
        assertEquals("user1", fields(Kind.PAYLOAD).get("uid"));
        assertEquals(id, fields(Kind.PAYLOAD).get("productId"));
        assertEquals(handedOut(), fields(Kind.CANCEL).get("developerPayload"));
        PaidStore.set();
        neon.PurchaseRequest(id);
        assertEquals(PurchaseState.RESULT_FAILED.getCode(), await());
        assertEquals(Collections.singletonList(id), PaidStore.owned(type));
        assertFalse(neon.PurchaseShouldResume());
    }

    @Test
    public void buyingConsumableCancelsUnpaidAndRefusesUnsigned() throws Exception {
        buy("coin100", BillingClient.ProductType.INAPP);
    }

    @Test
    public void buyingSubscriptionCancelsUnpaidAndRefusesUnsigned() throws Exception {
        buy("vip.subsc", BillingClient.ProductType.SUBS);
    }

    @Test
    public void restoreHandsOnServerDetail() throws Exception {
        // The server's restore detail of 4 is what PurchaseGetRestoreResponse must return after a
        // successful restore.
        server.setRestoreDetail(4);
        prepare();
        neon.PurchaseRestore("vip.subsc");
        assertEquals(PurchaseState.RESULT_SUCCESS.getCode(), await());
        assertEquals(4, neon.PurchaseGetRestoreResponse());
        assertEquals("user1", fields(Kind.RESTORE).get("uid"));
        assertEquals(handedOut(), fields(Kind.RESTORE).get("developerPayload"));
    }

    @Test
    public void initializeResetsFinalizeDisposesAndResultReachesController() {
        // Naming Helper makes the purchase code build this class, so its constructor records the
        // instance in Helper.last.
        Engine.helperClassName = Helper.class.getName();
        neon.PurchasePrepare(null);
        assertTrue(neon.PurchaseIsInitializeBusy());
        // Calling initialize after prepare clears busy without any idling.
        neon.PurchaseInitialize();
        assertFalse(neon.PurchaseIsInitializeBusy());
        idle();
        // The request code must reach the helper unchanged through the activity's result handling.
        shadowOf(activity).callOnActivityResult(1059, Activity.RESULT_OK, new Intent());
        assertEquals(1059, Helper.request);
        // The billing client is read by reflection from the helper's billingClient field; it is
        // ready after setup and no longer ready after PurchaseFinalize.
        BillingClient client = ReflectionHelpers.getField(Helper.last, "billingClient");
        assertTrue(client.isReady());
        neon.PurchaseFinalize();
        assertFalse(client.isReady());
    }
}
