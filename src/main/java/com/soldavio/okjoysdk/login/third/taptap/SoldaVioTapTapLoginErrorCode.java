package com.soldavio.okjoysdk.login.third.taptap;

/**
 * TapTap登录错误码，回调中以 ordinal() 作为错误码
 */
public enum SoldaVioTapTapLoginErrorCode {
    ERROR_NO_APPID,     // 未配置 clientId
    ERROR_NO_APPSECRET, // 未配置 clientSecret
    ERROR_FAILURE,      // 登录失败
    ERROR_CANCEL        // 用户取消
}
