/*
 * The example host game. onCreate registers a listener for each SDK callback group, each turning a
 * callback into one line through event, then hands the activity to sdk.onCreate and calls init.
 * Each later lifecycle step, activity result and permission result goes to the OKJOYSDK singleton
 * after the super call. The jobs learn that an asynchronous SDK step is done by polling the shared
 * events list for a text prefix such as "adInit " or "reward closed", so the wording of each event
 * line is what ties them to this class.
 */
package com.soldavio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game: the host's part only. It forwards its lifecycle to OKJOYSDK, sets the
 * listeners and calls init; each listener call is printed and kept in {@link #events}.
 */
public class GameActivity extends Activity {
    /**
     * A CopyOnWriteArrayList lets the jobs stream over the list while callbacks add to it, with no
     * ConcurrentModificationException. Being static, it gathers events from every job in the run.
     */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Each line is stored before it is printed. The leading words are what the jobs' prefix waits
     * match, so renaming a phrase such as "reward closed" makes AdJob's wait run to its timeout
     * instead.
     */
    static void event(String text) {
        events.add(text);
        System.out.println("[game] " + text);
    }

    /**
     * All listeners are set before sdk.onCreate and init, so a callback fired during init already
     * finds its listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OKJOYSDK sdk = OKJOYSDK.getInstance();
        // Init results are recorded with their message under an onSuccess or onFailure prefix.
        sdk.setInitListener(new SoldaVioSdkInitListener() {
            public void onSuccess(SoldaVioSdkInitCallBackModel m) { event("init onSuccess: " + m.getMessage()); }
            public void onFailure(SoldaVioSdkInitCallBackModel m) { event("init onFailure: " + m.getMessage()); }
        });
        // Login success records userId and userName. BackgroundJob reads the user id from
        // SoldaVioCurrentUserManager rather than from this text.
        sdk.setLoginListener(new SoldaVioSdkLoginListener() {
            public void onSuccess(SoldaVioSdkLoginCallBackModel m) { event("login onSuccess: userId=" + m.getUserId() + " userName=" + m.getUserName()); }
            public void onFailure(SoldaVioSdkLoginCallBackModel m) { event("login onFailure: " + m.getMessage()); }
        });
        // Logout has only a success callback here, recorded with its message.
        sdk.setLogoutListener(new SoldaVioSdkLogoutListener() {
            public void onSuccess(SoldaVioSdkLogoutCallBackModel m) { event("logout onSuccess: " + m.getMessage()); }
        });
        // Real-name results put isReal, isAdult and getAge on one line.
        sdk.setRealNameListener(new SoldaVioSdkRealNameListener() {
            public void onSuccess(SoldaVioSdkRealNameCallBackModel m) { event("realName onSuccess: real=" + m.isReal() + " adult=" + m.isAdult() + " age=" + m.getAge()); }
        });
        // Both pay paths include the order id, so a failure can be matched to its order.
        sdk.setPayListener(new SoldaVioSdkPayListener() {
            public void onSuccess(SoldaVioSdkPayCallBackModel m) { event("pay onSuccess: " + m.getOrderId() + " " + m.getMessage()); }
            public void onFailure(SoldaVioSdkPayCallBackModel m) { event("pay onFailure: " + m.getOrderId() + " " + m.getMessage()); }
        });
        // Role submission records success or failure with the SDK's message.
        sdk.setSubmitRoleListener(new SoldaVioSdkSubmitRoleListener() {
            public void onSuccess(SoldaVioSdkSubmitRoleCallBackModel m) { event("submitRole onSuccess: " + m.getMessage()); }
            public void onFailure(SoldaVioSdkSubmitRoleCallBackModel m) { event("submitRole onFailure: " + m.getMessage()); }
        });
        // Exit has no failure path: the player either leaves (onExitGame) or stays
        // (onContinueGame), and each is recorded.
        sdk.setExitListener(new SoldaVioSdkExitListener() {
            public void onExitGame(SoldaVioSdkExitCallBackModel m) { event("exit onExitGame: " + m.getMessage()); }
            public void onContinueGame(SoldaVioSdkExitCallBackModel m) { event("exit onContinueGame: " + m.getMessage()); }
        });
        // The user center reports success, failure and closing separately, and only failure
        // records a message.
        sdk.setOpenUserCenterListener(new SoldaVioSdkOpenUserCenterListener() {
            public void onSuccess(SoldaVioSdkOpenUserCenterCallBackModel m) { event("userCenter onSuccess"); }
            public void onFailure(SoldaVioSdkOpenUserCenterCallBackModel m) { event("userCenter onFailure: " + m.getMessage()); }
            public void onClosed(SoldaVioSdkOpenUserCenterCallBackModel m) { event("userCenter onClosed"); }
        });
        // The game-point listener gets plain strings instead of a callback model.
        sdk.setGameProgressPointListener(new SoldaVioSdkGamePointListener() {
            public void onSuccess(String message) { event("gamePoint onSuccess: " + message); }
            public void onFailure(String message) { event("gamePoint onFailure: " + message); }
        });
        // AdJob waits on the "adInit " prefix, so either outcome ends that wait.
        sdk.setAdInitListener(new SoldaVioSdkAdInitListener() {
            public void onSuccess(SoldaVioSdkAdInitCallBackModel m) { event("adInit onSuccess"); }
            public void onFailure(SoldaVioSdkAdInitCallBackModel m) { event("adInit onFailure: " + m.getMessage()); }
        });
        // Each reward event carries the placement id. AdJob waits for "reward closed" after a
        // known placement and "reward failed" after an unknown one.
        sdk.setRewardAdListener(new SoldaVioSdkRewardAdListener() {
            public void onRewardedAdPlayStart(SoldaVioSdkAdPlayCallBackModel m) { event("reward start " + m.getPlacementId()); }
            public void onRewardedAdPlayEnd(SoldaVioSdkAdPlayCallBackModel m) { event("reward end " + m.getPlacementId()); }
            public void onRewardedAdPlayFailed(SoldaVioSdkAdPlayCallBackModel m) { event("reward failed " + m.getPlacementId() + ": " + m.getMessage()); }
            public void onRewardedAdPlayClicked(SoldaVioSdkAdPlayCallBackModel m) { event("reward clicked " + m.getPlacementId()); }
            public void onReward(SoldaVioSdkAdPlayCallBackModel m) { event("reward reward " + m.getPlacementId()); }
            public void onRewardedAdClosed(SoldaVioSdkAdPlayCallBackModel m) { event("reward closed " + m.getPlacementId()); }
        });
        // Interstitial events follow the same pattern, and AdJob's wait ends on "interstitial
        // close".
        sdk.setInterstitialAdListener(new SoldaVioSdkInterstitialAdListener() {
            public void onInterstitialAdPlayStart(SoldaVioSdkAdPlayCallBackModel m) { event("interstitial start " + m.getPlacementId()); }
            public void onInterstitialAdPlayEnd(SoldaVioSdkAdPlayCallBackModel m) { event("interstitial end " + m.getPlacementId()); }
            public void onInterstitialAdPlayFailed(SoldaVioSdkAdPlayCallBackModel m) { event("interstitial failed " + m.getPlacementId() + ": " + m.getMessage()); }
            public void onInterstitialAdShow(SoldaVioSdkAdPlayCallBackModel m) { event("interstitial show " + m.getPlacementId()); }
            public void onInterstitialAdClicked(SoldaVioSdkAdPlayCallBackModel m) { event("interstitial clicked " + m.getPlacementId()); }
            public void onInterstitialAdClose(SoldaVioSdkAdPlayCallBackModel m) { event("interstitial close " + m.getPlacementId()); }
        });
        // ArchiveJob waits on "archiveUpload ", so success and failure both end its wait.
        sdk.setArchivesUploadFileListener(new SoldaVioSdkArchivesUploadFileListener() {
            public void onSuccess(SoldaVioSdkArchivesCallBackModel m) { event("archiveUpload onSuccess: " + m.getMessage()); }
            public void onFailure(SoldaVioSdkArchivesCallBackModel m) { event("archiveUpload onFailure: " + m.getMessage()); }
        });
        // A successful get records the remote file URL and the local path joined by an arrow;
        // ArchiveJob waits on "archiveGet ".
        sdk.setArchivesGetFileListener(new SoldaVioSdkArchivesGetFileListener() {
            public void onSuccess(SoldaVioSdkArchivesCallBackModel m) { event("archiveGet onSuccess: " + m.getFileUrl() + " -> " + m.getFilePath()); }
            public void onFailure(SoldaVioSdkArchivesCallBackModel m) { event("archiveGet onFailure: " + m.getMessage()); }
        });
        // sdk.onCreate receives this activity before init is called.
        sdk.onCreate(this);
        // A freshly built init model is passed, with nothing set on it here.
        sdk.init(this, new SoldaVioSdkInitModel());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forwarder calls super first, then hands this activity to the SDK. BackgroundJob
        // relies on this when it drives onStop and onStart through Instrumentation.
        OKJOYSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart before onStart when a stopped activity comes back, so the SDK
        // sees the restart first.
        OKJOYSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK gets onResume after the activity has resumed.
        OKJOYSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The SDK gets onPause after the activity has paused.
        OKJOYSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The SDK's onStop follows the activity's; the online-socket steps in BackgroundJob start
        // from here.
        OKJOYSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK gets onDestroy after super, with this activity.
        OKJOYSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the SDK as the three raw values, without the activity.
        OKJOYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded together with the activity.
        OKJOYSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
