/*
 * Wraps one OkHttp WebSocket for a fixed URL and listener. connect opens the socket, sendMessage
 * writes text frames, close shuts the socket, and reconnect opens a fresh socket to the same
 * request. The OkHttpClient is a static shared by every instance, so constructing any instance
 * replaces it and close clears it for all of them.
 */
package soldavio.socket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketConnection {

    public static OkHttpClient httpClient;

    public String url;
    public WebSocketListener listener;
    public WebSocket webSocket;

    public WebSocketConnection(String url, WebSocketListener listener) {
        this.url = url;
        this.listener = listener;

        httpClient = new OkHttpClient.Builder().build();
    }

    /** * 关闭 */
    public void close() {
        if (webSocket != null) {
            // 1000 is the normal-closure status code, and the reason is left null.
            webSocket.close(1000, null);
        }

        if (httpClient != null) {
            httpClient = null;
        }
    }

    /** * 发送消息 */
    public boolean sendMessage(String message) {
        boolean result = false;

        if (webSocket != null) {
            // Returns false while no socket has been opened; OkHttp's send also returns false when
            // the frame cannot be queued.
            result = webSocket.send(message);
        }

        return result;
    }

    /** * 连接 */
    public void connect() {
        Request request = new Request.Builder()
                .url(this.url)
                .build();

        webSocket = httpClient.newWebSocket(request, this.listener);
    }

    /** * 重连 */
    public void reconnect() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().build();
        }

        if (webSocket == null) {
            Request request = new Request.Builder()
                    .url(this.url)
                    .build();

            webSocket = httpClient.newWebSocket(request, this.listener);
        }

        if (httpClient != null && webSocket != null && listener != null) {
            // Opens a new socket that reuses the previous socket's request, so it targets the same
            // URL and listener.
            webSocket = httpClient.newWebSocket(webSocket.request(), listener);
        }
    }
}
