package com.soldavio.okjoysdk.api.apiInterface;

import soldavio.floatview.FloatHelper;

/**
 * FloatHelper completion is ignored; onComplete does nothing.
 */
public class NoOpCallbackTwo implements FloatHelper.Callback {
    public NoOpCallbackTwo(LoginResultCallback loginResultCallback) {
    }

    @Override
    public void onComplete() {
    }
}
