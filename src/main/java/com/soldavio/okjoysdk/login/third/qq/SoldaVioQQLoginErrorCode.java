package com.soldavio.okjoysdk.login.third.qq;

/**
 * QQ登录错误码，回调中以 ordinal() 作为错误码
 */
public enum SoldaVioQQLoginErrorCode {
    ERROR_NO_APPID,     // 未配置 appId
    ERROR_UNINSTALL,    // 未安装QQ
    ERROR_RETURN_NULL,  // 返回数据为空
    ERROR_OPENID_NULL,  // 未取到 openid
    ERROR_FAILURE,      // 登录失败
    ERROR_CANCEL,       // 用户取消
    ERROR_WARNING       // 警告
}
