/*
 * Reports a failed WeChat login for an AccountLoginFragment. It logs the code and message, then
 * shows the message in a short toast on the fragment's activity.
 */
package soldavio.login3;

import android.widget.Toast;

import soldavio.util.SoldaVioSdk;
import soldavio.wechat.WeChatLoginListener;

public class WeChatLoginCallback implements WeChatLoginListener {

    public final AccountLoginFragment fragment;

    public WeChatLoginCallback(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(int code, String message) {
        SoldaVioSdk.log("微信登录失败，code = " + code + " message = " + message);
        String text = "微信登录失败：" + message;
        Toast.makeText(this.fragment.activity, text, Toast.LENGTH_SHORT).show();
    }
}
