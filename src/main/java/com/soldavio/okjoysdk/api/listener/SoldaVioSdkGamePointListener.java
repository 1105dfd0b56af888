/*
 * Receives the game progress report outcome as plain message strings.
 */
package com.soldavio.okjoysdk.api.listener;

public interface SoldaVioSdkGamePointListener {
    void onSuccess(String message);

    void onFailure(String message);
}
