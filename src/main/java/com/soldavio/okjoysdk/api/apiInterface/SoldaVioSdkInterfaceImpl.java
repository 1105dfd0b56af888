/*
 * Implements the public SDK calls and starts the callback chains in this package. init runs
 * privacy, consent and server init. login installs InternalLoginCallback in LoginCallbackHolder,
 * resets any live session and waits for SdkReadyChecker, after which TokenLoginCallback picks a
 * token login or the login screen. logout and a repeated login share clearLoginState, which resets
 * SdkConfig and the login services. The remaining calls store the Activity and forward to the ad,
 * archive, payment, role and lifecycle handlers.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.ad.manager.SoldaVioAdPlayManager;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.actiontrack.ActionTracker;
import soldavio.ads.LoginCallback;
import soldavio.ads.LoginCallbackHolder;
import soldavio.antiaddiction.AntiAddiction;
import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.archive.ArchiveManager;
import soldavio.floatview.FloatViewManager;
import soldavio.sdklistener.SdkListeners;
import soldavio.login.SdkConfig;
import soldavio.response.AccountLoginResponse;
import soldavio.order.PayLauncher;
import soldavio.privacy.PrivacyManager;
import soldavio.qq.QQLoginManager;
import soldavio.ready.SdkReadyChecker;
import soldavio.role.RoleSubmitter;
import soldavio.taptap.TapLoginManager;
import soldavio.usercenter.UserCenterOpener;
import soldavio.antiaddiction2.AntiAddictionManager;
import soldavio.config.AdConfigHelper;
import soldavio.socket.WebSocketManager;

/**
 * Entry point behind SoldaVioSdkInterface. It keeps the last non-null Activity it was given and hands
 * work to static managers and the global flags in SdkConfig.
 */
public class SoldaVioSdkInterfaceImpl implements SoldaVioSdkInterface {
    /**
     * Set by setLogEnabled. init configures logging only while this is false, so logging is set up
     * once per process.
     */
    public static boolean initialized;

    /**
     * Shared with the callback chains through getActivity. init and login assign it
     * unconditionally, while other calls assign it only when given a non-null Activity, so it is
     * null until one of them runs.
     */
    public Activity activity;

    /**
     * Static accessor that callbacks use to read the Activity current at the time they fire.
     */
    public static Activity getActivity(SoldaVioSdkInterfaceImpl impl) {
        return impl.activity;
    }

    /**
     * Static bridge through which TokenLoginCallback and LoginResultCallback start a token login
     * on a given impl.
     */
    public static void loginUser(SoldaVioSdkInterfaceImpl impl, Activity activity, SoldaVioUserModel user, boolean keepFloat) {
        impl.performLogin(activity, user, keepFloat);
    }

    /**
     * Resumes a saved session by token. On success it builds a fresh user from the response and
     * passes it to the callback held in LoginCallbackHolder. On failure it opens the login screen
     * and deletes the stored user. keepFloat is used only on failure, as the "keepFloat" extra.
     */
    public final void performLogin(final Activity activity, final SoldaVioUserModel user, final boolean keepFloat) {
        // The progress dialog is cancelled in both branches, but only while it is still showing.
        final SoldaVioCustomProgressDialog soldaVioCustomProgressDialog = new SoldaVioCustomProgressDialog(activity);
        soldaVioCustomProgressDialog.show();
        SdkApi.tokenLogin(activity, user.getToken(), user.getUserName(), new ValueCallback<AccountLoginResponse>() {
            @Override
            public void onSuccess(AccountLoginResponse accountLoginResponse) {
                if (soldaVioCustomProgressDialog.isShowing()) {
                    soldaVioCustomProgressDialog.cancel();
                }
                // A new model is built from the response rather than updating the stored user;
                // only the login type, and for TapTap the open id, are carried over.
                SoldaVioUserModel soldaVioUserModel = new SoldaVioUserModel();
                soldaVioUserModel.setLoginType(user.getLoginType());
                soldaVioUserModel.setUserId(accountLoginResponse.getData().getUserId());
                soldaVioUserModel.setUserName(accountLoginResponse.getData().getUserName());
                soldaVioUserModel.setTime(accountLoginResponse.getData().getTime());
                soldaVioUserModel.setVsign(accountLoginResponse.getData().getVsign());
                // For phone-code logins the user name doubles as the phone number.
                if (soldaVioUserModel.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE) {
                    soldaVioUserModel.setPhone(accountLoginResponse.getData().getUserName());
                }
                soldaVioUserModel.setToken(accountLoginResponse.getData().getToken());
                soldaVioUserModel.setAge(accountLoginResponse.getData().getAge());
                soldaVioUserModel.setIsNew(accountLoginResponse.getData().getIsNew());
                // Marking it as a token login keeps LoginResultCallback from inserting it into
                // UserLoginDao again.
                soldaVioUserModel.setTokenLogin(true);
                // TapTap users with an open id also re-initialise the TapTap login manager with
                // the configured client id and token.
                if (user.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP && !TextUtils.isEmpty(user.getTapOpenId())) {
                    soldaVioUserModel.setTapOpenId(user.getTapOpenId());
                    TapLoginManager.getInstance().init2(activity, SdkConfig.tapClientId, SdkConfig.tapClientToken);
                }
                // The callback is whatever login() last placed in LoginCallbackHolder; if none is
                // set, the result is dropped.
                LoginCallback<SoldaVioUserModel> loginCallback = LoginCallbackHolder.loginCallback;
                if (loginCallback != null) {
                    loginCallback.onSuccess(soldaVioUserModel);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (soldaVioCustomProgressDialog.isShowing()) {
                    soldaVioCustomProgressDialog.cancel();
                }
                // A failure reopens the login screen with the keepFloat the caller passed, without
                // a transition animation, and shows the server message.
                Intent intent = new Intent(activity, SoldaVioLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("keepFloat", keepFloat);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                // The stored user is deleted after the failed attempt, so the next login finds no
                // token and shows the login screen.
                SoldaVioCurrentUserManager.deleteUser(activity);
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle calls reach the ad tracker only when the application has set one.
        ActionTracker adSdkAction = SoldaVioSdkApplication.adSdkAction;
        if (adSdkAction != null) {
            adSdkAction.onResume(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void closeAgeFloatWindow(Activity activity) {
        // Ignores its Activity and dismisses the float view; submitRoleInfo also calls it.
        FloatViewManager.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ActionTracker adSdkAction = SoldaVioSdkApplication.adSdkAction;
        if (adSdkAction != null) {
            adSdkAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void init(final Activity activity, SoldaVioSdkInitModel soldaVioSdkInitModel) {
        // Stored before the privacy step so that callbacks reading getActivity see this Activity.
        this.activity = activity;
        // setLogEnabled(true) here still forces logs off for release builds.
        if (!initialized) {
            setLogEnabled(true);
        }
        // Everything after this runs in callbacks; init returns before privacy, consent or server
        // init finish.
        PrivacyManager.showPrivacy(activity, new PrivacyConsentCallback(this, activity, soldaVioSdkInitModel));
    }

    @Override
    public void login(Activity activity) {
        this.activity = activity;
        // The holder keeps this callback until the next login call, so later token logins,
        // including retries from onOffline, report through it.
        LoginCallbackHolder.loginCallback = new InternalLoginCallback(this, activity);
        // Calling login while already logged in first clears the old session, the stored user and
        // the float view, so TokenLoginCallback then finds no stored token and opens the login
        // screen.
        if (SdkConfig.isLoggedIn) {
            SoldaVioLogUtil.d("未注销的情况下，又再次调用SDK登录接口");
            clearLoginState(activity);
        }
        SdkReadyChecker.check(this.activity, new SdkReadyCallback(this, activity));
    }

    /**
     * Resets the SdkConfig session flags, stops the anti-addiction heartbeat, logs out of QQ and
     * TapTap, closes the socket, deletes the stored user and hides the float view. The user is
     * read before deleteUser because the TapTap anti-addiction exit needs its login type.
     */
    public final void clearLoginState(Activity activity) {
        SdkConfig.isLoggedIn = false;
        SdkConfig.loginSession = "";
        SdkConfig.pendingReport = null;
        AntiAddiction.stopHeartBeat();
        QQLoginManager.getInstance().logout(activity);
        TapLoginManager.getInstance().logout2();
        String tapFlag = AdConfigHelper.getTapAntiAddictionFlag(activity);
        SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(activity);
        // The exit runs only when the TapTap anti-addiction flag is "1", in any case, and the
        // stored user logged in through TapTap.
        if (tapFlag.equalsIgnoreCase("1") && user != null && user.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP) {
            AntiAddictionManager.exit();
        }
        WebSocketManager.getInstance().onClose();
        SoldaVioCurrentUserManager.deleteUser(activity);
        FloatViewManager.dismiss();
    }

    @Override
    public void logout(Activity activity) {
        // A null argument falls back to the stored Activity, both for the clearing and for the
        // logout message.
        if (activity != null) {
            this.activity = activity;
        }
        clearLoginState(this.activity);
        // The logout listener is told after the state is cleared; without a listener the logout is
        // silent.
        if (SdkListeners.logoutListener != null) {
            SdkListeners.logoutListener.onSuccess(new SoldaVioSdkLogoutCallBackModel(SoldaVioResourcesUtil.getString(this.activity, "joy_string_tips_logout_success")));
        }
    }

    @Override
    public void exit(final Activity activity) {
        // Only asks the game: confirm and cancel both report to the exit listener, and nothing in
        // this method closes the app.
        SoldaVioCustomTipsDialog soldaVioCustomTipsDialog = new SoldaVioCustomTipsDialog(activity);
        soldaVioCustomTipsDialog.setContent(SoldaVioResourcesUtil.getString(activity, "joy_string_tips_if_exit_game")).setShowCancel(true).show();
        soldaVioCustomTipsDialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
            @Override
            public void onSureClick(View view) {
                SoldaVioLogUtil.d("退出游戏");
                if (SdkListeners.exitListener != null) {
                    SdkListeners.exitListener.onExitGame(new SoldaVioSdkExitCallBackModel(SoldaVioResourcesUtil.getString(activity, "joy_string_tips_exit_game")));
                }
            }

            @Override
            public void onCancelClick(View view) {
                SoldaVioLogUtil.d("继续游戏");
                if (SdkListeners.exitListener != null) {
                    SdkListeners.exitListener.onContinueGame(new SoldaVioSdkExitCallBackModel(SoldaVioResourcesUtil.getString(activity, "joy_string_tips_continue_game")));
                }
            }
        });
    }

    @Override
    public void openUserCenter(Activity activity) {
        // This and the forwarding calls below share one pattern: a non-null Activity replaces the
        // stored one, and the handler always receives the stored Activity.
        if (activity != null) {
            this.activity = activity;
        }
        UserCenterOpener.open(this.activity);
    }

    /**
     * Logs follow the switch, and are turned off whenever the build type is "release", in any case. For
     * example, "Release" turns them off; empty or "debug" keeps the switch.
     */
    @Override
    public void setLogEnabled(boolean enable) {
        // Calling this before init keeps init from replacing the choice with true.
        initialized = true;
        SoldaVioLogUtil.setLogOpen(enable);
        // The build type is read from the application context and does not depend on the stored
        // Activity.
        String buildType = AdConfigHelper.getBuildType(SoldaVioSdkApplication.getAppContext());
        if (!TextUtils.isEmpty(buildType) && buildType.equalsIgnoreCase("release")) {
            SoldaVioLogUtil.setLogOpen(false);
        }
    }

    @Override
    public void onPause(Activity activity) {
        ActionTracker adSdkAction = SoldaVioSdkApplication.adSdkAction;
        if (adSdkAction != null) {
            adSdkAction.startApp(activity);
            SoldaVioSdkApplication.adSdkAction.onPause(activity);
        }
    }

    @Override
    public void showInterstitialAd(Activity activity, String adCode) {
        if (activity != null) {
            this.activity = activity;
        }
        SoldaVioAdPlayManager.showInterstitialAd(this.activity, adCode);
    }

    @Override
    public void uploadArchive(Activity activity, String filePath, String fileName) {
        if (activity != null) {
            this.activity = activity;
        }
        ArchiveManager.uploadArchive(this.activity, filePath, fileName);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void showRewardAd(Activity activity, String adPosition) {
        if (activity != null) {
            this.activity = activity;
        }
        SoldaVioAdPlayManager.showRewardVideoAd(this.activity, adPosition);
    }

    @Override
    public void pay(Activity activity, String extParams, SoldaVioSdkPayModel soldaVioSdkPayModel) {
        if (activity != null) {
            this.activity = activity;
        }
        PayLauncher.startPayment(this.activity, extParams, soldaVioSdkPayModel);
    }

    @Override
    public void submitRoleInfo(Activity activity, String extParams, SoldaVioSdkRoleModel soldaVioSdkRoleModel) {
        if (activity != null) {
            this.activity = activity;
        }
        // Submitting a role dismisses the float view before the role goes to RoleSubmitter.
        closeAgeFloatWindow(this.activity);
        RoleSubmitter.submitRole(this.activity, extParams, soldaVioSdkRoleModel);
    }

    /**
     * Unlike most calls, the Activity is used as given and is not stored.
     */
    @Override
    public void reportGameProgress(Activity activity, final String point, String extra) {
        // The progress point goes to the server as a time point, with the role last submitted.
        SdkApi.sendTimePoint(activity, SoldaVioCurrentUserManager.getUserId(activity), SdkConfig.roleModel, point, extra, new ValueCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // On success the point is echoed back to the listener; on failure only the server
                // message is passed.
                if (SdkListeners.gamePointListener != null) {
                    SdkListeners.gamePointListener.onSuccess(point);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (SdkListeners.gamePointListener != null) {
                    SdkListeners.gamePointListener.onFailure(message);
                }
            }
        });
    }

    @Override
    public void switchAccount(Activity activity, boolean z) {
        // Only records the flag in SdkConfig; no account switch happens here.
        SdkConfig.accountSwitchDisabled = z;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void getArchives(Activity activity, boolean isDownload, String filePath) {
        if (activity != null) {
            this.activity = activity;
        }
        ArchiveManager.downloadArchive(this.activity, isDownload, filePath);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the float view for the destroyed Activity and reports the event to the tracker
        // as onStop.
        FloatViewManager.release(activity);
        ActionTracker adSdkAction = SoldaVioSdkApplication.adSdkAction;
        if (adSdkAction != null) {
            adSdkAction.onStop(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        // A restart re-runs the anti-addiction heartbeat check.
        AntiAddiction.checkHeartBeat(activity);
    }

    @Override
    public void onStop(Activity activity) {
    }
}
