/*
 * Handles the verify code reply: on success it stores the code in SdkConfig and sends the
 * heartbeat with it; on failure it schedules another attempt after the usual 60-second countdown.
 */
package soldavio.antiaddiction;

import static soldavio.antiaddiction.AntiAddictionManager.startAntiAddictionTimer;
import static soldavio.util.SoldaVioHelper.logError;

import soldavio.net.ResultCallback;
import soldavio.response.VerifyResponse;
import soldavio.storage.SdkConfig;

public final class VerifyCodeCallback implements ResultCallback {
    public final VerifyTokenListener listener;

    public VerifyCodeCallback(VerifyTokenListener listener) {
        this.listener = listener;
    }

    public void onSuccess(Object object) {
        String verifyCode = ((VerifyResponse)object).data.verify;
        SdkConfig.verifyCode = verifyCode;
        // The listener must be a HeartbeatPoller; with a null listener the code is only stored.
        if (this.listener != null)
            ((HeartbeatPoller)this.listener).sendHeartbeat(verifyCode);
    }

    public void onError(int code, String message) {
        logError("获取在线验证码失败：code == " + code +
                " message == " + message);
        if (this.listener != null) {
            HeartbeatPoller p = (HeartbeatPoller)this.listener;
            logError(message);
            // Retrying through the timer keeps polling alive after a failed code request.
            startAntiAddictionTimer(p.callback.activity, false, p.callback.callback);
        }
    }
}
