/*
 * Reports a failed QQ login for an AccountLoginFragment. It logs the code and message, then shows
 * the message in a short toast on the fragment's activity.
 */
package soldavio.login3;

import android.widget.Toast;

import soldavio.qq.QqLoginListener;
import soldavio.util.SoldaVioSdk;

public class QQLoginCallback implements QqLoginListener {

    public final AccountLoginFragment fragment;

    public QQLoginCallback(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(int code, String message) {
        SoldaVioSdk.log("QQ登录失败，code = " + code + " message = " + message);
        String text = "QQ登录失败：" + message;
        Toast.makeText(this.fragment.activity, text, Toast.LENGTH_SHORT).show();
    }
}
