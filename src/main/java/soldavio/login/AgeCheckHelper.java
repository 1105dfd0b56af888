/*
 * Decides whether the current user may pay, based on the real-name switch in SdkConfig and the age
 * in the login record saved by Notice. Users pass straight through in three cases: real-name is
 * off, the record is not verified, or the age is 18 or more. Minors see a dialog with the tip text
 * for their age band. Its sure button then calls onTipsShown for ages under 8 and onPassed for
 * older minors.
 */
package soldavio.login;

import android.app.Activity;
import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.config.SdkConfig;
import soldavio.loginrecord.Notice;
import soldavio.loginrecord.UserLoginRecord;
import soldavio.taptap.LoginCallback;
import soldavio.util.Logger;

public class AgeCheckHelper {

    /**
     * 分年龄充值限制检查
     * @param activity
     */
    public static void checkMinorPayLimit(final Activity activity, AgeCheckCallback callback) {
        if (!SdkConfig.realNameEnabled) {
            //没有开启实名直接返回
            if (callback != null){
                callback.onPassed();
            }
            return;
        }
        final UserLoginRecord loginRecord = Notice.getRecord(activity);
        if (!loginRecord.isReal()) {
            //没有实名直接返回
            if (callback != null){
                callback.onPassed();
            }
            return;
        }

        // The record keeps age as a string, and Integer.parseInt throws NumberFormatException
        // unless it holds a whole number, so a verified record must carry a numeric age.
        final int age = Integer.parseInt(loginRecord.getAge());

        Logger.d("当前用户年龄："+age);

        if (age >= 18) {
            //成年直接返回
            if (callback != null){
                callback.onPassed();
            }
            return;
        }

        String tips="";

        // The bands are below 8, 8 to 15 and 16 to 17. For example, age 12 reads the key
        // minor_pay_under_16. The built-in text replaces the configured value only when the ==
        // comparison with "" holds.
        if (age < 8) {
            tips = LoginCallback.getConfigValue("minor_pay_under_8");
            if(tips==""){
                tips = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，本游戏不为未满8周岁的用户提供游戏充值服务。";
            }
        } else if (age >= 8 && age < 16) {
            tips = LoginCallback.getConfigValue("minor_pay_under_16");
            if(tips==""){
                tips = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，游戏中8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。";
            }
        } else if (age >= 16 && age < 18) {
            tips = LoginCallback.getConfigValue("minor_pay_under_18");
            if(tips==""){
                tips = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，游戏中16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。";
            }
        }

        final String tipsCopy = tips;

        SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
        dialog.setContent(tips).show();
        // The listener is attached after show(). Only the sure button calls back, so cancelling
        // leaves the caller with neither onPassed nor onTipsShown.
        dialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
            @Override
            public void onSureClick(View v) {
                if ( age < 8) {
                    if (callback != null){
                        callback.onTipsShown(tipsCopy);
                    }
                } else {
                    if (callback != null){
                        callback.onPassed();
                    }
                }
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
    }

    /**
     * onTipsShown fires only for users under 8, after the dialog is confirmed. Every other path
     * ends in onPassed.
     */
    public interface AgeCheckCallback{
        /**
         * 未满8周岁，提示后不允许充值
         * @param tips 已提示的内容
         */
        public void onTipsShown(String tips);

        /**
         * 检查通过，允许充值
         */
        public void onPassed();
    }


}
