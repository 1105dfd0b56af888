/*
 * Groups a socket URL, its listener, the current WebSocket and an OkHttpClient built at
 * construction, which retries use to open new sockets.
 */
package soldavio.socket;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class SocketConnection {

    public String url;

    public WebSocketListener listener;

    public OkHttpClient httpClient;

    public WebSocket webSocket;

    public SocketConnection(String url, WebSocketListener listener) {
        this.url = url;
        this.listener = listener;
        httpClient = new OkHttpClient.Builder().build();
    }
}
