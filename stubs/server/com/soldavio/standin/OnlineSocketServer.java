// Stand-in for the SDK's back-end (test code, not the real server): the online WebSocket server
// (reports and heartbeats).
package com.soldavio.standin;

import java.net.InetAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the SDK's online WebSocket server (not the real one): OkHttp's MockWebServer on
 * the address the SDK connects to. Each connection is a user online from its report
 * ("type=report&...&userid=X") until it closes; heartbeats are counted per user.
 */
public class OnlineSocketServer extends WebSocketListener {

    private static OnlineSocketServer instance;

    /** Every text message received, in order, for tests to read. */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    /** The user id each open connection reported. */
    public final Map<WebSocket, String> online = new ConcurrentHashMap<>();
    /** Heartbeats received per user id. */
    public final Map<String, Integer> heartbeats = new ConcurrentHashMap<>();

    private final MockWebServer server = new MockWebServer();

    /** Starts once per JVM, listening on the host and port of the given ws:// address. */
    public static synchronized OnlineSocketServer start(String url) throws Exception {
        if (instance == null) {
            OnlineSocketServer socketServer = new OnlineSocketServer();
            socketServer.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().withWebSocketUpgrade(socketServer);
                }
            });
            URI uri = URI.create(url);
            socketServer.server.start(InetAddress.getByName(uri.getHost()), uri.getPort());
            instance = socketServer;
        }
        return instance;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        messages.add(text);
        Map<String, String> fields = new ConcurrentHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        if ("report".equals(fields.get("type")) && fields.containsKey("userid")) {
            online.put(webSocket, fields.get("userid"));
        } else if ("heartbeat".equals(fields.get("type")) && online.containsKey(webSocket)) {
            heartbeats.merge(online.get(webSocket), 1, Integer::sum);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        online.remove(webSocket);
        webSocket.close(code, null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
        online.remove(webSocket);
    }
}
