package soldavio.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.response.UpdateResponse;

public class BrowserDownloadListener implements SoldaVioCustomTipsDialog.OnCustomTipsListener {

    public final UpdateCheckCallback updateCallback;

    public final UpdateResponse response;

    public BrowserDownloadListener(UpdateCheckCallback updateCallback, UpdateResponse response) {
        this.updateCallback = updateCallback;
        this.response = response;
    }

    @Override
    public void onSureClick(View v) {
        String url = response.data.url;
        Activity activity = updateCallback.activity;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // resolveActivity returns null when no installed app handles the intent, and startActivity
        // would then throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            SoldaVioLogUtil.d("componentName = " + intent.resolveActivity(activity.getPackageManager()).getClassName());
            // 找到可处理该意图的应用,由用户自己选择浏览器
            activity.startActivity(Intent.createChooser(intent, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_select_browser")));
        } else { // 未找到任何应用
            Toast.makeText(activity, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_download_browser"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelClick(View v) {

    }

    public class UpdateTipsHolder {
        public TextView textView;
    }
}
