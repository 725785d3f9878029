/*
 * Stand-in for the game's purchase server: an HTTP server on 127.0.0.1 (a free port) answering
 * HttpPostTask's form posts with the JSON PurchaseManager2 reads. payload hands out a fresh
 * developerPayload; verification refuses every receipt, since it holds no store key to check one
 * (dataStatus "ng", errorCode -12 = PURCHASE_INVALID_RECEIPT); restoration answers ressub.detail
 * (settable); cancel answers ok. Every request is recorded, and a test can force a reply per kind.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PurchaseServer {

    /** The four requests, each on its own path (pass url(kind) to neon.PurchaseSet*Url). */
    public enum Kind {
        PAYLOAD("/payload"), VERIFY("/verify"), RESTORE("/restore"), CANCEL("/cancel");

        public final String path;

        Kind(String path) {
            this.path = path;
        }
    }

    /** One received request: path, decoded form fields (in order; a field sent without '=' maps to null) and the reply. */
    public static final class Request {
        public final Kind kind;
        public final String path;
        public final Map<String, String> fields;
        public final int status;
        public final String body;

        Request(Kind kind, String path, Map<String, String> fields, int status, String body) {
            this.kind = kind;
            this.path = path;
            this.fields = fields;
            this.status = status;
            this.body = body;
        }
    }

    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<Kind, Integer> forcedStatus = new ConcurrentHashMap<>();
    private final Map<Kind, String> forcedBody = new ConcurrentHashMap<>();
    /** ReceiptStatus code for restorations; UNCONTRACTED (2) by default, as no receipt can be confirmed. */
    private volatile int restoreDetail = 2;
    private HttpServer server;
    private ExecutorService executor;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (final Kind kind : Kind.values()) {
            server.createContext(kind.path, exchange -> handle(kind, exchange));
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "purchase-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String url(Kind kind) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + kind.path;
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public List<Request> requests(Kind kind) {
        List<Request> list = new ArrayList<>();
        for (Request request : requests) {
            if (request.kind == kind) {
                list.add(request);
            }
        }
        return list;
    }

    public void setRestoreDetail(int code) {
        restoreDetail = code;
    }

    /** Answers this kind with the given HTTP status and an empty body. */
    public void forceStatus(Kind kind, int status) {
        forcedStatus.put(kind, status);
    }

    /** Answers this kind with 200 and the given raw body. */
    public void forceBody(Kind kind, String body) {
        forcedBody.put(kind, body);
    }

    public void clearForced() {
        forcedStatus.clear();
        forcedBody.clear();
    }

    private String answer(Kind kind) {
        switch (kind) {
            case PAYLOAD:
                return "{\"statusHeader\":{\"dataStatus\":\"ok\"},\"developerPayload\":\"" + UUID.randomUUID() + "\"}";
            case VERIFY:
                return "{\"statusHeader\":{\"dataStatus\":\"ng\",\"errorCode\":-12},\"storeCheckResult\":\"ng\"}";
            case RESTORE:
                return "{\"statusHeader\":{\"dataStatus\":\"ok\"},\"ressub\":{\"detail\":" + restoreDetail + "}}";
            default:
                return "{\"statusHeader\":{\"dataStatus\":\"ok\"}}";
        }
    }

    private void handle(Kind kind, HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Integer forced = forcedStatus.get(kind);
        int status = forced != null ? forced : 200;
        String body = forced != null ? "" : forcedBody.containsKey(kind) ? forcedBody.get(kind) : answer(kind);
        requests.add(new Request(kind, exchange.getRequestURI().getPath(), parseForm(form), status, body));

        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), value);
        }
        return Collections.unmodifiableMap(fields);
    }
}
