/*
 * Checks SDK work outside the login screens: the conversion tracker chosen by a manifest setting,
 * the online socket for the logged-in user, the platform fallback and the splash screen. Settings
 * are changed by editing the app's manifest meta-data and rerunning the Application's onCreate.
 * The SDK singleton is then pointed at the rebuilt dispatcher. Socket tests start an
 * OnlineSocketServer at the URL read from the manifest. They watch its online and heartbeats maps
 * while the test logs in, logs out, or stops and restarts activities.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.view.activity.SoldaVioSplashActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioPrivacyPolicyDialog;
import com.soldavio.standin.OnlineSocketServer;
import com.soldavio.standin.TrackerEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import soldavio.actiontrack.BaiduActionTracker;
import soldavio.actiontrack.GdtActionTracker;
import soldavio.actiontrack.KuaiShouActionTracker;
import soldavio.actiontrack.TouTiaoActionTracker;
import soldavio.config.AdConfigHelper;
import soldavio.uc.UcSdkReflector;
import soldavio.socket.WebSocketManager;

public class BackgroundTest extends StandInTestBase {

    @Before
    public void resetBackground() {
        // Static: the socket manager keeps the first test's context, and the started-activity count
        // carries the activities of earlier tests.
        WebSocketManager.instance = null;
        SoldaVioSdkApplication.startedActivityCount = 0;
    }

    /** Sets a manifest meta-data value of this test's app and runs the Application's onCreate again. */
    private static void restartWith(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString(key, value);
        app.onCreate();
        // onCreate replaces SoldaVioSdkApplication.dispatcher; copying it into the singleton makes
        // later SDK calls go through the rebuilt one.
        OKJOYSDK.getInstance().sdkDispatcher = SoldaVioSdkApplication.dispatcher;
    }

    private static long reports(String prefix) {
        // Counts tracker reports whose text starts with the prefix, e.g. every report under
        // "baidufeed/0/".
        return TrackerEndpoints.reports.stream().filter(r -> r.startsWith(prefix)).count();
    }

    @Test
    public void withTheBaiduSettingInitAndLoginReachTheTrackerAndTheServer() {
        // Reports left by earlier tests are cleared so both counts start at zero.
        TrackerEndpoints.reports.clear();
        GameActivity game = startAndInit();
        // Init alone must produce one report under the first prefix; login then adds one under the
        // second.
        assertTrue(waitFor(() -> reports("baidufeed/0/") == 1));
        loginNewUser(game);
        assertTrue(waitFor(() -> reports("baidufeed/1/") == 1));
        // The activation goes out once, though registration reports it again.
        assertEquals(1, reports("baidufeed/0/"));
    }

    @Test
    public void eachAdSdkSettingBuildsItsTracker() {
        // Each pair is a setting value and the class name that the rebuilt Application must hold
        // in adSdkAction; the loop restarts once per pair.
        String[][] settings = {{"OkBaiDuActionSDK", BaiduActionTracker.class.getName()}, {"OkGDTActionSDK", GdtActionTracker.class.getName()},
                {"OkKuaiShouActionSDK", KuaiShouActionTracker.class.getName()}, {"OkUCActionSDK", UcSdkReflector.class.getName()},
                {"TouTiaoActionSDK", TouTiaoActionTracker.class.getName()}};
        for (String[] setting : settings) {
            restartWith("SOLDAVIO_AD_SDK_NAME", setting[0]);
            assertEquals(setting[1], SoldaVioSdkApplication.adSdkAction.getClass().getName());
        }
    }

    private static OnlineSocketServer loggedInOnline(GameActivity game) throws Exception {
        // The server listens on the same URL the SDK reads from the manifest, so the SDK connects
        // to it after login.
        OnlineSocketServer socketServer = OnlineSocketServer.start(AdConfigHelper.getMeta(game, "SOLDAVIO_SOCKET_URL"));
        loginNewUser(game);
        String userId = SoldaVioCurrentUserManager.getUserId(game);
        // The user counts as online once its id appears among the values of the online map.
        assertTrue(waitFor(() -> socketServer.online.containsValue(userId)));
        return socketServer;
    }

    @Test
    public void afterLoginTheSocketReportsAndBeatsUntilLogout() throws Exception {
        GameActivity game = startAndInit();
        OnlineSocketServer socketServer = loggedInOnline(game);
        String userId = SoldaVioCurrentUserManager.getUserId(game);
        // The first heartbeat comes 10 s after the report, on the manager's own timer thread
        // (waitFor gives up after 10 s, so it waits twice).
        assertTrue(waitFor(() -> socketServer.heartbeats.containsKey(userId)) || waitFor(() -> socketServer.heartbeats.containsKey(userId)));
        OKJOYSDK.getInstance().logout(game);
        // Logout must remove the user from the online map within one waitFor.
        assertTrue(waitFor(() -> !socketServer.online.containsValue(userId)));
    }

    @Test
    public void theSocketClosesInTheBackgroundAndReconnectsInTheForeground() throws Exception {
        GameActivity game = startAndInit();
        OnlineSocketServer socketServer = loggedInOnline(game);
        String userId = SoldaVioCurrentUserManager.getUserId(game);
        // The player leaves the game: the login screen (finished) and the game stop; under
        // Robolectric each stop is called by the test.
        Activity loginScreen = SoldaVioSdkApplication.currentActivity;
        // After a successful login the login screen is still the current activity but already
        // finishing. Stopping it and then the game brings the started count, reset to zero before
        // the test, back to zero. The test then expects the socket to drop the user.
        assertTrue(loginScreen.isFinishing());
        new Instrumentation().callActivityOnStop(loginScreen);
        new Instrumentation().callActivityOnStop(game);
        assertTrue(waitFor(() -> !socketServer.online.containsValue(userId)));
        // Starting the game again raises the count to one, which must reconnect and report the
        // user online again.
        new Instrumentation().callActivityOnStart(game);
        assertTrue(waitFor(() -> socketServer.online.containsValue(userId)));
    }

    @Test
    public void anUnknownPlatformFallsBackToOkgame() {
        // The unknown name is kept as platformName, but the channel SDK is the default
        // implementation, whose consent dialog then shows at game start.
        restartWith("SOLDAVIO_PLATFORM", "nosuchplatform");
        assertEquals("nosuchplatform", SoldaVioSdkApplication.dispatcher.platformName);
        assertTrue(SoldaVioSdkApplication.dispatcher.channelSdk instanceof SoldaVioSdkInterfaceImpl);
        startGame();
        assertTrue(latestDialog() instanceof SoldaVioPrivacyPolicyDialog);
    }

    @Test
    public void splashShowsForTwoSecondsThenHandsOff() {
        // Taken before the splash is built, so the first idle ends 100 ms short of two seconds
        // from this moment.
        long shown = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SoldaVioSplashActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("游戏加载中…", ((TextView) layout.getChildAt(0)).getText().toString());
        // If building took 30 ms, this idles 1870 ms, reaching 1900 ms after shown; nothing may
        // have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 1900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The next 100 ms reach the 2000 ms mark, by which the splash must have started the next
        // activity and be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
