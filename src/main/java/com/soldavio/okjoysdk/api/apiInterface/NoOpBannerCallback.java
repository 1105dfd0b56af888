/*
 * Completion callback for the login notification that ignores both its constructor argument and
 * the completion.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import soldavio.notify.UserLoginNotifier;

public class NoOpBannerCallback implements UserLoginNotifier.Callback {
    public NoOpBannerCallback(LoginResultCallback loginResultCallback) {
    }

    @Override
    public void onComplete() {
    }
}
