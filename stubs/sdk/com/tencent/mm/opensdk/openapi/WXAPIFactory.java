// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): makes the API object.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXAPIFactory {
    /**
     * errCode of WeChat's answer to the next sign-in request (BaseResp.ErrCode); a test sets it to
     * answer cancel or an error. It goes back to ERR_OK once used.
     */
    public static int nextErrCode = BaseResp.ErrCode.ERR_OK;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context, appId);
    }
}
