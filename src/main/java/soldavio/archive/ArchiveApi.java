/*
 * Talks to a remote file service over OkHttp to store and fetch a user's archive file. sign builds
 * the signature that uploadFile and getFile send with their gameId and userCode form fields, while
 * downloadFile streams any URL to a local path. Every method enqueues its request and returns at
 * once, and the ValueCallback is invoked later on an OkHttp background thread. Failures are
 * reported as 100000 for transport or JSON errors and 100001 for an empty body. A non-200 response
 * passes on its HTTP status, and a body whose code is not 1 passes on the server's own code and
 * message.
 */
package soldavio.archive;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import soldavio.api.ValueCallback;
import soldavio.response.ArchiveResponse;
import soldavio.net.ApiResult;
import soldavio.common.SignUtil;

public class ArchiveApi {

    /**
     * Hashes "gameId=<appId>&userCode=<userId>" followed by the fixed key text. For example, appId
     * "42" and userId "u7" give "gameId=42&userCode=u7" plus that key. The field order must match
     * what the server checks.
     */
    public static String sign(String appId, String userId) {
        return SignUtil.sign("gameId=" + appId + "&userCode=" + userId + "YOUR_SIGN_KEY");
    }

    /**
     * The callback may be null, in which case results are only logged. fileName is the name sent
     * in the file part, so it can differ from the name at filePath.
     */
    public static void uploadFile(Activity activity, String appId, String userId, String filePath, String fileName, ValueCallback<Void> callback) {
        // 根据路径获取上传的文件
        File file = new File(filePath);
        // The file is read when OkHttp writes the request, not here, so a file that vanishes after
        // this point surfaces through onFailure.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // 设置Post参数
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("gameId", appId)
                .addFormDataPart("userCode", userId)
                .addFormDataPart("sign", sign(appId, userId))
                .addFormDataPart("file", fileName, requestBody)
                .build();
        // 创建请求对象
        Request request = new Request.Builder()
                .url("https://files.example/Api/Normal/saveFile")
                .method("POST", body).build();
        // 发送post请求
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // 返回失败信息
                String errorMsg = e.getLocalizedMessage();
                SoldaVioLogUtil.e(errorMsg);

                if (callback != null) {
                    callback.onFail(100000, errorMsg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read before the status is checked and decoded with the
                // platform default charset.
                String responseStr = new String(response.body().bytes());
                // Only HTTP 200 is parsed. Any other status is handed to onFail with its status
                // code and reason phrase.
                if (response.code() == 200) {
                    if (!TextUtils.isEmpty(responseStr)) {
                        //上传文件结果
                        Gson gson = new Gson();
                        ApiResult apiResult;
                        try {
                            // A malformed body throws JsonParseException, which is wrapped and
                            // sent through onFailure rather than escaping the callback.
                            apiResult = gson.fromJson(responseStr, ApiResult.class);
                        } catch (JsonParseException e) {
                            onFailure(call, new IOException(e));
                            return;
                        }
                        // Server code 1 means the file was stored. Any other code and msg are
                        // forwarded unchanged.
                        if (apiResult.getCode() == 1) {
                            //上传成功
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(apiResult.getCode(), apiResult.getMsg());
                            }
                        }
                    } else {
                        // The activity is used only to look up this localized message.
                        String errorMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_response_data_empty");
                        SoldaVioLogUtil.e(errorMsg);
                        if (callback != null) {
                            callback.onFail(100001, errorMsg);
                        }
                    }
                } else {
                    // return failure message
                    SoldaVioLogUtil.d(response.code() + "");
                    SoldaVioLogUtil.d(response.message());

                    if (callback != null) {
                        callback.onFail(response.code(), response.message());
                    }
                }
            }
        });
    }

    /**
     * Writes the body at fileUrl to filePath, replacing any existing file. The parent directory
     * must already exist. ArchiveManager creates it before calling this.
     */
    public static void downloadFile(Activity activity, String fileUrl, String filePath, ValueCallback<Void> callback) {
        Request request = new Request.Builder().url(fileUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                String errorMsg = e.getLocalizedMessage();
                SoldaVioLogUtil.e(errorMsg);

                if (callback != null) {
                    callback.onFail(100000, errorMsg);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 responses skip the body and go to the else branch, which closes the
                // response.
                if (response.code() == 200) {
                    // 文件流处理
                    InputStream inputStream = response.body().byteStream();
                    FileOutputStream fileOutputStream = null;
                    try {
                        // 读取数据的缓冲区
                        byte[] buf = new byte[1024];
                        // 读取到的数据长度
                        int len = 0;
                        //输出的文件流保存到本地
                        fileOutputStream = new FileOutputStream(filePath);
                        while ((len = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                        }
                        if (callback != null) {
                            // Success is reported only after the last chunk is written.
                            callback.onSuccess(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String errorMsg = e.getLocalizedMessage();
                        SoldaVioLogUtil.e(errorMsg);
                        //下载异常的时候, 删除当前的文件
                        if (new File(filePath).exists()) {
                            new File(filePath).delete();
                        }
                        if (callback != null) {
                            callback.onFail(100000, errorMsg);
                        }
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                } else {
                    response.close();
                    // return failure message
                    SoldaVioLogUtil.d(response.code() + "");
                    SoldaVioLogUtil.d(response.message());

                    if (callback != null) {
                        callback.onFail(response.code(), response.message());
                    }
                }
            }
        });
    }

    /**
     * Uses the same signed form as uploadFile minus the file part. On server code 1 the parsed
     * ArchiveResponse is passed to onSuccess.
     */
    public static void getFile(Activity activity, String appId, String userId, ValueCallback<ArchiveResponse> callback) {
        // 设置Post参数
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("gameId", appId)
                .addFormDataPart("userCode", userId)
                .addFormDataPart("sign", sign(appId, userId))
                .build();
        // 创建请求对象
        Request request = new Request.Builder()
                .url("https://files.example/Api/Normal/getFile")
                .method("POST", body).build();
        // 发送post请求
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // 返回失败信息
                String errorMsg = e.getLocalizedMessage();
                SoldaVioLogUtil.e(errorMsg);

                if (callback != null) {
                    callback.onFail(100000, errorMsg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = new String(response.body().bytes());

                if (response.code() == 200) {
                    if (!TextUtils.isEmpty(responseStr)) {
                        // Logs the raw body before parsing, which helps trace a download URL that
                        // is missing later.
                        SoldaVioLogUtil.d("返回数据：" + responseStr);
                        //获取文件结果
                        Gson gson = new Gson();
                        ArchiveResponse apiResult;
                        try {
                            // Parse errors are routed to onFailure, giving code 100000.
                            apiResult = gson.fromJson(responseStr, ArchiveResponse.class);
                        } catch (JsonParseException e) {
                            onFailure(call, new IOException(e));
                            return;
                        }
                        // Code 1 is the only success value. The response object, including its
                        // download data, goes to the callback.
                        if (apiResult.getCode() == 1) {
                            //获取成功
                            if (callback != null) {
                                callback.onSuccess(apiResult);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(apiResult.getCode(), apiResult.getMsg());
                            }
                        }
                    } else {
                        String errorMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_response_data_empty");
                        SoldaVioLogUtil.e(errorMsg);
                        if (callback != null) {
                            callback.onFail(100001, errorMsg);
                        }
                    }
                } else {
                    // return failure message
                    SoldaVioLogUtil.d(response.code() + "");
                    SoldaVioLogUtil.d(response.message());

                    if (callback != null) {
                        callback.onFail(response.code(), response.message());
                    }
                }
            }
        });
    }
}
