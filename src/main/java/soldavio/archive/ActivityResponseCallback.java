/*
 * Turns an OkHttp reply whose body holds only a status code and message into a ResultCallback
 * outcome. onFailure reports transport errors with code 100000. onResponse reads the whole body as
 * a string, then branches on the HTTP status, on an empty body and on the parsed code field. A
 * JSON parse error is sent back through onFailure, so the caller also sees it as a 100000 error.
 * The activity is used only to look up the localized message for the empty-body case.
 */
package soldavio.archive;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.base.BaseResponse;
import soldavio.net.ResultCallback;
import soldavio.util.SdkHelper;

/**
 * 无data数据返回的接口返回处理
 */
public final class ActivityResponseCallback implements Callback {

    /**
     * May be null; every report below is guarded, so with a null callback the outcome is only
     * logged or dropped.
     */
    public final ResultCallback callback;

    public final Activity activity;

    public ActivityResponseCallback(ResultCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        e.printStackTrace();
        String errorMsg = e.getLocalizedMessage();
        SdkHelper.logError(errorMsg);
        if (callback != null) {
            // 100000 marks a local transport or parse failure, as opposed to the HTTP and server
            // codes passed through below.
            callback.onError(100000, errorMsg);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read before the status check, so it is consumed on every path, including
        // non-200 replies.
        byte[] bytes = response.body().bytes();
        // No charset is given, so the bytes are decoded with the platform default charset.
        String result = new String(bytes);
        if (response.code() == 200) {
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                BaseResponse baseResponse;
                try {
                    baseResponse = gson.fromJson(result, BaseResponse.class);
                } catch (JsonParseException e) {
                    // Wraps the parse error so it takes the same 100000 path as a network failure.
                    onFailure(call, new IOException(e));
                    return;
                }
                // Here success is code 1, unlike the handlers in soldavio.net, which treat 0 as
                // success.
                if (baseResponse.code == 1) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.code, baseResponse.msg);
                    }
                }
            } else {
                // 100001 separates an empty 200 body from a transport failure (100000).
                String errorMsg = SdkHelper.getStringRes(activity, "joy_string_tips_response_data_empty");
                SdkHelper.logError(errorMsg);
                if (callback != null) {
                    callback.onError(100001, errorMsg);
                }
            }
        } else {
            SdkHelper.logDebug(response.code() + "");
            SdkHelper.logDebug(response.message());
            if (callback != null) {
                // The HTTP status itself, e.g. 404, becomes the error code, so callers get HTTP
                // and server codes as the same int.
                callback.onError(response.code(), response.message());
            }
        }
    }

}
