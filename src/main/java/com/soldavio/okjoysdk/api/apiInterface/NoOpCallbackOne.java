package com.soldavio.okjoysdk.api.apiInterface;

import soldavio.notify.UserLoginNotifier;

/**
 * UserLoginNotifier completion is ignored, and login does not wait for it.
 */
public class NoOpCallbackOne implements UserLoginNotifier.Callback {
    public NoOpCallbackOne(LoginResultCallback loginResultCallback) {
    }

    @Override
    public void onComplete() {
    }
}
