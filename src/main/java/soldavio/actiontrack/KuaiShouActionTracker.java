/*
 * Implements ActionTracker by logging each call and mirroring activation ("0"), registration ("1")
 * and purchase ("2") to SdkApi.reportAd under the configured report type. Subclasses supply their
 * own log tag and report type through the protected constructor. Every report reads application,
 * so init must have received the Application before any event. Activation goes out at most once
 * per instance, and registerEvent, loginEvent and activateApp each try it first.
 */
package soldavio.actiontrack;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import soldavio.api.SdkApi;

/**
 * KuaiShou tracker. No KuaiShou SDK is called; each event is logged and mirrored to the SDK
 * server's ad report like the Baidu and GDT trackers do ("0" activation, once; "1" registration;
 * "2" purchase).
 */
public class KuaiShouActionTracker implements ActionTracker {

    /**
     * Also used as the prefix of every log line and report description.
     */
    private final String LOG_TAG;
    private final String AD_API_TYPE;

    public KuaiShouActionTracker() {
        this("OkKuaiShouActionSDK", "kuaishou");
    }

    protected KuaiShouActionTracker(String logTag, String adApiType) {
        LOG_TAG = logTag;
        AD_API_TYPE = adApiType;
    }

    public Application application;
    public Activity activity;
    public boolean activateSent = false;
    /**
     * Sent as the activation report's description; it stays "" until init runs.
     */
    public String trackingDescription = "";

    @Override
    public void init(Object obj) {
        // Anything but an Application is ignored; the reports below need the application.
        if (!(obj instanceof Application)) {
            return;
        }
        application = (Application) obj;
        Log.i(LOG_TAG, LOG_TAG + " init is called");
        trackingDescription = " " + LOG_TAG + ".init(application)";
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(LOG_TAG, LOG_TAG + " onResume is called");
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        Log.i(LOG_TAG, LOG_TAG + " onPause is called");
    }

    @Override
    public void startApp(Activity activity) {
        this.activity = activity;
        Log.i(LOG_TAG, LOG_TAG + " startApp is called");
    }

    @Override
    public void activateApp(Activity activity) {
        Log.i(LOG_TAG, LOG_TAG + " activateApp is called");
        reportActivation();
    }

    @Override
    public void registerEvent(Activity activity) {
        // Activation is tried first, so when none was sent yet the "0" report precedes this "1"
        // report.
        reportActivation();
        Log.i(LOG_TAG, LOG_TAG + " registerEvent is called");
        SdkApi.reportAd(application.getApplicationContext(), AD_API_TYPE, "1", LOG_TAG + ".registerEvent", null);
    }

    @Override
    public void loginEvent(Activity activity) {
        reportActivation();
    }

    @Override
    public void payEvent(String money) {
        Log.i(LOG_TAG, LOG_TAG + " payEvent is called");
        // Skips null, empty and exactly "0"; "0.00" is not equal to "0", so it is reported with
        // the description " <LOG_TAG>.payEvent(amount=0.00)".
        if (TextUtils.isEmpty(money) || money.equals("0")) {
            return;
        }
        SdkApi.reportAd(application.getApplicationContext(), AD_API_TYPE, "2", String.format(" %s.payEvent(amount=%s)", LOG_TAG, money), null);
    }

    @Override
    public void onActivateFailed(String userId) {
        Log.i(LOG_TAG, LOG_TAG + " setUserUniqueID is called: " + userId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    // 只上报一次激活
    public final synchronized void reportActivation() {
        // The check and set run under the instance lock, so concurrent callers send one report;
        // the flag is set before reportAd, so a failing report is not sent again.
        if (!activateSent) {
            activateSent = true;
            SdkApi.reportAd(application.getApplicationContext(), AD_API_TYPE, "0", trackingDescription, null);
        }
    }

}
