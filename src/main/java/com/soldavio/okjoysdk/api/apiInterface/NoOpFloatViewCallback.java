package com.soldavio.okjoysdk.api.apiInterface;

import soldavio.floatview.FloatViewManager;

/**
 * FloatViewManager completion is ignored; onComplete does nothing.
 */
public class NoOpFloatViewCallback implements FloatViewManager.Callback {
    public NoOpFloatViewCallback(LoginResultCallback loginResultCallback) {
    }

    @Override
    public void onComplete() {
    }
}
