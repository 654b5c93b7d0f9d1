/*
 * Stand-in for the app's backend servers (and the outside APIs it calls: the symptom checker,
 * the currency rates, the map directions), written for this project. Not the real backend: a
 * small HTTP (port 80) and HTTPS (port 443) server on this machine (the loopback address that
 * backend.address names), on the JDK's
 * com.sun.net.httpserver. It answers each request with the reply that the run gives for its
 * method and path (from a JSON data file, or from a test's code), answers 404 to the rest, and
 * records every request so that a run or a test can read what the app sent.
 *
 * The JVM reaches it through the settings that the build makes (target/backend, see README):
 * jdk.net.hosts.file maps every host that the code names to 127.0.0.1, and javax.net.ssl.trustStore
 * trusts the certificate made for those names.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInBackend {

    /** One request as the app sent it. */
    public static final class Request {
        public final String method, host, path, query, body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** The form fields of a form POST (empty for other bodies). */
        public Map<String, String> form() {
            return decode(body);
        }

        /** The query's parameters. */
        public Map<String, String> params() {
            return decode(query);
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static StandInBackend instance;

    private final Map<String, Reply> replies = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private PrintStream log;

    private StandInBackend() {
    }

    /**
     * Starts the server once per JVM (later calls give the same one). The system property
     * backend.data names a JSON data file to load, backend.log a file to record requests in.
     */
    public static synchronized StandInBackend start() throws Exception {
        if (instance == null) {
            StandInBackend backend = new StandInBackend();
            InetAddress local = InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1"));
            HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            http.createContext("/", backend::handle);
            https.createContext("/", backend::handle);
            http.start();
            https.start();
            String log = System.getProperty("backend.log");
            if (log != null && !log.isEmpty()) {
                backend.log = new PrintStream(new java.io.FileOutputStream(log, true), true, "UTF-8");
            }
            instance = backend;
        }
        instance.reset();
        return instance;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend/keystore.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Forgets the recorded requests and the replies, then loads the data file that backend.data
     * names, if any.
     */
    public void reset() throws IOException, org.json.JSONException {
        replies.clear();
        requests.clear();
        String data = System.getProperty("backend.data");
        if (data != null && !data.isEmpty()) {
            load(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
        }
    }

    /**
     * Loads replies from a JSON object whose keys are "METHOD /path" and whose values are the
     * replies' bodies (a string is sent as it is, any other JSON value as JSON).
     */
    public void load(String json) throws org.json.JSONException {
        JSONObject data = new JSONObject(json);
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = data.get(key);
            String[] route = key.split(" ", 2);
            reply(route[0], route[1], value instanceof String ? (String) value : value.toString());
        }
    }

    /** Answers method + path (any host, any query) with status 200 and this body. */
    public void reply(String method, String path, String body) {
        reply(method, path, 200, body);
    }

    public void reply(String method, String path, int status, String body) {
        replies.put(method + " " + path, new Reply(status, body));
    }

    /** Every request received since the last reset, in order. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to method + path, or null. */
    public Request last(String method, String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            Request request = all.get(i);
            if (request.method.equals(method) && request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getRawPath();
        Request request = new Request(exchange.getRequestMethod(), host == null ? "" : host.replaceFirst(":\\d+$", ""),
                path, exchange.getRequestURI().getRawQuery(), body);
        Reply reply = replies.get(request.method + " " + path);
        if (reply == null) {
            reply = new Reply(404, "Not found");
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.body.startsWith("{") || reply.body.startsWith("[")
                ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        // recorded once answered, so that a reader who sees the request knows its reply is on its way
        requests.add(request);
        if (log != null) {
            log.println(request);
        }
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }
}
