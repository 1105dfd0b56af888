/*
 * Adapts an OkHttp response into a Callback2 result for a request whose JSON reply is parsed as
 * ActivationResult. A transport failure reports code 100000, and a non-200 HTTP status reports
 * that status and message. An empty 200 body reports 100001 with a localized message. A parsed
 * body succeeds only when its code is 1; otherwise the server's code and msg are passed on.
 * Success carries no data.
 */
package soldavio.net;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.activation2.ActivationResult;
import soldavio.role.Callback2;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

/**
 * 请求回调
 * <br/>
 */

public final class ApiCallback implements Callback {
    public final Callback2 callback;
    public final Activity activity;

    public ApiCallback(Callback2 callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        String msg = e.getLocalizedMessage();
        Logger.error(msg);
        if (callback != null) {
            callback.onFail(100000, msg);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read whole and decoded with the platform default charset before the status
        // is checked, so it is consumed on every path.
        String resStr = new String(response.body().bytes());
        if (response.code() == 200) {
            int errorCode;
            String msg;
            if (!TextUtils.isEmpty(resStr)) {
                ActivationResult result = new Gson().fromJson(resStr, ActivationResult.class);
                // Example: a reply whose code is 1 gives onSuccess(null); one whose code is 5 and
                // msg is "x" gives onFail(5, "x").
                if (result.getCode() == 1) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }
                if (callback == null) {
                    return;
                }
                errorCode = result.getCode();
                msg = result.getMsg();
            } else {
                // The activity is used only here, to look up the localized empty-response text.
                msg = ResourceStrings.getString(activity, "joy_string_tips_response_data_empty");
                Logger.error(msg);
                if (callback == null) {
                    return;
                }
                errorCode = 100001;
            }
            callback.onFail(errorCode, msg);
        } else {
            Logger.info(response.code() + "");
            Logger.info(response.message());
            if (callback != null) {
                callback.onFail(response.code(), response.message());
            }
        }
    }
}
