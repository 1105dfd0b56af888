/*
 * Holds one process-wide WeChat login client. init stores the activity and app id, creates the
 * IWXAPI and registers the app. login checks the app id and whether WeChat is installed before
 * sending an authorization request. init must run before login. The callback passed to login and
 * the loginRequested flag are kept in fields for later use.
 */
package soldavio.order2;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginErrorCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import soldavio.role.Callback2;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

/**
 * 微信登录单例类
 * <br/>
 */

public class WeChatLogin {
    /**
     * The nested holder defers creating the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    public static class Holder {
        public static final WeChatLogin instance = new WeChatLogin();

        public static WeChatLogin getInstance() {
            return instance;
        }
    }

    public static final WeChatLogin getInstance() {
        return Holder.getInstance();
    }

    public Activity activity;
    public String appId;
    public IWXAPI wxApi;
    public Callback2 callback;
    public boolean loginRequested;

    /**
     * 初始化
     *
     * @param activity Activity
     * @param appId    微信AppId
     */
    public void init(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        // The third argument asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(activity, this.appId, true);
        wxApi.registerApp(this.appId);
    }

    /**
     * 调起微信登录
     *
     * @param callback 回调
     */
    public void login(Callback2 callback) {
        // If init never ran, appId is null, so this branch fails with ERROR_NO_APPID before wxApi,
        // which is still null, is touched.
        if (TextUtils.isEmpty(appId)) {
            String msg = ResourceStrings.getString(activity, "joy_string_tips_wechart_appid_no_config");
            Logger.error(msg);
            if (callback != null) {
                // The reported code is the enum's ordinal, so reordering SoldaVioWXLoginErrorCode
                // changes the codes callers see.
                callback.onFail(SoldaVioWXLoginErrorCode.ERROR_NO_APPID.ordinal(), msg);
            }
            return;
        }

        if (!wxApi.isWXAppInstalled()) {
            String msg = ResourceStrings.getString(activity, "joy_string_tips_wechart_no_installed");
            Logger.error(msg);
            if (callback != null) {
                callback.onFail(SoldaVioWXLoginErrorCode.ERROR_UNINSTALL.ordinal(), msg);
            }
            return;
        }

        // A null callback keeps whatever callback an earlier login stored.
        if (callback != null) {
            this.callback = callback;
        }

        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        // This fixed state value is sent with every authorization request.
        request.state = "joy_sdk_wx_state";
        wxApi.sendReq(request);
        loginRequested = true;
    }

    public String getAppId() {
        return appId;
    }
}
