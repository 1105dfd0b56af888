/*
 * Streams the body of an HTTP 200 reply into the file at filePath and reports the result to a
 * ResultCallback. The body is copied in 1 KB chunks, and success is reported only after the whole
 * stream has been written. An exception while opening or writing deletes the partial file and
 * reports code 100000, as a transport failure in onFailure does. Any other status closes the
 * response and passes the HTTP status and message on.
 */
package soldavio.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import soldavio.net.ResultCallback;
import soldavio.util.SdkHelper;

/**
 * 文件下载处理
 */
public final class FileDownloadCallback implements Callback {

    public final ResultCallback callback;

    /**
     * Full path including the file name; the parent folder must already exist, because
     * FileOutputStream does not create it.
     */
    public final String filePath;

    public FileDownloadCallback(ResultCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        e.printStackTrace();
        String errorMsg = e.getLocalizedMessage();
        SdkHelper.logError(errorMsg);
        if (callback != null) {
            callback.onError(100000, errorMsg);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.code() == 200) {
            ResponseBody body = response.body();
            InputStream is = body.byteStream();
            byte[] buff = new byte[1024];
            int len;
            FileOutputStream fos = null;
            try {
                // Not opened in append mode, so an existing file at this path is overwritten.
                fos = new FileOutputStream(filePath);//下载路径和文件名
                // read returns -1 at end of stream; the last chunk may be shorter than 1024 bytes,
                // so only len bytes are written.
                while ((len = is.read(buff)) != -1) {
                    fos.write(buff, 0, len);//将内容写入文件
                }
                if (callback != null) {
                    // Runs while fos is still open; the streams are closed in finally only after
                    // this call returns.
                    callback.onSuccess(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String errorMsg = e.getLocalizedMessage();
                SdkHelper.logError(errorMsg);
                //删除失败文件
                if (new File(filePath).exists()) {
                    new File(filePath).delete();
                }
                if (callback != null) {
                    callback.onError(100000, errorMsg);
                }
            } finally {
                // Closing the body stream releases the response; an IOException from either close
                // propagates out of onResponse.
                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }
            }
        } else {
            SdkHelper.logDebug(response.code() + "");
            SdkHelper.logDebug(response.message());
            response.close();
            if (callback != null) {
                // code() and message() are still readable after close because they come from the
                // status line, not from the body.
                callback.onError(response.code(), response.message());
            }
        }
    }

}
