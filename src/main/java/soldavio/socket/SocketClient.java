/*
 * Singleton WebSocket listener that keeps a reporting connection alive. When a socket opens, it
 * sends a report message with device and user parameters and then starts a 10-second heartbeat. A
 * close with a listed code, or any failure, stops the heartbeat and schedules a SocketRetryTask
 * that reopens the socket stored in holder. The heartbeat and retry timers are shared fields, each
 * cancelled before a new one is made. disconnect closes the socket normally and cancels both
 * timers.
 */
package soldavio.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import soldavio.model.UserInfo;
import soldavio.util.SoldaVioHelper;

public class SocketClient extends WebSocketListener {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    public static volatile SocketClient instance;

    public Context context;

    // Close codes after which the socket reconnects
    public List<Integer> reconnectCodes;
    /**
     * With the limit at Integer.MAX_VALUE, retryCount < maxRetries stays true for any realistic
     * number of attempts, so retries are effectively unbounded.
     */
    private static final int MAX_RETRIES = Integer.MAX_VALUE;
    public int maxRetries;
    public int retryCount;

    /**
     * Its socket carries the report and heartbeat messages and is reopened by retries; while it is
     * null, nothing is sent.
     */
    public SocketConnection holder;

    public SocketClient() {
        context = SoldaVioSdkApplication.getAppContext();
        reconnectCodes = new ArrayList<>();
        // Every standard close code from 1001 to 1015 is listed. 1000, the normal closure that
        // disconnect uses, is not, so a deliberate close does not reconnect.
        reconnectCodes.add(1001);
        reconnectCodes.add(1002);
        reconnectCodes.add(1003);
        reconnectCodes.add(1004);
        reconnectCodes.add(1005);
        reconnectCodes.add(1006);
        reconnectCodes.add(1007);
        reconnectCodes.add(1008);
        reconnectCodes.add(1009);
        reconnectCodes.add(1010);
        reconnectCodes.add(1011);
        reconnectCodes.add(1012);
        reconnectCodes.add(1013);
        reconnectCodes.add(1014);
        reconnectCodes.add(1015);
        this.maxRetries = MAX_RETRIES;
        this.retryCount = 0;
    }

    public static SocketClient getInstance() {
        // The second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                    instance = new SocketClient();
                }
            }
        }
        return instance;
    }

    public Timer heartbeatTimer;
    public TimerTask heartbeatTask;
    /**
     * A java.util.Timer cannot be reused after cancel, so every scheduling site creates a fresh
     * Timer after calling this.
     */
    public final void cancelHeartbeat() {
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        SoldaVioHelper.logDebug("WebSocketListener onOpen");
        // A successful open resets the retry budget and counter, so later failures count from zero
        // again.
        maxRetries = MAX_RETRIES;
        retryCount = 0;
        UserInfo cacheUserInfo = SoldaVioHelper.getCurrentUser(context);
        // Without a cached user there is nothing to report, so the socket is closed with code
        // 1000, which does not trigger a reconnect.
        if (cacheUserInfo == null) {
            disconnect();
            return;
        }
        // The message is type=report followed by & and the query string built from the report
        // parameters.
        String message = "type=report" + "&" + SoldaVioHelper.buildQuery(new ReportParamsBuilder(this, context, cacheUserInfo).buildParams());
        message = message.trim();
        SoldaVioHelper.logDebug("socket send message : " + message);
        // Sending goes through the stored holder's socket rather than the webSocket argument; a
        // false return from send is logged as a failure.
        SocketConnection connection = holder;
        if (connection != null) {
            WebSocket socket = connection.webSocket;
            SoldaVioHelper.logDebug((socket != null && socket.send(message))
                    ? "socket send message success" : "socket send message failure");
        }
        // The earlier heartbeat is cancelled first so a reopened socket never runs two heartbeat
        // timers. The first beat comes after 10 seconds, then one every 10 seconds.
        cancelHeartbeat();
        heartbeatTask = new HeartbeatTask(this);
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(heartbeatTask, 1000 * 10, 1000 * 10);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        if (TextUtils.isEmpty(text)) {
            SoldaVioHelper.logDebug("WebSocketListener onMessage text: text is empty");
        } else {
            SoldaVioHelper.logDebug("WebSocketListener onMessage text: " + text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        SoldaVioHelper.logDebug("WebSocketListener onMessage bytes");
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        SoldaVioHelper.logDebug("WebSocketListener onClosing code = " + code + " reason = " + reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        SoldaVioHelper.logDebug("WebSocketListener onClosed code = " + code + " reason = " + reason);
        // The heartbeat stops on every close; reconnection happens only for codes in
        // reconnectCodes.
        cancelHeartbeat();
        if (reconnectCodes.contains(code)) {
            SoldaVioHelper.logDebug("socket reconnect");
            retryConnect();
        } else {
            SoldaVioHelper.logDebug("socket close normal");
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        String msg = "WebSocketListener onFailure: " + t.toString();
        SoldaVioHelper.logDebug(msg);
        cancelHeartbeat();
        retryConnect();
    }

    public Timer retryTimer;
    public TimerTask retryTask;
    public final void retryConnect() {
        if (retryCount < maxRetries) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            String connType;
            if (networkInfo == null || !networkInfo.isAvailable()) {
                connType = "unavailable";
            } else {
                connType = networkInfo.getTypeName();
                SoldaVioHelper.logDebug("当前联网类型：" + "type = " + connType + "，" + "name = " + networkInfo.getExtraInfo());
            }
            // Without a network, wait longer and don't count the attempt
            String msg;
            int delay;
            if (connType.equals("unavailable")) {
                msg = "socket connect retry, but no network";
                delay = 10;
            } else {
                msg = "socket connect retry";
                // For example, three failures in a row with a network raise retryCount from 0 to
                // 3. Each retry fires 3 seconds after its failure.
                delay = 3;
                retryCount += 1;
            }
            SoldaVioHelper.logDebug(msg);
            // The pending retry is cancelled first, so at most one SocketRetryTask is scheduled at
            // a time.
            cancelRetry();
            retryTask = new SocketRetryTask(this);
            retryTimer = new Timer();
            retryTimer.schedule(retryTask, delay * 1000);
        } else {
            // Once the limit is reached, the pending retry is cancelled and no new one is
            // scheduled.
            SoldaVioHelper.logDebug("socket stop connect retry");
            cancelRetry();
        }
    }

    public void disconnect() {
        if (holder != null) {
            if (holder.webSocket != null) {
                // Code 1000 is absent from reconnectCodes, so onClosed logs a normal close instead
                // of reconnecting.
                holder.webSocket.close(1000, null);
            }
            if (holder.httpClient != null) {
                holder.httpClient = null;
            }
        }
        cancelHeartbeat();
        cancelRetry();
    }

    public final void cancelRetry() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        if (retryTask != null) {
            retryTask.cancel();
            retryTask = null;
        }
    }
}
