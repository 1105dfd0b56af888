/*
 * Once the SDK reports ready, runs the FloatViewManager check and continues in TokenLoginCallback.
 * The check uses the Activity the impl holds at that moment, not the one stored here.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;

import soldavio.floatview.FloatViewManager;
import soldavio.ready.SdkReadyChecker;

public class SdkReadyCallback implements SdkReadyChecker.ReadyCallback {
    public final SoldaVioSdkInterfaceImpl impl;
    public final Activity activity;

    public SdkReadyCallback(SoldaVioSdkInterfaceImpl implInstance, Activity activity) {
        this.impl = implInstance;
        this.activity = activity;
    }

    @Override
    public void onReady() {
        FloatViewManager.check(SoldaVioSdkInterfaceImpl.getActivity(this.impl), new TokenLoginCallback(this));
    }
}
