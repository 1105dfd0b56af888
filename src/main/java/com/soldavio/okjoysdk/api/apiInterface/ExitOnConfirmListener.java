/*
 * Dialog listener for the closed-init prompt: confirming passes the Activity reached through the
 * init callback chain to ThemeUtil.exitApp, and cancelling does nothing.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.content.Context;
import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.utils.ThemeUtil;

public class ExitOnConfirmListener implements SoldaVioCustomTipsDialog.OnCustomTipsListener {
    /**
     * Parent link, read only to reach the Activity that was given to init.
     */
    public final InitResponseCallback responseCallback;

    public ExitOnConfirmListener(InitResponseCallback initResponseCallback) {
        this.responseCallback = initResponseCallback;
    }

    @Override
    public void onSureClick(View view) {
        ThemeUtil.exitApp((Context) responseCallback.afterConsentCallback.privacyCallback.activity);
    }

    @Override
    public void onCancelClick(View view) {
    }
}
