/*
 * Static logging gate over android.util.Log: every level writes under one fixed tag, and only when
 * isOpen is true and the message is non-null.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.util.Log;

/**
 * 日志打印类
 * */
public class SoldaVioLogUtil {

    public static final String TAG = "soldavio_sdk_log";

    /**
     * Off by default, so nothing is logged until setLogOpen(true) is called; the flag is a shared
     * static.
     */
    public static boolean isOpen = false;

    public static void setLogOpen(boolean isOpen) {
        SoldaVioLogUtil.isOpen = isOpen;
    }

    public static void e(String msg) {
        if(isOpen && msg != null) {
            Log.e(TAG, msg);
        }
    }

    public static void w(String msg) {
        if(isOpen && msg != null) {
            Log.w(TAG, msg);
        }
    }

    public static void i(String msg) {
        if(isOpen && msg != null) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if(isOpen && msg != null) {
            Log.d(TAG, msg);
        }
    }


    public static void v(String msg) {
        if(isOpen && msg != null) {
            Log.v(TAG, msg);
        }
    }
}
