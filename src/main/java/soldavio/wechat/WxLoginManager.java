/*
 * Starts WeChat authorization through the open SDK's IWXAPI. init must run first: it stores the
 * activity and app id, then creates and registers the API object. Before init, appId is empty and
 * login fails with ERROR_NO_APPID without touching wxApi. login checks the app id and that WeChat
 * is installed, sends an auth request, and stores the callback and a requesting flag on the
 * instance. It does not report a result directly. getInstance returns one shared instance, so
 * these fields persist between calls.
 */
package soldavio.wechat;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginErrorCode;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLoginManager {

    public Activity activity;
    public IWXAPI wxApi;
    public String appId;
    public LoginCallback callback;
    public boolean requesting;

    public WxLoginManager() {

    }

    /**
     * Always returns the single INSTANCE field of InstanceHolder. The public constructor still
     * allows separate instances.
     */
    public static final WxLoginManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void init(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;

        wxApi = WXAPIFactory.createWXAPI(activity, appId, true);
        wxApi.registerApp(this.appId);
    }

    public void login(LoginCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            String errorMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_wechart_appid_no_config");

            SoldaVioLogUtil.e(errorMsg);
            if (callback != null) {
                // Error codes are enum ordinals, so reordering SoldaVioWXLoginErrorCode changes
                // the numbers callers receive.
                callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_NO_APPID.ordinal(), errorMsg);
            }
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            String errorMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_wechart_no_installed");
            SoldaVioLogUtil.e(errorMsg);
            if (callback != null) {
                callback.onFailure(SoldaVioWXLoginErrorCode.ERROR_UNINSTALL.ordinal(), errorMsg);
            }
            return;
        }

        // A null callback leaves any earlier stored callback in place instead of clearing it.
        if (callback != null) {
            this.callback = callback;
        }

        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope, with a fixed state string sent alongside the request.
        req.scope = "snsapi_userinfo";
        req.state = "joy_sdk_wx_state";
        wxApi.sendReq(req);
        // Set only after the request is sent. Early validation failures leave the flag unchanged.
        requesting = true;
    }

    public String getAppId() {
        return appId;
    }

    public static class InstanceHolder {
        public static final WxLoginManager INSTANCE = new WxLoginManager();

        public static WxLoginManager getInstance() {
            return INSTANCE;
        }
    }

}
