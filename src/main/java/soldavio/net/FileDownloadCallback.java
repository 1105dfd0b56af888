/*
 * Streams a successful HTTP response body into the file at path and reports the outcome to an
 * optional Callback2. Transport errors and write errors report code 100000 with the exception
 * message, and any other HTTP status reports that status and message.
 */
package soldavio.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import soldavio.role.Callback2;
import soldavio.util.Logger;

/**
 * 文件下载回调
 * <br/>
 */

public final class FileDownloadCallback implements Callback {
    public final Callback2 callback;
    public final String path;

    public FileDownloadCallback(Callback2 callback, String path) {
        this.callback = callback;
        this.path = path;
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
        if (response.code() == 200) {
            InputStream is = response.body().byteStream();
            // Copies in 1024-byte chunks, so the body is never held in memory all at once.
            byte[] buf = new byte[1024];
            int len;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                if (callback != null) {
                    // Success fires inside the try after the last chunk is written, but before the
                    // streams are closed in finally.
                    callback.onSuccess(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = e.getLocalizedMessage();
                Logger.error(msg);
                // 下载失败时删除不完整的文件
                if (new File(path).exists()) {
                    new File(path).delete();
                }
                if (callback != null) {
                    callback.onFail(100000, msg);
                }
            } finally {
                // Closing in finally runs on both outcomes; the input stream belongs to the
                // response body, so closing it also ends the body.
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } else {
            Logger.info(response.code() + "");
            Logger.info(response.message());
            // On the non-200 path the body is never read, so the response is closed here; its code
            // and message stay readable afterwards.
            response.close();
            if (callback != null) {
                callback.onFail(response.code(), response.message());
            }
        }
    }
}
