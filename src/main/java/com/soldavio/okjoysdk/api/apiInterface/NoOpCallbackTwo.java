package com.soldavio.okjoysdk.api.apiInterface;

import soldavio.floatview.FloatViewManager;

/**
 * FloatViewManager completion is ignored; onComplete does nothing.
 */
public class NoOpCallbackTwo implements FloatViewManager.Callback {
    public NoOpCallbackTwo(LoginResultCallback loginResultCallback) {
    }

    @Override
    public void onComplete() {
    }
}
