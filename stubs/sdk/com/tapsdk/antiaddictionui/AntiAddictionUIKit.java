// Stand-in for the TapSDK AntiAddictionUIKit (not on Maven Central): only the members the SDK calls.
// A plain kit: startup verifies the player at once and answers LOGIN_SUCCESS (500) through the callback
// given to init; exit answers EXITED (1000). The age range is 18 (adult) from startup until exit, -1 before.
// checkPayLimit allows adults, and minors within the single-payment limit of their age range.
package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;

import java.util.HashMap;
import java.util.Map;

public class AntiAddictionUIKit {
    public static final int LOGIN_SUCCESS = 500;
    public static final int EXITED = 1000;

    private static Config config;
    private static AntiAddictionUICallback callback;
    private static String userIdentifier;
    private static int ageRange = -1;
    private static boolean inGame;

    public static void init(Activity activity, Config cfg, AntiAddictionUICallback cb) {
        config = cfg;
        callback = cb;
    }

    public static void startup(Activity activity, String userId, boolean useTapLogin) {
        userIdentifier = userId;
        ageRange = 18;
        Map<String, Object> extras = new HashMap<>();
        extras.put("userIdentifier", userId);
        if (callback != null) {
            callback.onCallback(LOGIN_SUCCESS, extras);
        }
    }

    public static void enterGame() {
        inGame = true;
    }

    public static void leaveGame() {
        inGame = false;
    }

    public static void exit() {
        inGame = false;
        userIdentifier = null;
        ageRange = -1;
        if (callback != null) {
            callback.onCallback(EXITED, new HashMap<String, Object>());
        }
    }

    public static int getAgeRange() {
        return ageRange;
    }

    public static void checkPayLimit(Activity activity, long amount, Callback<CheckPayResult> cb) {
        if (userIdentifier == null) {
            if (cb != null) {
                cb.onError(new IllegalStateException("startup has not been called"));
            }
            return;
        }
        long limit;
        if (ageRange >= 18) {
            limit = Long.MAX_VALUE;
        } else if (ageRange >= 16) {
            limit = 100;
        } else if (ageRange >= 8) {
            limit = 50;
        } else {
            limit = 0;
        }
        CheckPayResult result = new CheckPayResult();
        result.status = amount <= limit;
        if (cb != null) {
            cb.onSuccess(result);
        }
    }
}
