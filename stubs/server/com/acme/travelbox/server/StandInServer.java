// Stand-in for the app's own server, which can't be had here: a small HTTP server that tests and the
// start command (RunApp) run in-process. Every request is one JSON POST with an "action"; the body is
// parsed into the app's own request class and the answer is the JSON of the app's own response bean,
// built from the in-memory Store. Status "0" is success, "3" an invalid token, anything else an error.
// Uploads keep their bytes and are served back under /files/.
package com.acme.travelbox.server;

import com.acme.travelbox.bean.BaseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class StandInServer {

    /** Computes the answer of one action from the store and the parsed request. */
    public interface Action<Q> {
        JsonObject answer(Q request, Store store);
    }

    /** Thrown by an action to answer with an error status and message. */
    public static final class Failure extends RuntimeException {
        final String mStatus;

        public Failure(String status, String msg) {
            super(msg);
            mStatus = status;
        }

        public Failure(String msg) {
            this("1", msg);
        }
    }

    private static final class Entry {
        Class<?> mRequest;
        Function<Object, Class<? extends BaseInfo>> mResponse;
        boolean mNeedsToken;
        Action<Object> mAction;
    }

    private final Gson mGson = new Gson();
    private final Map<String, Entry> mActions = new HashMap<>();
    private final Store mStore;
    private HttpServer mHttp;
    private final AtomicInteger mAnswering = new AtomicInteger();

    public StandInServer(Store store) {
        mStore = store;
        StartActions.register(this);
        AccountActions.register(this);
        SocialActions.register(this);
        FindActions.register(this);
        FootprintActions.register(this);
        OrderActions.register(this);
        CouponActions.register(this);
        PointActions.register(this);
        ExpertActivityActions.register(this);
        ChatActions.register(this);
        ProfileActions.register(this);
        CarRentalActions.register(this);
        ShareActions.register(this);
    }

    /** Starts on 127.0.0.1 at the given port (0: any free port) and returns the server. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(Store.seeded());
        server.mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.mHttp.createContext("/", server::handle);
        server.mHttp.start();
        server.mStore.setAddress(server.getAddress());
        System.out.println("[stand-in server] listening on " + server.getAddress());
        return server;
    }

    public String getAddress() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    public Store getStore() {
        return mStore;
    }

    /** Whether a request is being answered now (the tests wait for the app's requests to finish). */
    public boolean isAnswering() {
        return mAnswering.get() > 0;
    }

    public void stop() {
        mHttp.stop(0);
    }

    <Q> void on(String action, Class<Q> request, Class<? extends BaseInfo> response, boolean needsToken, Action<Q> answer) {
        on(action, request, q -> response, needsToken, answer);
    }

    /** An action whose answer goes through the response bean that the request picks. */
    @SuppressWarnings("unchecked")
    <Q> void on(String action, Class<Q> request, Function<Q, Class<? extends BaseInfo>> response, boolean needsToken, Action<Q> answer) {
        Entry entry = new Entry();
        entry.mRequest = request;
        entry.mResponse = (Function<Object, Class<? extends BaseInfo>>) response;
        entry.mNeedsToken = needsToken;
        entry.mAction = (Action<Object>) answer;
        mActions.put(action, entry);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        String type = "application/json; charset=utf-8";
        mAnswering.incrementAndGet();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                answer = mStore.getFile(exchange.getRequestURI().getPath());
                type = "application/octet-stream";
                if (answer == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
            } else {
                answer = answer(read(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("json-length"))
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
            mAnswering.decrementAndGet();
        }
    }

    /** The answer to one POST body; with jsonLength the body is the request JSON followed by a file. */
    String answer(byte[] body, String jsonLength) {
        int length = jsonLength == null ? body.length : Integer.parseInt(jsonLength.trim());
        String json = new String(body, 0, length, StandardCharsets.UTF_8);
        JsonObject raw = JsonParser.parseString(json).getAsJsonObject();
        String action = raw.has("action") ? raw.get("action").getAsString() : "";
        Entry entry = mActions.get(action);
        JsonObject result;
        try {
            if (entry == null) {
                throw new Failure("unknown action " + action);
            }
            if (entry.mNeedsToken) {
                mStore.userOfToken(raw.has("token") ? raw.get("token").getAsString() : null);
            }
            if (jsonLength != null) {
                mStore.setUpload(Arrays.copyOfRange(body, length, body.length));
            }
            Object request = mGson.fromJson(raw, entry.mRequest);
            result = entry.mAction.answer(request, mStore);
            result.addProperty("status", "0");
            // the answer goes through the app's response bean, so it carries only what the bean holds
            return mGson.toJson(mGson.fromJson(result, entry.mResponse.apply(request)));
        } catch (Failure f) {
            result = new JsonObject();
            result.addProperty("status", f.mStatus);
            result.addProperty("msg", f.getMessage());
            return result.toString();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
