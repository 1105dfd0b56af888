// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): plays WeChat's part. A sign-in request
// opens the app's WXEntryActivity, as WeChat does, with a code made from the request; the entry
// activity's handleIntent hands it to the app's handler as a SendAuth.Resp.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Unlike the real OpenSDK, no WeChat app is involved: sendReq starts the app's own WXEntryActivity
 * directly with a code built here, and handleIntent reads only this class's extras.
 */
final class WXApiStandIn implements IWXAPI {
    private static final String EXTRA_TYPE = "standin_wx_type";
    private static final String EXTRA_ERR_CODE = "standin_wx_err_code";
    private static final String EXTRA_CODE = "standin_wx_code";
    private static final String EXTRA_STATE = "standin_wx_state";

    private final Context context;
    private String appId;

    WXApiStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            this.appId = appId;
        }
        return !TextUtils.isEmpty(this.appId);
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here, whereas the real API checks the device for WeChat.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Only sign-in requests get through; the real API also sends other requests, such as
        // sharing messages.
        if (!(req instanceof SendAuth.Req) || TextUtils.isEmpty(appId)) {
            return false;
        }
        String entry = findEntryActivity();
        if (entry == null) {
            return false;
        }
        SendAuth.Req auth = (SendAuth.Req) req;
        int errCode = WXAPIFactory.nextErrCode;
        WXAPIFactory.nextErrCode = BaseResp.ErrCode.ERR_OK;

        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), entry);
        intent.putExtra(EXTRA_TYPE, auth.getType());
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_STATE, auth.state);
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            intent.putExtra(EXTRA_CODE, "wxcode_" + appId + "_" + auth.state);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null
                || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_SENDAUTH) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(resp);
        return true;
    }

    /** The app's declared activity named WXEntryActivity, which WeChat answers to. */
    private String findEntryActivity() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.name.endsWith(".WXEntryActivity")) {
                        return activity.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
