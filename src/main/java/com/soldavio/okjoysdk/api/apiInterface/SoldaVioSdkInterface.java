/*
 * Contract for a platform SDK adapter, covering account actions (login, logout, account switch,
 * user center, exit), payment and role reports, rewarded and interstitial ads, game progress, and
 * archive upload and fetch. It also covers the host Activity's lifecycle, activity-result and
 * permission callbacks, which the host must forward.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

/**
 * What the dispatcher calls on a platform's SDK; "okgame" is SoldaVioSdkInterfaceImpl.
 */
public interface SoldaVioSdkInterface {
    /**
     * The init model's only setting is the advDebug flag.
     */
    void init(Activity activity, SoldaVioSdkInitModel initModel);

    void login(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity);

    void openUserCenter(Activity activity);

    void pay(Activity activity, String extParams, SoldaVioSdkPayModel payModel);

    void submitRoleInfo(Activity activity, String extParams, SoldaVioSdkRoleModel roleModel);

    void showRewardAd(Activity activity, String adPosition);

    void showInterstitialAd(Activity activity, String adCode);

    void reportGameProgress(Activity activity, String large, String small);

    void uploadArchive(Activity activity, String isOldSave, String uploadFile);

    void getArchives(Activity activity, boolean useCover, String isOldSave);

    void switchAccount(Activity activity, boolean showSwitchAccount);

    void closeAgeFloatWindow(Activity activity);

    void setLogEnabled(boolean enable);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    /**
     * The only callback with no Activity argument; an implementation that needs one must keep it
     * from an earlier call.
     */
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
