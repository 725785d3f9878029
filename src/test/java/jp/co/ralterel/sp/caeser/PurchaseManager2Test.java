/*
 * Exercises PurchaseManager2's four requests against the local server and reads back what the
 * bridge keeps afterwards through its getters: payload, error code and detail. Each request runs
 * on its own thread through call. A payload request fails when the reply lacks developerPayload.
 * Verification and cancel count any reply as done and keep its code, and restore reads the detail
 * from the reply.
 */
package jp.co.ralterel.sp.caeser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.Test;

import server.PurchaseServer.Kind;

public class PurchaseManager2Test extends ServerCase {
    /**
     * OK lacks its closing brace; each use appends the rest of the object, so OK + "}" is an ok
     * header with nothing else.
     */
    private static final String OK = "{\"statusHeader\":{\"dataStatus\":\"ok\"}";

    /**
     * The request runs on a separate thread while until idles the main looper, so work it posts
     * there can run; task.get rethrows anything the request threw.
     */
    private PurchaseOutcome call(Callable<PurchaseOutcome> request) throws Exception {
        FutureTask<PurchaseOutcome> task = new FutureTask<>(request);
        new Thread(task).start();
        until(task::isDone);
        return task.get();
    }

    @Test
    public void payloadNeedsDeveloperPayload() throws Exception {
        assertFalse(call(() -> bridge.requestPayload("u1", "coin")).isFailed());
        assertEquals(new JSONObject(server.requests(Kind.PAYLOAD).get(0).body).getString("developerPayload"), bridge.getPayload());
        // An ok header without developerPayload counts as a failure, and the stored payload is
        // reset to an empty string.
        server.forceBody(Kind.PAYLOAD, OK + "}");
        assertTrue(call(() -> bridge.requestPayload("u1", "coin")).isFailed());
        assertEquals("", bridge.getPayload());
    }

    @Test
    public void verificationCompletesOnEveryReplyAndKeepsItsCode() throws Exception {
        assertFalse(call(() -> bridge.requestVerification("u1", "dp", "sig", "tok")).isFailed());
        assertEquals(BillingErrorCode.PURCHASE_INVALID_RECEIPT, bridge.getErrorCode());
        // The form carries the four arguments under these names, plus fixed plf and sto fields, in
        // this order.
        assertEquals("{uid=u1, developerPayload=dp, storeResult=sig, storeToken=tok, plf=Android, sto=GooglePlay}",
                server.requests(Kind.VERIFY).get(0).fields.toString());
        // An ok header with storeCheckResult ng is still not a failure; the code becomes
        // UNKNOWN_ERROR, while storeCheckResult ok gives NONE.
        server.forceBody(Kind.VERIFY, OK + ",\"storeCheckResult\":\"ng\"}");
        assertFalse(call(() -> bridge.requestVerification("u1", "dp", "sig", "tok")).isFailed());
        assertEquals(BillingErrorCode.UNKNOWN_ERROR, bridge.getErrorCode());
        server.forceBody(Kind.VERIFY, OK + ",\"storeCheckResult\":\"ok\"}");
        assertFalse(call(() -> bridge.requestVerification("u1", "dp", "sig", "tok")).isFailed());
        assertEquals(BillingErrorCode.NONE, bridge.getErrorCode());
    }

    @Test
    public void restoreReadsDetailAndCancelMarksCancelled() throws Exception {
        // With the server's restore detail set to 1, the bridge reports ReceiptStatus.DONE; a 404
        // afterwards fails the request and resets the detail to NONE.
        server.setRestoreDetail(1);
        assertFalse(call(() -> bridge.requestRestore("u1", "dp", "tok")).isFailed());
        assertEquals(ReceiptStatus.DONE, bridge.getDetail());
        server.forceStatus(Kind.RESTORE, 404);
        assertTrue(call(() -> bridge.requestRestore("u1", "dp", "tok")).isFailed());
        assertEquals(ReceiptStatus.NONE, bridge.getDetail());
        assertFalse(call(() -> bridge.requestCancel("u1", "dp", 1)).isFailed());
        assertEquals(BillingErrorCode.PURCHASE_CANCELLED_RECEIPT, bridge.getErrorCode());
    }
}
