/*
 * Chooses the SDK background image. If the URL's guessed file name already exists in the files
 * directory, it reports that file's Uri and stops. Otherwise it queues a download to that path and
 * reports a bundled drawable picked by orientation. A non-null callback gets exactly one of its
 * two methods per call, and a new download is only used on a later call.
 */
package soldavio.uc;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import soldavio.net2.FileDownloadCallback;

/**
 * SDK背景图加载：图片地址为空或图片未缓存时回调默认图（区分横竖屏），已缓存时回调缓存文件；
 * 未缓存的图片在后台下载到应用私有目录，供下次使用。
 */
public class ImageLoader {

    public static void load(final Activity activity, String url, ImageLoadCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            // The guessed file name is the only cache key, so two URLs that end in the same name
            // share one cached file.
            String fileName = URLUtil.guessFileName(url, null, null);
            File imageFile = new File(activity.getFilesDir(), fileName);
            if (imageFile.exists()) {
                SoldaVioLogUtil.d("SDK背景图已缓存：" + imageFile);
                if (callback != null) {
                    callback.onImageUriChosen(Uri.fromFile(imageFile));
                }
                return;
            }
            // The download is queued and doesn't block; this call still goes on to the default
            // drawable below.
            download(activity, url, fileName, imageFile);
        } else {
            SoldaVioLogUtil.e("SDK后台未配置SDK背景图");
        }

        if (callback != null) {
            String name = "joy_game_head_image";
            // Landscape picks the _landscape drawable; portrait and undefined orientations use the
            // plain one.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                name = "joy_game_head_image_landscape";
            }
            callback.onImageResourceChosen(SoldaVioResourcesUtil.getDrawableId(activity, name));
        }
    }

    public static void download(Activity activity, String url, String fileName, File imageFile) {
        SoldaVioLogUtil.d("SDK背景图下载地址：" + url);
        Request request = new Request.Builder().url(url).build();
        // Each call builds a new OkHttpClient, and the queued call hands the response to
        // FileDownloadCallback along with the target file.
        new OkHttpClient().newCall(request).enqueue(new FileDownloadCallback(activity, fileName, imageFile));
    }

    public interface ImageLoadCallback {
        void onImageResourceChosen(int resId);

        void onImageUriChosen(Uri uri);
    }
}
