// Stand-in for the Baidu action (ad attribution) SDK (com.baidu.mobads.action): set up with the
// app's set id and secret key, it logs each action the game reports.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    private static boolean printLog;
    private static long setId;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void init(Context context, long actionSetId, String secretKey) {
        setId = actionSetId;
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void logAction(String type) {
        logAction(type, null);
    }

    public static void logAction(String type, JSONObject param) {
        if (printLog) {
            Log.i("BaiduAction", setId + " " + type + (param == null ? "" : " " + param));
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
