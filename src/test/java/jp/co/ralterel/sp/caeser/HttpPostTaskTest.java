/*
 * Checks how HttpPostTask turns each kind of server reply into the status, error code and JSON
 * that its callback receives. Every case goes through post, which runs one task against one URL
 * and waits for the callback. The server's default replies, and the bodies or HTTP statuses forced
 * on it, decide which outcome appears.
 */
package jp.co.ralterel.sp.caeser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;

import server.PurchaseServer;
import server.PurchaseServer.Kind;

public class HttpPostTaskTest extends ServerCase {

    /**
     * Returns {status, code, json} as the callback passed them; if the callback never fires within
     * the 20 seconds that until allows, the array stays all null and the assertions after it fail.
     */
    private Object[] post(String url) throws Exception {
        final Object[] got = new Object[3];
        final CountDownLatch done = new CountDownLatch(1);
        HttpPostTask task = new HttpPostTask((status, code, json) -> {
            got[0] = status;
            got[1] = code;
            got[2] = json;
            done.countDown();
        }, null, url);
        task.addParam("uid", "u1");
        task.execute();
        until(() -> done.getCount() == 0);
        return got;
    }

    @Test
    public void repliesBecomeStatusCodeAndJson() throws Exception {
        Object[] ok = post(server.url(Kind.PAYLOAD));
        assertEquals(RequestStatus.SUCCESS, ok[0]);
        assertEquals(BillingErrorCode.NONE, ok[1]);
        assertEquals(server.requests(Kind.PAYLOAD).get(0).body, ((JSONObject) ok[2]).toString());
        assertEquals("u1", server.requests(Kind.PAYLOAD).get(0).fields.get("uid"));

        // With no forced body, the verify endpoint's default reply gives DATA_STATUS_ERROR with
        // PURCHASE_INVALID_RECEIPT and no JSON.
        Object[] ng = post(server.url(Kind.VERIFY));
        assertArrayEquals(new Object[] {RequestStatus.DATA_STATUS_ERROR, BillingErrorCode.PURCHASE_INVALID_RECEIPT, null}, ng);

        server.forceBody(Kind.CANCEL, "{\"statusHeader\":{\"dataStatus\":\"ng\"}}");
        assertArrayEquals(new Object[] {RequestStatus.DATA_STATUS_ERROR, BillingErrorCode.NONE, null}, post(server.url(Kind.CANCEL)));

        // A top-level array with an ok header is not read as a reply object, so it ends as FAILED
        // rather than as SUCCESS or DATA_STATUS_ERROR.
        server.forceBody(Kind.RESTORE, "[{\"statusHeader\":{\"dataStatus\":\"ok\"}}]");
        assertArrayEquals(new Object[] {RequestStatus.FAILED, BillingErrorCode.NONE, null}, post(server.url(Kind.RESTORE)));

        server.forceStatus(Kind.PAYLOAD, 404);
        assertArrayEquals(new Object[] {RequestStatus.FAILED, BillingErrorCode.NONE, null}, post(server.url(Kind.PAYLOAD)));

        // A server that is started and then stopped leaves a URL with nothing listening, so the
        // connection itself fails and the task reports FAILED.
        PurchaseServer gone = new PurchaseServer();
        gone.start();
        String url = gone.url(Kind.PAYLOAD);
        gone.stop();
        assertArrayEquals(new Object[] {RequestStatus.FAILED, BillingErrorCode.NONE, null}, post(url));
    }
}
