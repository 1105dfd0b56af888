/*
 * Performs one HTTP POST on a worker thread and delivers its outcome on the Handler's thread. It
 * writes the params as the UTF-8 body, then checks the status. A status of 200 posts a
 * ResponseTask with the body text and any other status posts an ErrorCodeTask. A bad URL posts a
 * MalformedUrlTask and any other I/O failure a NetworkErrorTask. Those tasks read callback and
 * context from this object's public fields.
 */
package soldavio.api;

import android.content.Context;
import android.os.Handler;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class PostTask implements Runnable {

    public final String url;
    /**
     * Form body already in application/x-www-form-urlencoded form; it is written as is, with no
     * further encoding.
     */
    public final String params;
    public final Handler uiHandler;
    public final HttpHelper.ResponseCallback callback;
    public final Context context;

    public PostTask(String url, String params, Handler uiHandler, HttpHelper.ResponseCallback callback, Context context) {
        this.url = url;
        this.params = params;
        this.uiHandler = uiHandler;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {

            URL postUrl = new URL(url);

            connection = (HttpURLConnection) postUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // 指定发送的数据编码
            connection.connect();

            String postContent = params;
            // Closing the writer in finally completes the body before getResponseCode, which waits
            // for the server's reply.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
            try {
                writer.write(postContent);
            } finally {
                writer.close();
            }

            // Only exactly 200 counts as success; for example, 201 or 204 goes to ErrorCodeTask.
            int code = connection.getResponseCode();
            if (code == 200) {
                InputStream inputStream = connection.getInputStream();
                String response = HttpHelper.readStreamText(inputStream);

                SoldaVioLogUtil.d("接口响应内容：" + response);

                uiHandler.post(new ResponseTask(this, response));
            } else {
                uiHandler.post(new ErrorCodeTask(this, code));
            }
        } catch (MalformedURLException e) {
            // MalformedURLException is caught before IOException, its superclass, so a bad URL
            // gets its own message instead of the network one.
            e.printStackTrace();
            uiHandler.post(new MalformedUrlTask(this));
        } catch (IOException e) {
            e.printStackTrace();
            uiHandler.post(new NetworkErrorTask(this));
        } finally {
            // The connection is released on every path once the result task has been posted.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
