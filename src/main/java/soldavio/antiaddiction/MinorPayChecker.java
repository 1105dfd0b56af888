/*
 * Decides before a purchase whether the current user may pay, based on the saved user's real-name
 * state and age. Disabled anti-addiction, the remote switch "1" with LOGIN_TYPE_TAPTAP, no real
 * name, or age 18 and over all allow at once with no dialog. Under 18, a message for the age band
 * is shown, taken from NoticeStore or a built-in fallback, and the answer is given only when the
 * user confirms.
 */
package soldavio.antiaddiction;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.config.AdConfigHelper;
import soldavio.login.SdkConfig;
import soldavio.notice.NoticeStore;

// 未成年充值限制检测类
public class MinorPayChecker {

    public static void checkMinorPayLimit(Activity activity, MinorPayCallback callback) {
        // Each early exit calls onAllowed synchronously, before the method returns.
        if (!SdkConfig.antiAddictionEnabled) {
            if (callback != null) {
                callback.onAllowed();
            }
            return;
        }

        // 获取当前登录用户，根据当前用户年龄进行提示
        int age;
        SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(activity);

        // Reads the switch and the saved user the same way AntiAddiction.onUserLogin does, so
        // these users are never limited here.
        if (AdConfigHelper.getAntiAddictionSwitch(activity).equalsIgnoreCase("1") && userModel.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP) {
            // 开关开启且为TapTap登录方式时直接不拦截
            if (callback != null) {
                callback.onAllowed();
            }
            return;
        }

        // 当前未实名认证
        if (!userModel.isReal()) {
            // Users without a real name are not limited by this check; their age is not known.
            if (callback != null) {
                callback.onAllowed();
            }
            return;
        }

        // Age is stored as a string on the user model and parsed here.
        age = Integer.parseInt(userModel.getAge());
        SoldaVioLogUtil.d("当前用户年龄：" + age);

        // 成年用户直接返回允许继续充值回调
        if (age >= 18) {
            // Age 18 and over is allowed without any message.
            if (callback != null) {
                callback.onAllowed();
            }
            return;
        }

        // At this point age is below 18, so one of the three bands below always sets the message.
        String alertMsg = "";
        final int _age = age;

        // Bands: under 8, 8 to 15, 16 to 17; for example age 12 takes the "minor_pay_under_16"
        // key.
        if (age < 8) {
            String minor_pay_below_8 = "minor_pay_under_8";
            alertMsg = NoticeStore.getContent(minor_pay_below_8);
            // An empty or missing notice falls back to the built-in text for that band.
            if (TextUtils.isEmpty(alertMsg)) {
                alertMsg = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，本游戏不为未满8周岁的用户提供游戏充值服务。";
            }
        } else if (age >= 8 && age < 16) {
            String minor_pay_below_16 = "minor_pay_under_16";
            alertMsg = NoticeStore.getContent(minor_pay_below_16);
            if (TextUtils.isEmpty(alertMsg)) {
                alertMsg = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，游戏中8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。";
            }
        } else if (age >= 16 && age < 18) {
            String minor_pay_below_18 = "minor_pay_under_18";
            alertMsg = NoticeStore.getContent(minor_pay_below_18);
            if (TextUtils.isEmpty(alertMsg)) {
                alertMsg = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，游戏中16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。";
            }
        }

        // Final copies let the anonymous listener use the values.
        final String alertMsg2 = alertMsg;
        SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
        dialog.setContent(alertMsg).show();
        dialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
            @Override
            public void onSureClick(View v) {
                // 未满8周岁不允许继续充值，其余允许继续充值
                if (_age < 8) {
                    // Only under-8 users are refused, with the shown message as the reason; the
                    // other bands are allowed after reading it, and cancelling produces no
                    // callback at all.
                    if (callback != null) {
                        callback.onLimited(alertMsg2);
                    }
                } else {
                    if (callback != null) {
                        callback.onAllowed();
                    }
                }
            }
            @Override
            public void onCancelClick(View v) {
            }
        });
    }

    public interface MinorPayCallback {
        void onAllowed();

        void onLimited(String reason);
    }
}
