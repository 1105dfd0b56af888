// Stand-in for the TapSDK anti-addiction UI callback (not on Maven Central): only the members the SDK calls.
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extras);
}
