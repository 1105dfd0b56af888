/*
 * Timer task that reconnects by opening a new WebSocket with the previous socket's request and the
 * holder's listener, then storing it; it does nothing while the holder or its socket is null.
 */
package soldavio.net2;

import java.util.TimerTask;

import okhttp3.WebSocket;

public class SocketReconnectTask extends TimerTask {

    public final SocketClient client;

    public SocketReconnectTask(SocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        SocketHolder holder = client.holder;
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
