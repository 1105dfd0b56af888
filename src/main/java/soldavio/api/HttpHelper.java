/*
 * Starts form-encoded POST requests on a new thread and reads response bodies as text. postRequest
 * logs the URL and body, then builds a PostTask around a Handler created on the calling thread and
 * runs it on a fresh Thread. PostTask posts its outcome back through that handler. The Handler
 * binds to the caller's Looper, so postRequest must be called from a thread that has one, such as
 * the main thread.
 */
package soldavio.api;

import android.content.Context;
import android.os.Handler;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class HttpHelper {

    public static String readStreamText(InputStream inputStream) {
        return readStream(inputStream);
    }

    public static void postRequest(final Context context, final String url, final String postContent, final ResponseCallback callback) {

        SoldaVioLogUtil.d("请求接口：" + url);
        SoldaVioLogUtil.d("请求参数：" + postContent);

        Handler handler = new Handler();
        PostTask task = new PostTask(url, postContent, handler, callback, context);
        new Thread(task).start();
    }

    /**
     * Reads all lines as UTF-8, joins them without line separators and trims the result. For
     * example, lines "{"a":" and "1}" give "{"a":1}". On an encoding or I/O error it returns the
     * empty string.
     */
    public static String readStream(InputStream is) {

        String result = "";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));

            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            String text = sb.toString().trim();
            is.close();
            return text;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed on every path, including after an exception.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 请求回调：onSuccess 表示请求成功并返回了非空的响应内容，onFailure 表示请求出现异常、接口状态码异常或者响应内容为空
     */
    public interface ResponseCallback {
        void onSuccess(String result);

        void onFailure(int code, String errorMsg);
    }
}
