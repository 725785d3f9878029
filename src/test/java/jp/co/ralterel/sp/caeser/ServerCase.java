/*
 * Base for the purchase tests. Before each test it starts a local PurchaseServer and points a new
 * PurchaseManager2 at the server's four endpoints; after each test it stops the server.
 */
package jp.co.ralterel.sp.caeser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.PurchaseServer;
import server.PurchaseServer.Kind;

/** Runs the purchase server stand-in and a bridge pointed at it; waits while idling the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
    final PurchaseServer server = new PurchaseServer();
    PurchaseManager2 bridge;

    @Before
    public void startServer() throws IOException {
        server.start();
        bridge = new PurchaseManager2(null);
        // Each of these four setters receives the URL of the endpoint for one request kind.
        bridge.setPayloadPayload(server.url(Kind.PAYLOAD));
        bridge.setVerificationPayload(server.url(Kind.VERIFY));
        bridge.setRestorationPayload(server.url(Kind.RESTORE));
        bridge.setCancelPayload(server.url(Kind.CANCEL));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls until done holds or 20 seconds pass, idling the main looper every 10 ms so callbacks
     * posted there can run. On timeout it returns quietly and leaves the failure to the caller's
     * assertions.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
