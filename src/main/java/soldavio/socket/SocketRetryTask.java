/*
 * Timer task scheduled by SocketClient.retryConnect. It opens a new WebSocket with the previous
 * socket's request and the holder's listener and stores it, doing nothing while the holder or its
 * socket is null.
 */
package soldavio.socket;

import java.util.TimerTask;

import okhttp3.WebSocket;

public class SocketRetryTask extends TimerTask {

    public final SocketClient client;

    public SocketRetryTask(SocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        SocketConnection holder = client.holder;
        if (holder == null) {
            return;
        }
        WebSocket webSocket = holder.webSocket;
        if (webSocket == null) {
            return;
        }
        webSocket = holder.httpClient.newWebSocket(webSocket.request(), holder.listener);
        holder.webSocket = webSocket;
    }
}
