package com.soldavio.okjoysdk.login.third.wx;

/**
 * 微信登录错误码，回调中以 ordinal() 作为错误码
 */
public enum SoldaVioWXLoginErrorCode {
    ERROR_NO_APPID,     // 未配置 appId
    ERROR_UNINSTALL,    // 未安装微信
    ERROR_CANCEL,       // 用户取消
    ERROR_REFUSE,       // 用户拒绝授权
    ERROR_SEND_FAILURE, // 发送失败
    ERROR_UNSUPPORT,    // 不支持
    ERROR_SYS_BUSY,     // 系统繁忙
    ERROR_UNKNOWN       // 未知错误
}
