// Stand-in for the TapTap login SDK (com.taptap.sdk): plays TapTap's part. startTapLogin answers on
// the main thread through the registered callback: success with a token and openid made from the
// client id and permissions, or cancel / error when a test asks for it through nextAnswer.
package com.taptap.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;

public class TapLoginHelper {

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static final String ANSWER_SUCCESS = "success";
    public static final String ANSWER_CANCEL = "cancel";
    public static final String ANSWER_ERROR = "error";

    /** How TapTap answers the next startTapLogin; goes back to ANSWER_SUCCESS once used. */
    public static String nextAnswer = ANSWER_SUCCESS;

    private static String clientId;
    private static TapLoginResultCallback loginCallback;
    private static AccessToken currentAccessToken;
    private static Profile currentProfile;

    public static void init(Activity activity, String clientId) {
        TapLoginHelper.clientId = clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    public static void startTapLogin(Activity activity, final String... permissions) {
        final String answer = nextAnswer;
        nextAnswer = ANSWER_SUCCESS;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loginCallback == null) {
                    return;
                }
                if (ANSWER_CANCEL.equals(answer)) {
                    loginCallback.onLoginCancel();
                } else if (ANSWER_ERROR.equals(answer) || TextUtils.isEmpty(clientId)) {
                    loginCallback.onLoginError(new AccountGlobalError("TapTap login failed"));
                } else {
                    AccessToken token = new AccessToken();
                    token.access_token = "taptoken_" + clientId + "_" + TextUtils.join(",", Arrays.asList(permissions));
                    token.mac_key = "tapmac_" + clientId;
                    currentAccessToken = token;
                    currentProfile = new Profile("tapopenid_" + clientId);
                    loginCallback.onLoginSuccess(token);
                }
            }
        });
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void logout() {
        currentAccessToken = null;
        currentProfile = null;
    }
}
