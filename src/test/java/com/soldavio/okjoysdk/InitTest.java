/*
 * Covers SDK initialization from game start: the privacy consent dialog, the init request and the
 * server settings it returns, the retry and shutdown dialogs, device activation, crash reports,
 * the downloaded background image and the emulator flag sent with init. Server behaviour is set
 * per game through InitEndpoints.game("1001"). Those settings are cleared before and after each
 * test so they don't leak. The notice store and ShadowProcess's kill record are reset as well.
 * Dialogs are found with latestDialog and driven by clicking their named views. Results are read
 * from GameActivity.events, the SdkConfig flags and the requests the server recorded.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.widget.TextView;

import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.dialog.SoldaVioPrivacyPolicyDialog;
import com.soldavio.standin.InitEndpoints;
import com.soldavio.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import soldavio.config.AdConfigHelper;
import soldavio.crash.CrashCollector;
import soldavio.emulator.EmulatorDetector;
import soldavio.login.SdkConfig;
import soldavio.notice.NoticeStore;
import soldavio.util.ActivationStore;

public class InitTest extends StandInTestBase {

    @Before
    public void resetGame() {
        InitEndpoints.games.clear();
        NoticeStore.notices = new ArrayList<>();
        ShadowProcess.reset();
    }

    @After
    public void restoreGame() {
        InitEndpoints.games.clear();
    }

    private static String text(Dialog dialog) {
        // Reads the trimmed text of the view named contentTextView, which this class reads from
        // both the consent and the tips dialogs.
        return ((TextView) view(dialog, "contentTextView")).getText().toString().trim();
    }

    private static String string(String name) {
        return SoldaVioResourcesUtil.getString(RuntimeEnvironment.getApplication(), name);
    }

    private static boolean tipsShowing() {
        // Waits, since the tips dialog only appears once the init request has been answered or has
        // failed.
        return waitFor(() -> latestDialog() instanceof SoldaVioCustomTipsDialog && latestDialog().isShowing());
    }

    private static long count(String key) {
        // Counts recorded requests whose ct and ac join to the key, e.g. ct "system" and ac "init"
        // give "system/init".
        return server.requests.stream().filter(r -> key.equals(r.ct + "/" + r.ac)).count();
    }

    @Test
    public void agreeingToTheConsentInitsWithTheServersSettings() {
        // antiAddiction "1" in the server's answer must turn on SdkConfig.antiAddictionEnabled
        // after init.
        InitEndpoints.game("1001").antiAddiction = "1";
        startGame();
        Dialog consent = latestDialog();
        assertTrue(consent instanceof SoldaVioPrivacyPolicyDialog && consent.isShowing());
        assertEquals(string("joy_string_tips_user_agreement_remind"), text(consent));
        // Only agreeing sends init; the success event carries the resource text for a successful
        // init.
        view(consent, "sureButton").performClick();
        assertTrue(waitForEvent("init "));
        assertEquals("init onSuccess: " + string("joy_string_tips_init_success"), event("init "));
        assertTrue(SdkConfig.initialized);
        assertTrue(SdkConfig.antiAddictionEnabled);
        // Notices arrive after init, so the notice store's content is waited for.
        assertTrue(waitFor(() -> NoticeStore.getContent("minor_pay_under_8").contains("8周岁")));
    }

    @Test
    public void aLoginCalledBeforeInitRunsWhenInitSucceeds() {
        // The login is called while the consent dialog is still open; the test then waits for this
        // wxAppId from the init answer to reach SdkConfig.
        InitEndpoints.game("1001").wxAppId = "wx-pending-login";
        GameActivity game = startGame();
        OKJOYSDK.getInstance().login(game);
        view(latestDialog(), "sureButton").performClick();
        assertTrue(waitFor(() -> "wx-pending-login".equals(SdkConfig.wxAppId)));
    }

    @Test
    public void initClosedByTheServerShowsItsTextAndConfirmingExits() {
        // With initStatus "0", no init event is sent and the tips dialog shows the server's
        // message; confirming it finishes the game and kills the process.
        InitEndpoints.game("1001").initStatus = "0";
        InitEndpoints.game("1001").initMessage = "游戏维护中，请稍后再来";
        GameActivity game = startGame();
        view(latestDialog(), "sureButton").performClick();
        assertTrue(tipsShowing());
        assertEquals("游戏维护中，请稍后再来", text(latestDialog()));
        assertNull(event("init "));
        ((SoldaVioCustomTipsDialog) latestDialog()).sureButton.performClick();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aFailedInitRequestShowsTheRetryDialogThatInitsAgain() throws Exception {
        // With the server stopped, the init request fails and the network-error tips dialog shows;
        // the finally block restarts the server even if an assertion fails, so later tests still
        // have it.
        server.stop();
        try {
            startGame();
            view(latestDialog(), "sureButton").performClick();
            assertTrue(tipsShowing());
            assertEquals(string("joy_string_tips_network_abnormal"), text(latestDialog()));
        } finally {
            StandInServer.start();
        }
        ((SoldaVioCustomTipsDialog) latestDialog()).sureButton.performClick();
        assertTrue(latestDialog() instanceof SoldaVioPrivacyPolicyDialog && latestDialog().isShowing());
        view(latestDialog(), "sureButton").performClick();
        assertTrue(waitForEvent("init onSuccess"));
    }

    @Test
    public void refusingTheConsentExitsWithoutInit() {
        // Taken before the game starts, so that refusing can be shown to have sent no system/init
        // request.
        long inits = count("system/init");
        GameActivity game = startGame();
        view(latestDialog(), "cancelButton").performClick();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(inits, count("system/init"));
    }

    @Test
    public void anEmptyGameIdBringsOnFailure() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty SOLDAVIO_GAMEID fails init at once with the failure text followed by the
        // missing-game-id text, and no consent dialog appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("SOLDAVIO_GAMEID", "");
        startGame();
        assertEquals("init onFailure: " + string("joy_string_tips_init_failed") + string("joy_string_tips_game_id_no_config"), event("init "));
        assertNull(latestDialog());
    }

    @Test
    public void theDeviceIsActivatedOncePerApp() throws Exception {
        GameActivity game = startAndInit();
        // The record is kept per app and ad config; its presence means the first activation has
        // been answered.
        assertTrue(waitFor(() -> ActivationStore.hasRecord(game, AdConfigHelper.getAdConfig(game))));
        // Counted once this app's activation is answered; an earlier test's may arrive until then.
        long activations = count("system/activate");
        GameActivity.events.clear();
        // A second init must find the record and send no further system/activate request.
        OKJOYSDK.getInstance().init(game, new SoldaVioSdkInitModel());
        view(latestDialog(), "sureButton").performClick();
        assertTrue(waitForEvent("init onSuccess"));
        Thread.sleep(500); // a second activation, if sent, reaches the stand-in meanwhile
        assertEquals(activations, count("system/activate"));
    }

    @Test
    public void aCaughtCrashIsReportedToTheServer() {
        // The server's crash list must get a message holding the exception's class and text.
        CrashCollector.handleThrowable(new IllegalStateException("boom in the game loop"));
        assertTrue(waitFor(() -> InitEndpoints.crashes.stream().anyMatch(m -> m.contains("IllegalStateException: boom in the game loop"))));
    }

    @Test
    public void theServersBackgroundImageIsSavedForTheSdkScreens() {
        byte[] image = "a background image".getBytes(StandardCharsets.UTF_8);
        // The server answers the image path with these bytes, and init's imageUrl points at that
        // path.
        server.on("/images/bg.png", request -> image);
        InitEndpoints.game("1001").imageUrl = "https://files.example/images/bg.png";
        GameActivity game = startAndInit();
        File saved = new File(game.getFilesDir(), "bg.png");
        // The save is complete once the file holds all 18 bytes sent.
        assertTrue(waitFor(() -> saved.length() == image.length));
    }

    /**
     * The device's isemulator flag: a hit on an emulator's property, else more than three suspects
     * (here user apps can't be listed, one suspect; a missing baseband counts two).
     */
    @Test
    public void theEmulatorCheckCountsHitsAndSuspects() {
        Application app = RuntimeEnvironment.getApplication();
        // Name/value pairs of a phone's system properties, applied two at a time by the loop
        // below.
        String[] phone = {"ro.hardware", "qcom", "ro.build.flavor", "phone-user", "ro.product.model", "P1",
                "ro.product.manufacturer", "Maker", "ro.product.board", "lahaina", "ro.board.platform", "lahaina",
                "gsm.version.baseband", "MPSS.HI.3.1"};
        for (int i = 0; i < phone.length; i += 2) {
            ShadowSystemProperties.override(phone[i], phone[i + 1]);
        }
        // Sensors and hardware features are added so that this phone-like device yields isemulator
        // "false".
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        for (String feature : new String[]{"android.hardware.camera", "android.hardware.camera.flash", "android.hardware.bluetooth"}) {
            shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
        }
        startAndInit();
        // The init request itself carries the flag as the string "false".
        assertEquals("false", server.last("system/init").get("isemulator"));
        // A single emulator hardware name is a hit on its own, whatever the suspects.
        ShadowSystemProperties.override("ro.hardware", "nox");
        assertTrue(EmulatorDetector.getInstance().isEmulator(app));
        ShadowSystemProperties.override("ro.hardware", "qcom");
        // A missing baseband adds two suspects; with the one from user apps that makes three,
        // which is not more than three, so the result stays false.
        ShadowSystemProperties.override("gsm.version.baseband", "null");
        assertFalse(EmulatorDetector.getInstance().isEmulator(app));
        // Dropping the flash feature pushes the suspects past three, so the check turns true.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", false);
        assertTrue(EmulatorDetector.getInstance().isEmulator(app));
    }
}
