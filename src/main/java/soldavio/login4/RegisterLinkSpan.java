/*
 * Clickable text span that opens the registration screen from the account login screen.
 */
package soldavio.login4;

import android.text.style.ClickableSpan;
import android.view.View;

import soldavio.util.SoldaVioHelper;

//  自定义超链接点击事件
public class RegisterLinkSpan extends ClickableSpan {
    public final AccountLoginFragment fragment;

    public RegisterLinkSpan(AccountLoginFragment object) {
        super();
        this.fragment = object;
    }

    @Override
    public void onClick(View v) {
        //  注册
        SoldaVioHelper.logDebug("前往账号注册");
        // A fresh RegisterFragment is created on every click and switched in through the login
        // fragment.
        RegisterFragment registerFragment = new RegisterFragment();
        fragment.switchFragment(registerFragment, true);
    }
}
