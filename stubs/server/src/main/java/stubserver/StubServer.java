package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the estate's backend servers (the mobile API, the CMS servlets, the lock database
 * and the office-app API) on this machine, for the launcher and the tests. One call,
 * {@link #start()}, starts it on 127.0.0.1 on a free port, seeds its state from
 * stubserver/seed.json and points the app at it through the system property liveeasy.server,
 * which unnamed.AppConfig reads as the server's base. Every answer is worked out from the request
 * and the state (see {@link Routes}); README.md's "Server endpoints" lists the paths.
 */
public final class StubServer {

    /** The system property unnamed.AppConfig reads as the server's base (AppConfig.SERVER_PROPERTY). */
    public static final String SERVER_PROPERTY = "liveeasy.server";

    private static HttpServer server;
    private static ChatbotServer chatbot;

    private StubServer() {
    }

    /**
     * Starts a new server with freshly seeded state (stopping one this class started before), sets
     * liveeasy.server to its address and returns that address.
     *
     * @return the base address, such as http://127.0.0.1:41234 (no trailing slash)
     */
    public static synchronized String start() throws IOException {
        stop();
        Estate seeded = Estate.fromSeed();
        Routes routes = new Routes(seeded);
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", exchange -> serve(routes, seeded, exchange));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        System.setProperty(SERVER_PROPERTY, base);
        System.setProperty("liveeasy.weather", base + "/weatherAPI/opendata/weather.php?dataType=rhrread&lang=en");
        chatbot = ChatbotServer.start(seeded);
        return base;
    }

    /** Stops the server started last, if any; liveeasy.server is cleared. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(SERVER_PROPERTY);
            System.clearProperty("liveeasy.weather");
            chatbot.stop();
        }
    }

    private static void serve(Routes routes, Estate state, HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            synchronized (state) {
                reply = routes.handle(call);
            }
        } catch (Exception e) {
            reply = Reply.text(500, "stub server: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One request: method, path, the parameters of the query and the body, and a JSON body. */
    static final class Call {
        final String method;
        final String path;
        final String base;
        final Map<String, String> params = new HashMap<>();
        final JsonNode json;
        final String apiKey;
        /** The file parts of a multipart body, by part name. */
        final Map<String, byte[]> files = new HashMap<>();

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            // as web servers do, repeated slashes count as one (tasks append "/common/..." to ".../mobile/")
            path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String host = exchange.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
            apiKey = exchange.getRequestHeaders().getFirst("x-api-key");
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            JsonNode parsed = null;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("json") && text.startsWith("{") && !text.startsWith("{\"") && text.contains("=")) {
                // a Map's toString sent as the body (GetFerryScheduleTask): {key=value, key2=value2}
                for (String pair : text.substring(1, text.length() - 1).split(", ")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            } else if (type.contains("json") && body.length > 0) {
                parsed = Estate.JSON.readTree(body);
                for (Iterator<Map.Entry<String, JsonNode>> it = parsed.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> e = it.next();
                    if (e.getValue().isValueNode()) {
                        params.put(e.getKey(), e.getValue().asText());
                    }
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.contains("multipart/form-data") && type.contains("boundary=")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            }
            json = parsed;
        }

        /** A parameter, or "" when absent. HttpUtil sends a blank key as "&=value". */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        private void parseForm(String raw) {
            if (raw == null) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty() || eq < 0) {
                    continue;
                }
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** Each part between the boundaries: a field (into params) or, with a filename, a file (into files). */
        private void parseMultipart(byte[] body, String boundary) {
            // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            int at = text.indexOf(delimiter);
            while (at >= 0) {
                int headStart = at + delimiter.length() + 2;
                int next = text.indexOf("\r\n" + delimiter, headStart);
                int headEnd = text.indexOf("\r\n\r\n", headStart);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = text.substring(headStart, headEnd);
                String name = headerValue(head, "name");
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                if (head.contains("filename=")) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next + 2;
            }
        }

        private static String headerValue(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) {
                return "";
            }
            int start = i + key.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** A status, a content type and a body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonNode node) {
            try {
                return new Reply(200, "application/json; charset=utf-8", Estate.JSON.writeValueAsBytes(node));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
