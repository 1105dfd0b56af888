package com.soldavio.okjoysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.standin.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import soldavio.crash.CrashCollector;
import soldavio.login.SdkConfig;

/**
 * Runs the SDK under Robolectric against the stand-in back-end, the way the example game reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void resetSdk() throws Exception {
        StandInServer.start();
        // CrashCollector keeps the main thread in Looper.loop(); under Robolectric the test drives
        // the main looper itself, so that runnable must not run here.
        CrashCollector.mainHandler.removeCallbacksAndMessages(null);
        // Each test gets a new Application; the facade's holder and SdkConfig's statics carry over.
        OKJOYSDK.getInstance().sdkDispatcher = SoldaVioSdkApplication.dispatcher;
        SdkConfig.initialized = false;
        SdkConfig.initCalled = false;
        SdkConfig.loginRequested = false;
        SdkConfig.isLoggedIn = false;
        SdkConfig.accountSwitchDisabled = false;
        GameActivity.events.clear();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    protected static boolean waitForEvent(String prefix) {
        return waitFor(() -> GameActivity.events.stream().anyMatch(e -> e.startsWith(prefix)));
    }

    protected static String event(String prefix) {
        return GameActivity.events.stream().filter(e -> e.startsWith(prefix)).findFirst().orElse(null);
    }

    /** Starts the example game; its onCreate calls OKJOYSDK.init. */
    protected static GameActivity startGame() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static View view(Dialog dialog, String idName) {
        return dialog.findViewById(SoldaVioResourcesUtil.getId(dialog.getContext(), idName));
    }

    protected static View view(Activity activity, String idName) {
        return activity.findViewById(SoldaVioResourcesUtil.getId(activity, idName));
    }
}
