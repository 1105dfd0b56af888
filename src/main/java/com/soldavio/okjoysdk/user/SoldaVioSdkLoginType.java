package com.soldavio.okjoysdk.user;

/**
 * How a user logged in. UserLoginDao stores the ordinal, so the order must not change.
 */
public enum SoldaVioSdkLoginType {
    LOGIN_TYPE_ACCOUNT,
    LOGIN_TYPE_PHONE_CODE,
    LOGIN_TYPE_VISITOR,
    LOGIN_TYPE_WECHART,
    LOGIN_TYPE_QQ,
    LOGIN_TYPE_TAPTAP
}
