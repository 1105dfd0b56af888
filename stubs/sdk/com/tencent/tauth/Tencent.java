// Stand-in for the QQ Connect SDK (com.tencent.tauth): plays QQ's part. login opens QQ for a result
// (request code Constants.REQUEST_LOGIN); the result the host activity gets back goes to
// onActivityResultData: RESULT_OK completes with an openid made from the app id and scope,
// RESULT_CANCELED cancels, any other result code is an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class Tencent {
    public static final String ACTION_LOGIN = "com.tencent.standin.action.QQ_LOGIN";

    private static String loginAppId;
    private static String loginScope;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        loginAppId = appId;
        loginScope = params == null ? null : (String) params.get(Constants.KEY_SCOPE);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("appid", appId);
        intent.putExtra(Constants.KEY_SCOPE, loginScope);
        activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
        return 0;
    }

    public void logout(Context context) {
        loginAppId = null;
        loginScope = null;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode != Activity.RESULT_OK || loginAppId == null) {
            listener.onError(new UiError(resultCode, "QQ login failed", null));
        } else {
            try {
                JSONObject response = new JSONObject();
                response.put("openid", "qqopenid_" + loginAppId);
                response.put("access_token", "qqtoken_" + loginAppId + "_" + loginScope);
                listener.onComplete(response);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        }
        return true;
    }
}
