// Stand-in for the TapSDK anti-addiction pay-check result (not on Maven Central): only the members the SDK calls.
package com.tapsdk.antiaddiction.entities.response;

public class CheckPayResult {
    public boolean status;
}
