/*
 * Init options passed to SoldaVioSdkInterface.init; advDebug is false unless set.
 */
package com.soldavio.okjoysdk.api.model.request;

public class SoldaVioSdkInitModel {
    private boolean advDebug;

    public boolean isAdvDebug() {
        return advDebug;
    }

    public void setAdvDebug(boolean advDebug) {
        this.advDebug = advDebug;
    }
}
