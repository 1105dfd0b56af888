// Stand-in for the TapSDK anti-addiction result callback (not on Maven Central): only the members the SDK calls.
package com.tapsdk.antiaddictionui;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable throwable);
}
