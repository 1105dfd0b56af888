/*
 * Handles the response to a protocol-page request from AccountFragment. On success it closes the
 * progress dialog, logs the returned title and URL, and opens a WebPageFragment whose arguments
 * carry them under the keys "title" and "url". On failure it only closes the dialog and logs the
 * message, and nothing is shown to the user.
 */
package soldavio.accountpage;

import android.os.Bundle;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.device.TitleUrlResponse;
import soldavio.login3.WebPageFragment;
import soldavio.request.ResultCallback;
import soldavio.util.SoldaVioSdk;

/**
 * "获取协议"回调
 */
public class ProtocolCallback implements ResultCallback<TitleUrlResponse> {

    /**
     * 账号内容Fragment
     */
    public final AccountFragment parentFragment;

    /**
     * 进度对话框
     */
    public final SoldaVioCustomProgressDialog progressDialog;

    public ProtocolCallback(AccountFragment parentFragment,
                            SoldaVioCustomProgressDialog progressDialog) {
        this.parentFragment = parentFragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(TitleUrlResponse responseData) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }

        // Assumes data is present; title and url are passed on even when null.
        TitleUrlResponse.TitleUrlData data = responseData.data;
        String title = data.title;
        String url = data.url;

        SoldaVioSdk.logInfo("标题：" + title);
        SoldaVioSdk.logInfo("链接：" + url);

        // 跳转到协议页面
        WebPageFragment webPageFragment = new WebPageFragment();
        Bundle bundle = new Bundle();
        // The receiving fragment has to read its arguments under these same two keys.
        bundle.putString("title", title);
        bundle.putString("url", url);
        webPageFragment.setArguments(bundle);
        this.parentFragment.showFragment(webPageFragment, true);
    }

    @Override
    public void onFailure(int code, String message) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        SoldaVioSdk.logInfo("获取协议失败：" + message);
    }
}
