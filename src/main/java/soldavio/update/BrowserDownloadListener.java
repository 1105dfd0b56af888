package soldavio.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.response.UpdateResponse;
import soldavio.util.SoldaVioHelper;

public class BrowserDownloadListener implements SoldaVioCustomTipsDialog.OnButtonClickListener {

    public final UpdateCheckCallback updateCallback;

    public final UpdateResponse response;

    public BrowserDownloadListener(UpdateCheckCallback updateCallback, UpdateResponse response) {
        this.updateCallback = updateCallback;
        this.response = response;
    }

    @Override
    public void onConfirmClick(View v) {
        String url = response.data.url;
        Activity activity = updateCallback.activity;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            SoldaVioHelper.logDebug("componentName = " + intent.resolveActivity(activity.getPackageManager()).getClassName());
            // 找到可处理该意图的应用,由用户自己选择浏览器
            activity.startActivity(Intent.createChooser(intent, SoldaVioHelper.getStringRes(activity, "joy_string_tips_select_browser")));
        } else { // 未找到任何应用
            Toast.makeText(activity, SoldaVioHelper.getStringRes(activity, "joy_string_tips_download_browser"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelClick(View v) {

    }

    public class UpdateTipsHolder {
        public TextView textView;
    }
}
