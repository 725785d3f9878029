/*
 * Checks neon.post against a local HTTP server on a free port. The parameters must arrive as a
 * UTF-8 form body in insertion order. A non-200 reply must raise an IOException that names the
 * code, and a URL without a scheme must raise IllegalArgumentException.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeonPostTest {

    @Test
    public void postSendsFormAndRaisesOnFailure() throws Exception {
        // The handler runs on the server's thread and stores the Content-Type and body here, where
        // the assertions read them after post returns.
        final String[] received = new String[2];
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Only the /ok path answers 200 and every other path answers 500; -1 sends no response
            // body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // LinkedHashMap keeps insertion order, so the body can be compared exactly as
            // user=42&token=abc.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("user", "42");
            params.put("token", "abc");
            neon.post(base + "/ok", params);
            assertEquals("application/x-www-form-urlencoded;charset=UTF-8", received[0]);
            assertEquals("user=42&token=abc", received[1]);

            IOException failed = assertThrows(IOException.class, () -> neon.post(base + "/fail", params));
            assertEquals("Post failed with error code 500", failed.getMessage());
            assertThrows(IllegalArgumentException.class, () -> neon.post("no-scheme", params));
        } finally {
            server.stop(0);
        }
    }
}
