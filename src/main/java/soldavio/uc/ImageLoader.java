package soldavio.uc;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * SDK背景图加载：图片地址为空或图片未缓存时回调默认图（区分横竖屏），已缓存时回调缓存文件；
 * 未缓存的图片在后台下载到应用私有目录，供下次使用。
 */
public class ImageLoader {

    public static void load(final Context context, String url, ImageLoadCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            String fileName = URLUtil.guessFileName(url, null, null);
            final File imageFile = new File(context.getFilesDir(), fileName);
            if (imageFile.exists()) {
                SoldaVioLogUtil.d("SDK背景图已缓存：" + imageFile);
                if (callback != null) {
                    callback.onImageUriChosen(Uri.fromFile(imageFile));
                }
                return;
            }
            download(url, imageFile);
        } else {
            SoldaVioLogUtil.e("SDK后台未配置SDK背景图");
        }

        if (callback != null) {
            String name = "joy_game_head_image";
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                name = "joy_game_head_image_landscape";
            }
            callback.onImageResourceChosen(SoldaVioResourcesUtil.getDrawableId(context, name));
        }
    }

    public static void download(String url, final File imageFile) {
        SoldaVioLogUtil.d("SDK背景图下载地址：" + url);
        Request request = new Request.Builder().url(url).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SoldaVioLogUtil.e("SDK背景图下载失败：" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    SoldaVioLogUtil.e("SDK背景图下载响应失败：code = " + response.code());
                    response.close();
                    return;
                }
                InputStream is = response.body().byteStream();
                FileOutputStream fos = new FileOutputStream(imageFile);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    SoldaVioLogUtil.e("SDK背景图保存失败：" + e.getLocalizedMessage());
                    imageFile.delete();
                } finally {
                    is.close();
                    fos.close();
                }
            }
        });
    }

    public interface ImageLoadCallback {
        void onImageResourceChosen(int resId);

        void onImageUriChosen(Uri uri);
    }
}
