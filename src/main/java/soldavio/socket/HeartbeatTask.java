/*
 * Timer task that, on each run, sends the text frame type=heartbeat over the client's current
 * socket and logs whether it was sent. With no connection holder it only logs the attempt.
 */
package soldavio.socket;

import java.util.TimerTask;

import okhttp3.WebSocket;

import soldavio.util.SoldaVioHelper;

public class HeartbeatTask extends TimerTask {

    public final SocketClient client;

    public HeartbeatTask(SocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        SoldaVioHelper.logDebug("socket send message : " + "type=heartbeat");
        SocketConnection holder = client.holder;
        if (holder != null) {
            WebSocket webSocket = holder.webSocket;
            SoldaVioHelper.logDebug((webSocket != null && webSocket.send("type=heartbeat"))
                    ? "socket send message success" : "socket send message failure");
        }
    }
}
