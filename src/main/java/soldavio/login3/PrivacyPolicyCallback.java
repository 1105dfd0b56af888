/*
 * Handles the privacy-policy lookup. The progress dialog is closed on both outcomes, and an error
 * is only logged. On success, a WebPageFragment is pushed onto the host with the returned title
 * and url as its arguments.
 */
package soldavio.login3;

import android.os.Bundle;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.core.SdkManager;
import soldavio.net.ResultCallback;
import soldavio.device.TitleUrlResponse;

/**
 * 获取隐私政策回调
 */
public class PrivacyPolicyCallback implements ResultCallback {
    public final SoldaVioCustomProgressDialog progressDialog;
    public final RegisterFragment host;

    public PrivacyPolicyCallback(RegisterFragment host, SoldaVioCustomProgressDialog progressDialog) {
        this.host = host;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The user gets no toast on failure; only the log records the message.
        if( progressDialog.isShowing() ) {
            progressDialog.cancel();
        }
        SdkManager.logInfo("获取隐私政策失败：" + errorMessage);
    }

    @Override
    public void onSuccess(Object result) {
        // Throws unless the result is a TitleUrlResponse, and a null data field throws when the
        // title is read.
        TitleUrlResponse response = (TitleUrlResponse) result;
        if( progressDialog.isShowing() ) {
            progressDialog.cancel();
        }

        TitleUrlResponse.TitleUrlData data = response.data;
        //标题
        String title = data.title;
        //http链接地址
        String url = data.url;

        SdkManager.logInfo("标题：" + title);
        SdkManager.logInfo("链接：" + url);

        WebPageFragment webPageFragment = new WebPageFragment();
        // The values travel in the fragment's arguments Bundle under the keys "title" and "url".
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        webPageFragment.setArguments(args);
        host.showFragment(webPageFragment, true);
    }
}
