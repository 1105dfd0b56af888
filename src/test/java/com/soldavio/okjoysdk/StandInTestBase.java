package com.soldavio.okjoysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.standin.StandInServer;
import com.soldavio.standin.OnlineSocketServer;
import com.soldavio.standin.Users;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.LoginFragment;
import app.account.PhoneCodeLoginFragment;
import soldavio.config.AdConfigHelper;
import soldavio.crash.CrashCollector;
import soldavio.db.DatabaseManager;
import soldavio.login.SdkConfig;
import soldavio.util.ClickGuard;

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
        OnlineSocketServer.start(AdConfigHelper.getMeta(RuntimeEnvironment.getApplication(), "SOLDAVIO_SOCKET_URL"));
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
        long end = System.currentTimeMillis() + 30000;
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

    /**
     * Waits until an answer has posted the main-looper task due after the given delay, then runs
     * the clock that far (the answer arrives on another thread and posts the task when handled).
     */
    protected static void runTaskPostedFor(Duration delay) {
        long due = SystemClock.uptimeMillis() + delay.toMillis();
        if (!waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= due)) {
            throw new AssertionError("no task was posted for " + delay);
        }
        shadowOf(Looper.getMainLooper()).idleFor(delay);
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

    /** Starts the example game, agrees to the privacy consent and waits for init's onSuccess. */
    protected static GameActivity startAndInit() {
        GameActivity game = startGame();
        view(latestDialog(), "sureButton").performClick();
        if (!waitForEvent("init onSuccess")) {
            throw new AssertionError("init did not succeed: " + GameActivity.events);
        }
        return game;
    }

    private static int phoneCount;

    /** A phone number no user of the stand-in has yet. */
    protected static String newPhone() {
        return String.format("139%08d", ++phoneCount);
    }

    /**
     * A new user logs in as a player does: OKJOYSDK.login opens the login screen, the player ticks
     * the agreement, asks for a code for a new phone number, types the code the SMS brought and
     * taps next.
     */
    protected static void enterNewPhoneLogin(GameActivity game) {
        // The SDK's SQLite helper is a static singleton; the previous test's database is closed.
        DatabaseManager.instance = null;
        OKJOYSDK.getInstance().login(game);
        Activity screen = startedActivity();
        LoginFragment main = (LoginFragment) screen.getFragmentManager().findFragmentByTag("kLoginWayFragment");
        main.agreementTextView.agreeButton.performClick();
        String phone = newPhone();
        main.phoneEditText.setText(phone);
        tap(main.codeButton);
        waitFor(() -> shownFragment(screen) instanceof PhoneCodeLoginFragment);
        PhoneCodeLoginFragment codeScreen = (PhoneCodeLoginFragment) shownFragment(screen);
        codeScreen.codeEditText.setText(Users.codeFor(phone));
        tap(codeScreen.nextButton);
    }

    /** As enterNewPhoneLogin; returns when the game's login listener has had onSuccess. */
    protected static void loginNewUser(GameActivity game) {
        enterNewPhoneLogin(game);
        if (!waitForEvent("login onSuccess")) {
            throw new AssertionError("login did not succeed: " + GameActivity.events);
        }
        // Each login also starts the ad SDK; its answer is the login's last callback.
        waitForEvent("adInit ");
    }

    /** Creates the Activity the SDK started last (e.g. its login screen) and returns it. */
    protected static Activity startedActivity() {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (intent[0] == null) {
            throw new AssertionError("the SDK started no Activity");
        }
        try {
            Class<? extends Activity> type = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent[0]).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The SDK screen shown in the Activity's content frame. */
    protected static android.app.Fragment shownFragment(Activity activity) {
        return activity.getFragmentManager().findFragmentById(SoldaVioResourcesUtil.getId(activity, "contentFrame"));
    }

    /** A player's tap: slower than the SDK's double-tap guard. */
    protected static void tap(View view) {
        ClickGuard.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
