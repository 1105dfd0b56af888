/*
 * Receives event codes from the anti-addiction kit and turns them into SDK actions: logging out on
 * account switch, updating the user and notifying the login callback on success, reporting leave
 * on exit, deleting the stored user on play limits, and showing a real-name reminder when
 * verification stops. Its fields are package-visible so RealNameTipsListener can restart
 * initAntiAddiction with the same arguments.
 */
package soldavio.antiaddiction2;

import android.app.Activity;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;

import java.util.Map;

final class UiCallback implements AntiAddictionUICallback {

    final SoldaVioUserModel userModel;

    final AntiAddictionManager.LoginCallback loginCallback;
    final Activity activity;

    final String clientId;

    public UiCallback(SoldaVioUserModel userModel, AntiAddictionManager.LoginCallback loginCallback, Activity activity, String clientId) {
        this.userModel = userModel;
        this.loginCallback = loginCallback;
        this.activity = activity;
        this.clientId = clientId;
    }

    @Override
    public void onCallback(int i, Map<String, Object> map) {
        // Only the listed codes are acted on; the map argument is never read and any other code is
        // ignored.
        switch (i) {
            case 1001:
                SoldaVioLogUtil.d("AntiAddictionUICallback SWITCH_ACCOUNT");
                OKJOYSDK.getInstance().logout(activity);
                break;

            case 500:
                SoldaVioLogUtil.d("AntiAddictionUICallback LOGIN_SUCCESS");
                userModel.setReal(true);
                // setReal runs first; the adult flag is only ever set here, never cleared.
                if (AntiAddictionManager.getAge() >= 18) {
                    userModel.setAdult(true);
                }
                // onEnterGame itself skips adults, so this reports a session start only for
                // minors, before the login callback runs.
                AntiAddictionManager.onEnterGame();
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(userModel);
                }
                break;

            case 1000:
                SoldaVioLogUtil.d("AntiAddictionUICallback EXITED");
                AntiAddictionManager.onLeaveGame();
                break;

            case 1050:
                SoldaVioLogUtil.d("AntiAddictionUICallback DURATION_LIMIT");

                // Both play-limit events, logged as DURATION_LIMIT and PERIOD_RESTRICT, only
                // remove the stored current user; no logout or callback is issued here.
                SoldaVioCurrentUserManager.deleteUser(activity);
                break;


            case 1030:
                SoldaVioLogUtil.d("AntiAddictionUICallback PERIOD_RESTRICT");
                SoldaVioCurrentUserManager.deleteUser(activity);
                break;


            case 9002:
                SoldaVioLogUtil.d("AntiAddictionUICallback REAL_NAME_STOP");
                SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
                dialog.setContent("按照国家新闻出版署《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再进入游戏。");
                // Passing this lets the confirm button replay initAntiAddiction with this
                // callback's stored user, activity and client id.
                dialog.setListener(new RealNameTipsListener(this));
                dialog.show();
                break;

            default:
                break;
        }

    }




}
