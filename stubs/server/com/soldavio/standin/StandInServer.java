// Stand-in for the SDK's back-end (test code, not the real server): the HTTPS server on
// 127.0.0.1:443 that routes each endpoint.
package com.soldavio.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's back-end (not the real server): a plain HTTPS server on 127.0.0.1:443 that
 * answers each endpoint the SDK calls, computed from the request and the state it keeps. The SDK's
 * hosts reach it through the hosts file and trust store set in surefire's argLine.
 * Endpoints are keyed "ct/ac" for .../common/?ct=X&ac=Y, or by path (e.g. "/time.php").
 */
public class StandInServer {

    public static class Request {
        public String host;
        public String path;
        public String ct;
        public String ac;
        /** The decoded fields: the "data" form field (URL-encoded Base64 JSON) or plain form fields. */
        public Map<String, String> params = new LinkedHashMap<>();
        public byte[] body;
        public Headers headers;

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    public interface Endpoint {
        /** A Map/POJO is sent as JSON, a String as text, a byte[] as it is. */
        Object handle(Request request) throws Exception;
    }

    private static StandInServer instance;

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Every request received, in order, for tests to read. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private HttpsServer server;

    /** Starts the server once per JVM, with every area's endpoints. */
    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            instance = new StandInServer();
            InitEndpoints.register(instance);
            LoginEndpoints.register(instance);
            RealNameEndpoints.register(instance);
            PayEndpoints.register(instance);
            UserCenterEndpoints.register(instance);
            AdEndpoints.register(instance);
            ArchiveEndpoints.register(instance);
            RoleEndpoints.register(instance);
            ThirdLoginEndpoints.register(instance);
            TrackerEndpoints.register(instance);
        }
        if (instance.server == null) {
            instance.listen();
        }
        return instance;
    }

    public static StandInServer get() {
        return instance;
    }

    /** Stops listening: the SDK then meets a connection error. start() listens again. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public void on(String key, Endpoint endpoint) {
        endpoints.put(key, endpoint);
    }

    public Request last(String key) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if (key.equals(r.ct + "/" + r.ac) || key.equals(r.path)) {
                return r;
            }
        }
        return null;
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 0);
        map.put("msg", "success");
        map.put("data", data);
        return map;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    private void listen() throws Exception {
        String keystore = System.getProperty("standin.keystore", "target/standin/server.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.address", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange exchange) {
        try {
            Request request = read(exchange);
            requests.add(request);
            Endpoint endpoint = endpoints.get(request.ct + "/" + request.ac);
            if (endpoint == null) {
                endpoint = endpoints.get(request.path);
            }
            Object result = endpoint == null ? fail(404, "unknown endpoint " + request.ct + "/" + request.ac + " " + request.path)
                    : endpoint.handle(request);
            byte[] out;
            if (result instanceof byte[]) {
                out = (byte[]) result;
            } else if (result instanceof String) {
                out = ((String) result).getBytes(StandardCharsets.UTF_8);
            } else {
                out = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            // No keep-alive: a pooled connection would outlive stop() and fail the SDK's next request.
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static Request read(HttpExchange exchange) throws Exception {
        Request request = new Request();
        request.headers = exchange.getRequestHeaders();
        request.host = request.headers.getFirst("Host");
        request.path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        request.ct = query.remove("ct");
        request.ac = query.remove("ac");
        request.params.putAll(query);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(buffer);
        request.body = buffer.toByteArray();
        String type = request.headers.getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> fields = form(new String(request.body, StandardCharsets.UTF_8));
            String data = fields.remove("data");
            request.params.putAll(fields);
            if (data != null) {
                // The SDK's body: data=URLEncode(Base64(JSON of the signed fields)).
                String json = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
                Map<String, Object> decoded = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
                for (Map.Entry<String, Object> e : decoded.entrySet()) {
                    request.params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
        }
        return request;
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(key, value);
        }
        return map;
    }
}
