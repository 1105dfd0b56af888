/*
 * OkHttp callback that saves a downloaded response body into the app's private file storage under
 * the given file name. Network failures and non-200 responses are only logged. On success the body
 * stream is copied in 1 KB chunks. If the copy throws, the given file is deleted if it exists.
 */
package soldavio.net2;

import android.app.Activity;
import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

public final class FileDownloadCallback implements Callback {

    public final Activity activity;
    public final String fileName;
    public final java.io.File file;

    public FileDownloadCallback(Activity activity, String fileName, java.io.File file) {
        this.activity = activity;
        this.fileName = fileName;
        this.file = file;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        String msg = String.format("SDK游戏图下载失败：%s", e.getLocalizedMessage());
        SoldaVioLogUtil.e(msg);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Only status 200 counts as success; any other code, including other 2xx codes such as
        // 204, takes the else branch.
        if (response.code() == 200) {
            SoldaVioLogUtil.d("SDK游戏图下载响应成功");
            ResponseBody responseBody = response.body();
            InputStream is = responseBody.byteStream();
            byte[] buf = new byte[1024];
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE creates or truncates the file in the app's internal storage, so a
                // repeated download replaces the earlier copy.
                fos = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
                while (true) {
                    int ch = is.read(buf);
                    // read returns -1 at end of stream; any other value is the number of bytes
                    // filled, so only that many are written.
                    if (ch == -1)
                        break;
                    fos.write(buf, 0, ch);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String msg = String.format("SDK游戏图保存失败：%s", e.getLocalizedMessage());
                SoldaVioLogUtil.e(msg);
                if (file.exists()) {
                    file.delete();
                }
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } else {
            String msg = String.format("SDK游戏图下载响应失败：code = %s message = %s", response.code(), response.message());
            SoldaVioLogUtil.e(msg);
            // The unsuccessful response is closed explicitly so its connection is released.
            response.close();
        }
    }
}
