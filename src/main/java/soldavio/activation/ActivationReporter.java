/*
 * Sends three one-time reports for the app: device activation, user registration and login. Each
 * method first asks its own store whether a record already exists for the app id (and, for
 * registration, the user id), and returns early if one does. Otherwise it calls the matching
 * SdkApi request and writes the record only in the success callback. A failed request is only
 * logged, so the next call tries again. Calls made before the first reply arrives each send their
 * own request, because nothing is recorded until success.
 */
package soldavio.activation;

import android.app.Activity;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.util.ActivationStore;
import soldavio.util.LoginStore;
import soldavio.util.RegisterStore;

public class ActivationReporter {

    /**
     * 初始化激活
     *
     * @param appOnlyId 应用的唯一ID
     */
    public static void reportInit(final Activity activity, final String appOnlyId) {
        // Device activation is keyed on appOnlyId alone, so it is reported once per app id
        // whichever user is signed in.
        if (ActivationStore.hasRecord(activity, appOnlyId)) {
            SoldaVioLogUtil.d("此前已初始化激活");
            return;
        }
        SdkApi.activateDevice(activity, new ValueCallback<Void>() {
            @Override
            public void onSuccess(Void value) {
                SoldaVioLogUtil.d("初始化激活成功");
                // Writing the record only on success is what makes a failed activation retry on
                // the next reportInit call.
                ActivationStore.saveRecord(activity, appOnlyId);
            }

            @Override
            public void onFail(int code, String msg) {
                SoldaVioLogUtil.e("初始化激活失败，code = " + code + " message = " + msg);
            }
        });
    }

    /**
     * 用户注册上报
     * @param appOnlyId 应用的唯一ID
     * @param userId 用户注册成功后的平台用户Id
     */
    public static void reportUserRegister(final Activity activity, final String appOnlyId, final String userId) {
        SoldaVioLogUtil.d("userRegisterReport has called");
        // The record is keyed on both appOnlyId and userId, so a second account on the same app is
        // reported separately. userId is not sent with the request; it is used only for this key.
        if (RegisterStore.hasRecord(activity, appOnlyId, userId)) {
            SoldaVioLogUtil.d("此账号此前已注册上报");
            SoldaVioLogUtil.d("userId == " + userId);
            return;
        }

        SdkApi.reportRegister(activity, new ValueCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                SoldaVioLogUtil.d("用户注册上报成功");
                RegisterStore.saveRecord(activity, appOnlyId, userId);
            }

            @Override
            public void onFail(int code, String message) {
                SoldaVioLogUtil.e("用户注册上报失败，code = " + code + " message = " + message);
            }
        });
    }

    /**
     * 登录激活
     * @param appOnlyId  应用的唯一ID
     */
    public static void reportLogin(final Activity activity, final String appOnlyId) {
        if (LoginStore.hasRecord(activity, appOnlyId)) {
            SoldaVioLogUtil.d("此前已登录激活");
            return;
        }
        // Works like reportInit, but it reads and writes LoginStore, so login and device
        // activation are tracked independently.
        SdkApi.activateLogin(activity, new ValueCallback<Void>() {
            @Override
            public void onSuccess(Void value) {
                SoldaVioLogUtil.d("登录激活成功");
                LoginStore.saveRecord(activity, appOnlyId);
            }

            @Override
            public void onFail(int code, String msg) {
                SoldaVioLogUtil.e("登录激活失败，code = " + code + " message = " + msg);
            }
        });
    }

}
