/*
 * Handles the two buttons of the tips dialog shown after a failed pay order. It holds the fragment
 * whose activity to close and the failure code. Sure closes the pay activity; for code 8002 only,
 * it also opens SoldaVioRealNameActivity and registers a listener that forwards a successful
 * verification to SdkListeners.realNameListener. Cancel does nothing. The steps match the
 * anonymous listener inside PayCenterFragment.requestPay.
 */
package soldavio.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import app.account.RealNameFragment;
import soldavio.sdklistener.SdkListeners;

public class PayTipsListener implements SoldaVioCustomTipsDialog.OnCustomTipsListener {
    /**
     * Its activity field is finished on sure, so the fragment must still hold its activity.
     */
    public final PayCenterFragment payCenter;
    /**
     * Selects the branch: only 8002 starts verification.
     */
    public final int code;

    public PayTipsListener(PayCenterFragment payCenter, int code) {
        this.payCenter = payCenter;
        this.code = code;
    }

    @Override
    public void onSureClick(View v) {
        payCenter.activity.finish();
        Activity currentActivity = SoldaVioSdkApplication.currentActivity;
        if(code == 8002) {
            Intent intent = new Intent(currentActivity, SoldaVioRealNameActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPay", true);
            intent.putExtras(bundle);
            currentActivity.startActivity(intent);
            currentActivity.overridePendingTransition(0, 0);
            RealNameFragment.setListener(new RealNameFragment.RealNameListener() {
                @Override
                public void onRealNameSuccess(SoldaVioUserModel user) {
                    // A null or empty age string becomes 0; a non-numeric string makes parseInt
                    // throw.
                    int age = TextUtils.isEmpty(user.getAge()) ? 0 : Integer.parseInt(user.getAge());
                    SoldaVioSdkRealNameCallBackModel callBackModel = new SoldaVioSdkRealNameCallBackModel(
                            true, user.isAdult(), age);
                    SoldaVioSdkRealNameListener realNameListener = SdkListeners.realNameListener;
                    if (realNameListener != null) {
                        realNameListener.onSuccess(callBackModel);
                    }
                }

                @Override
                public void onCancel() {
                    SoldaVioLogUtil.d("用户支付时取消实名认证");
                }
            });
        }
    }

    @Override
    public void onCancelClick(View v) {
    }
}
