/*
 * Listener for the init-failure dialog: confirming calls init again with the Activity and model
 * kept in PrivacyConsentCallback, which runs the privacy step again; cancelling does nothing.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

public class RetryInitDialogListener implements SoldaVioCustomTipsDialog.OnCustomTipsListener {
    public final InitResponseCallback responseCallback;

    public RetryInitDialogListener(InitResponseCallback initResponseCallback) {
        this.responseCallback = initResponseCallback;
    }

    @Override
    public void onSureClick(View view) {
        final PrivacyConsentCallback privacyCallback = responseCallback.afterConsentCallback.privacyCallback;
        privacyCallback.impl.init(privacyCallback.activity, privacyCallback.initModel);
    }

    @Override
    public void onCancelClick(View view) {
    }
}
