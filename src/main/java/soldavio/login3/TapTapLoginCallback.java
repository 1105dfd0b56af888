/*
 * Reports a failed TapTap login for an AccountLoginFragment. It logs the code and message, then
 * shows the message in a short toast on the fragment's activity.
 */
package soldavio.login3;

import android.widget.Toast;

import soldavio.taptap.TapTapLoginListener;
import soldavio.util.SoldaVioSdk;

public class TapTapLoginCallback implements TapTapLoginListener {

    public final AccountLoginFragment fragment;

    public TapTapLoginCallback(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(int code, String message) {
        SoldaVioSdk.log("TapTap登录失败，code = " + code + " message = " + message);
        String text = "TapTap登录失败：" + message;
        Toast.makeText(this.fragment.activity, text, Toast.LENGTH_SHORT).show();
    }
}
