/*
 * Wraps the TapTap anti-addiction UI kit in static helpers for login, play-time reporting and
 * payment checks. initAntiAddiction configures the kit, registers a UiCallback holding the user,
 * login callback, activity and client id, then starts the check; the kit reports results back
 * through that UiCallback. The other helpers read the kit's age range and treat a value of 18 or
 * more as adult, letting adults skip time reporting and the kit's payment check.
 */
package soldavio.antiaddiction2;

import android.app.Activity;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.antiaddictionui.Callback;

import soldavio.login.SdkConfig;

public class AntiAddictionManager {

    /**
     * 防沉迷登录回调
     */
    public interface LoginCallback {

        void onLoginSuccess(SoldaVioUserModel userModel);
    }

    /**
     * 支付限制回调
     */
    public interface PayLimitCallback {

        void onAllowed();
    }

    /**
     * 获取年龄段
     *
     * @return 年龄段
     */
    public static int getAge() {
        // Plain alias of getAgeRange, used by UiCallback to decide the adult flag.
        return getAgeRange();
    }

    /**
     * 检测支付限额
     *
     * @param amount 支付金额
     */
    public static void checkPayLimit(final Activity activity, long amount, final PayLimitCallback callback) {
        // An age range of 18 or more allows the payment at once without asking the kit; for
        // example 18 goes straight to onAllowed, while 16 is sent to the kit's limit check.
        int ageRange = getAgeRange();
        if (ageRange >= 18) {
            if (callback != null) {
                callback.onAllowed();
            }

            return;
        }
        AntiAddictionUIKit.checkPayLimit(activity, amount, new Callback<CheckPayResult>() {
            @Override
            public void onSuccess(CheckPayResult result) {
                SoldaVioLogUtil.d("AntiAddictionUIKit checkPayLimit onSuccess");
                // When status is false nothing is called, so the caller receives neither an allow
                // nor a refusal signal.
                if (result.status) {
                    if (callback != null) {
                        callback.onAllowed();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                String msg = String.format("AntiAddictionUIKit checkPayLimit onError: %s", e.getMessage());
                SoldaVioLogUtil.e(msg);
                // Errors also end without calling the callback; the toast is the only sign shown
                // to the player.
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 初始化防沉迷组件
     *
     * @param activity  context
     * @param userModel 用户信息
     */
    public static void initAntiAddiction(Activity activity, String clientId, SoldaVioUserModel userModel, LoginCallback loginCallback) {
        String userIdentifier = userModel.getTapOpenId();
        SoldaVioLogUtil.d("TapTap clientId: " + clientId);
        SoldaVioLogUtil.d("TapTap userIdentifier: " + userIdentifier);
        // The kit's switch-account button is shown unless SdkConfig disables account switching.
        boolean switchAccount = !SdkConfig.accountSwitchDisabled;
        Config config = new Config.Builder()
                .withClientId(clientId)
                .showSwitchAccount(switchAccount)
                .build();
        AntiAddictionUIKit.init(activity,
                config,
                new UiCallback(userModel, loginCallback, activity, clientId));

        // init runs first so the UiCallback is registered before startup begins the check for this
        // user identifier.
        AntiAddictionUIKit.startup(activity, userIdentifier, true);
    }

    /**
     * 进入游戏
     */
    public static void onEnterGame() {
        enterGame();
    }

    /**
     * 离开游戏
     */
    public static void onLeaveGame() {
        leaveGame();
    }

    /**
     * 进入游戏
     */
    public static void enterGame() {
        int ageRange = getAgeRange();
        // Only minors' sessions are reported to the kit, so adults never start play-time tracking.
        if (ageRange < 18) {
            AntiAddictionUIKit.enterGame();
        }
    }

    public static void exit() {
        AntiAddictionUIKit.exit();
    }

    public static int getAgeRange() {
        return AntiAddictionUIKit.getAgeRange();
    }

    /**
     * 离开游戏
     */
    public static void leaveGame() {
        int ageRange = getAgeRange();
        if (ageRange < 18) {
            AntiAddictionUIKit.leaveGame();
        }
    }
}
