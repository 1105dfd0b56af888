/*
 * Keeps a single socket session for the SDK. connect opens a WebSocketConnection with this object
 * as its listener. onOpen sends a report of device parameters and the user id, then starts a
 * 10-second heartbeat. onClosed and onFailure stop the heartbeat and schedule a retry. The
 * connection, both executors and the retry counters are shared state changed from OkHttp callback
 * threads and executor threads; onClose tears everything down, and resumeReconnect restarts only
 * when SdkConfig.isLoggedIn is set.
 */
package soldavio.socket;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import soldavio.api.SdkApi;
import soldavio.config.AdConfigHelper;
import soldavio.device.DeviceParamBuilder;
import soldavio.device.ParamMap;
import soldavio.login.SdkConfig;

/** * socket管理类
 */
public class WebSocketManager extends WebSocketListener {

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    public static volatile WebSocketManager instance;

    /** * 上下文 */
    public Context context;

    /**
     * The current connection, replaced on each connect call; reconnect and the send methods do
     * nothing while it is null.
     */
    public WebSocketConnection callback;

    /**
     * Each executor is created for a single schedule and discarded by the matching stop method.
     */
    public ScheduledExecutorService heartbeatExecutor;
    public ScheduledExecutorService reconnectExecutor;

    /** * 需要重新连接的错误码 */
    public List<Integer> retryCodes;

    /** * 重试最大次数 */
    public int maxRetries;
    /** * 重试的次数 */
    public int retryCount;

    public WebSocketManager() {
        this.context = SoldaVioSdkApplication.getAppContext();

        // Close codes from 1001 to 1015 trigger a retry in onClosed; 1000 and any other code end
        // the session without one.
        this.retryCodes = new ArrayList<>();
        this.retryCodes.add(1001);
        this.retryCodes.add(1002);
        this.retryCodes.add(1003);
        this.retryCodes.add(1004);
        this.retryCodes.add(1005);
        this.retryCodes.add(1006);
        this.retryCodes.add(1007);
        this.retryCodes.add(1008);
        this.retryCodes.add(1009);
        this.retryCodes.add(1010);
        this.retryCodes.add(1011);
        this.retryCodes.add(1012);
        this.retryCodes.add(1013);
        this.retryCodes.add(1014);
        this.retryCodes.add(1015);

        // Integer.MAX_VALUE makes the retry limit effectively unbounded, and onOpen resets both
        // counters after each successful open.
        this.maxRetries = Integer.MAX_VALUE;
        this.retryCount = 0;
    }

    /** * 获取实例 */
    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                // The second null check inside the lock stops two threads from both creating an
                // instance.
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    /** * 关闭 */
    public void onClose() {
        SoldaVioLogUtil.d(String.format("%s", "socket call close"));
        // Closing the connection also clears the static OkHttpClient, so a later reconnect builds
        // a new one.
        if (this.callback != null) {
            this.callback.close();
        }
        this.stopHeartbeat();
        this.stopReconnect();
    }

    /** * 延迟重新连接 */
    public final void scheduleReconnect(int seconds) {
        // Cancels any pending reconnect first, so at most one delayed reconnect is queued.
        stopReconnect();
        this.reconnectExecutor = Executors.newSingleThreadScheduledExecutor();
        this.reconnectExecutor.schedule(this::reconnect, seconds, TimeUnit.SECONDS);
        // shutdown still lets the already scheduled task run once and then ends the executor's
        // thread; no new work can be added.
        this.reconnectExecutor.shutdown();
    }

    public final void retryConnect() {
        if (retryCount < maxRetries) {
            int delaySec;
            String logMsg;

            String network = SoldaVioDeviceUtil.getNetworkType(this.context);
            // When the reported network type is "unavailable", the retry waits 10 seconds and does
            // not count toward retryCount. Otherwise it waits 3 seconds and counts, so two online
            // retries leave retryCount at 2.
            if (network.equals("unavailable")) {
                delaySec = 10;
                logMsg = "socket connect retry, but no network";
            } else {
                delaySec = 3;
                retryCount++;
                logMsg = "socket connect retry";
            }

            SoldaVioLogUtil.d(logMsg);
            scheduleReconnect(delaySec);
        } else {
            SoldaVioLogUtil.d("socket stop connect retry");
            // Reached once retryCount reaches maxRetries; it cancels any pending reconnect.
            stopReconnect();
        }
    }

    /** * 重新连接 */
    public void resumeReconnect() {
        SoldaVioLogUtil.d(String.format("%s", "socket call resumeReconnect"));
        if (SdkConfig.isLoggedIn) {
            // A delay of 0 runs the reconnect promptly on the new executor's thread rather than on
            // the caller's thread.
            scheduleReconnect(0);
        }
    }

    public final void reconnect() {
        if (this.callback != null) {
            callback.reconnect();
        }
    }

    /** * 发送心跳 */
    public final void sendHeartbeat() {
        String message = "type=heartbeat";
        SoldaVioLogUtil.d(String.format("socket send message : %s", message));

        // The heartbeat is a plain text frame sent through the current connection; a false result
        // is only logged.
        if (this.callback != null) {
            boolean result = this.callback.sendMessage(message);
            SoldaVioLogUtil.d(result ? "socket send message success" : "socket send message failure");
        }
    }

    /** * 发送上报 */
    public final void sendReport() {
        final SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(this.context);
        // When getUser returns null, the session is torn down through onClose and nothing is sent.
        if (user == null) {
            this.onClose();
            return;
        }

        // Anonymous subclass that adds the user id, through putIfNotEmpty, to the device
        // parameters built by the parent class.
        DeviceParamBuilder queryBuilder = new DeviceParamBuilder(this.context) {
            @Override
            public ParamMap buildParams() {
                ParamMap queryMap = super.buildParams();

                queryMap.putIfNotEmpty("userid", user.getUserId());

                return queryMap;
            }

            public String getReportType() {
                return "type=report";
            }
        };

        // The message has the form type=report&<query string built from the parameter map>, with
        // surrounding whitespace trimmed.
        String message = (queryBuilder.getReportType() + "&" + SdkApi.buildQueryString(queryBuilder.buildParams())).trim();
        SoldaVioLogUtil.d(String.format("socket send message : %s", message));

        if (this.callback != null) {
            boolean result = this.callback.sendMessage(message);
            SoldaVioLogUtil.d(result ? "socket send message success" : "socket send message failure");
        }
    }

    /** * 连接 */
    public void connect() {
        // The address can be set by the SOLDAVIO_SOCKET_URL meta-data; the fixed one is the fallback.
        String url = AdConfigHelper.getMeta(this.context, "SOLDAVIO_SOCKET_URL");
        url = TextUtils.isEmpty(url) ? "ws://203.0.113.10:2346" : url;
        SoldaVioLogUtil.d(String.format("%s", "socket call connect: " + url));
        // The manager itself is passed as the listener, so every socket event arrives at the
        // callbacks below.
        this.callback = new WebSocketConnection(url, this);
        this.callback.connect();
    }

    public final void startHeartbeat() {
        this.stopHeartbeat();
        this.heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
        // A fresh single-thread scheduler sends the first heartbeat 10 seconds after the call and
        // then one every 10 seconds until stopHeartbeat runs.
        this.heartbeatExecutor.scheduleAtFixedRate(this::sendHeartbeat, 10, 10, TimeUnit.SECONDS);
    }

    public final void stopHeartbeat() {
        if (this.heartbeatExecutor != null) {
            // shutdownNow cancels the periodic task, and nulling the field makes a repeated stop a
            // no-op.
            this.heartbeatExecutor.shutdownNow();
            this.heartbeatExecutor = null;
        }
    }

    public final void stopReconnect() {
        if (this.reconnectExecutor != null) {
            this.reconnectExecutor.shutdownNow();
            this.reconnectExecutor = null;
        }
    }

    /***************************************** websocket回调 *****************************************/

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);

        SoldaVioLogUtil.d("WebSocketListener onClosed code = " + code + " reason = " + reason);
        this.stopHeartbeat();
        // The heartbeat stops on every close, but a retry is scheduled only for codes in
        // retryCodes; for example, 1006 retries while 1000 does not.
        if (this.retryCodes.contains(code)) {
            SoldaVioLogUtil.d("socket reconnect");
            this.retryConnect();
        } else {
            SoldaVioLogUtil.d("socket close normal");
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);

        SoldaVioLogUtil.d("WebSocketListener onClosing code = " + code + " reason = " + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);

        SoldaVioLogUtil.d("WebSocketListener onFailure: " + t.toString());
        this.stopHeartbeat();
        // A failure retries whatever its cause or response, with the same network-dependent delay
        // as onClosed.
        this.retryConnect();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);

        // Incoming text is only logged; no server message is acted on.
        if (TextUtils.isEmpty(text)) {
            SoldaVioLogUtil.d("WebSocketListener onMessage text: " +  "text is empty");
        } else {
            SoldaVioLogUtil.d("WebSocketListener onMessage text: " + text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);

        SoldaVioLogUtil.d("WebSocketListener onMessage bytes");
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);

        SoldaVioLogUtil.d("WebSocketListener onOpen");
        // A successful open resets the retry budget, so the next drop starts counting from zero.
        this.maxRetries = Integer.MAX_VALUE;
        this.retryCount = 0;

        // The report is sent right away, and heartbeats follow from 10 seconds later.
        sendReport();
        startHeartbeat();
    }

    /** * 关闭的回调 */
    public interface CloseCallback {

        /**
         * Invoked from ConfirmClickListener when the user confirms the dialog.
         */
        void onClose();
    }
}
