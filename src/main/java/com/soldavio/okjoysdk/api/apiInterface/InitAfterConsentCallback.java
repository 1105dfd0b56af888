/*
 * After consent, resolves strings for the Activity and then starts SDK init, handing the reply to
 * an InitResponseCallback that links back here for the Activity and impl.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import soldavio.api.SdkApi;
import soldavio.consent.ConsentChecker;
import soldavio.resource.StringResolver;

public class InitAfterConsentCallback implements ConsentChecker.ConsentCallback {
    public final PrivacyConsentCallback privacyCallback;

    public InitAfterConsentCallback(PrivacyConsentCallback privacyConsentCallback) {
        this.privacyCallback = privacyConsentCallback;
    }

    @Override
    public void onConsent() {
        StringResolver.resolve(privacyCallback.activity);
        SdkApi.initSdk(privacyCallback.activity, new InitResponseCallback(this));
    }
}
