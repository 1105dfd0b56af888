/*
 * Handles TapTap login failures. MainLoginFragment creates it and stores it on TapLoginManager
 * before login. The same handler also receives the early failures from onClick: code 1 for a
 * missing client id and code 2 for a missing secret. Each failure is logged as an error and shown
 * as a short toast.
 */
package soldavio.login4;

import android.widget.Toast;

import soldavio.taptap.LoginListener;
import soldavio.util.SoldaVioHelper;

public class TapLoginCallback implements LoginListener {


    /* ---------------------------------------------------------------------------------------------
     * Members
     * ---------------------------------------------------------------------------------------------
     */

    private final MainLoginFragment loginFragment;

    /* ---------------------------------------------------------------------------------------------
     * Life cycle
     * ---------------------------------------------------------------------------------------------
     */

    public TapLoginCallback(MainLoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    /* ---------------------------------------------------------------------------------------------
     * API
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onFailure(int code, String message) {
        // The toast repeats the config tip inside the message, so a missing secret shows "<taptap
        // failed tip> code = 2 message = <secret tip>".
        String failedTips = String.format("%s code = %s message = %s",
                SoldaVioHelper.getStringRes(this.loginFragment.activity, "joy_string_tips_taptap_login_failed"), code, message
        );
        SoldaVioHelper.logError(failedTips);
        Toast.makeText(this.loginFragment.activity, failedTips,Toast.LENGTH_SHORT).show();
    }
}
