/*
 * Immutable real-name result; adult is stored as given and not derived from age, so a model can
 * hold adult true with an age of 12.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkRealNameCallBackModel {
    private final boolean real;
    private final boolean adult;
    private final int age;

    public SoldaVioSdkRealNameCallBackModel(boolean real, boolean adult, int age) {
        this.real = real;
        this.adult = adult;
        this.age = age;
    }

    public boolean isReal() {
        return real;
    }

    public boolean isAdult() {
        return adult;
    }

    public int getAge() {
        return age;
    }
}
