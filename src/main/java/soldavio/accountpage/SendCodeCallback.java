/*
 * Handles the result of a request to send a verification code for VerifyCodeFragment. Success
 * closes the progress dialog, toasts that the code was sent to the phone, and starts a countdown
 * from 60 whose CountdownTickListener locks the get-code button and shows the remaining count.
 * Failure closes the dialog, then shows and logs the server message.
 */
package soldavio.accountpage;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.database.StatusResponse;
import soldavio.helper.Countdown;
import soldavio.request.ResultCallback;
import soldavio.util.SoldaVioSdk;

/**
 * 发送验证码回调
 */
public class SendCodeCallback implements ResultCallback<StatusResponse> {

    /**
     * 验证码Fragment
     */
    public final VerifyCodeFragment parentFragment;

    /**
     * 进度对话框
     */
    public final SoldaVioCustomProgressDialog progressDialog;

    public SendCodeCallback(VerifyCodeFragment parentFragment,
                            SoldaVioCustomProgressDialog progressDialog) {
        this.parentFragment = parentFragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(StatusResponse responseData) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        Toast.makeText(this.parentFragment.activity, "验证码已发送到手机",
                Toast.LENGTH_SHORT).show();

        // 开启验证码按钮倒计时
        Countdown.CountdownTimer.CountdownScheduler.start(60, new CountdownTickListener(this));
    }

    @Override
    public void onFailure(int code, String message) {
        // 删除进度对话框
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }

        // 显示错误信息
        Toast.makeText(this.parentFragment.activity, message,
                Toast.LENGTH_SHORT).show();
        // Only the message is logged here; the failure code is not used.
        SoldaVioSdk.logInfo(message);
    }
}
