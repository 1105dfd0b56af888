/*
 * Checks the anti-addiction side of login and pay. It covers sending unverified users to the
 * real-name screen, verifying by name and id card, minor heartbeats and forced logout, payment
 * limits by age, the age float window, and heartbeat timing on restart. Before each test the
 * game's anti-addiction switch is on and new users start unverified; after each test both go back,
 * so other tests see the defaults. Most steps pause on a tips dialog, so the helpers fill the
 * real-name fragment and confirm dialogs one by one. Id cards are generated for an exact age so
 * the age the SDK reports can be asserted.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.function.rightAge.SoldaVioAgeFloatViewService;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.dialog.SoldaVioRightAgeTipsDialog;
import com.soldavio.standin.InitEndpoints;
import com.soldavio.standin.RealNameEndpoints;
import com.soldavio.standin.StandInServer;
import com.soldavio.standin.Users;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import app.account.RealNameFragment;
import soldavio.antiaddiction.AntiAddiction;
import soldavio.floatview.FloatViewManager;
import soldavio.login.SdkConfig;

public class RealNameTest extends StandInTestBase {

    /**
     * The online code is emptied so the cancel test can wait for login to set it again. The
     * heartbeat is stopped and the float view dismissed, so nothing left by an earlier test fires
     * during this one.
     */
    @Before
    public void antiAddictionOn() {
        InitEndpoints.game("1001").antiAddiction = "1";
        Users.verifiedByDefault = false;
        SdkConfig.onlineCode = "";
        SdkConfig.isPublishVersion = false;
        AntiAddiction.stopHeartBeat();
        FloatViewManager.dismiss();
    }

    /**
     * Stops the heartbeat again so its timer cannot keep sending /index.php requests into the next
     * test.
     */
    @After
    public void antiAddictionOff() {
        InitEndpoints.game("1001").antiAddiction = "0";
        Users.verifiedByDefault = true;
        AntiAddiction.stopHeartBeat();
    }

    @Test
    public void unverifiedUserIsSentToTheRealNameScreen() {
        GameActivity game = startAndInit();
        RealNameFragment screen = realNameScreen(game);
        // The screen is marked as opened from login, and login onSuccess is held back until
        // verification ends.
        assertTrue(screen.isLogin);
        assertTrue(screen.activity instanceof SoldaVioRealNameActivity);
        assertNull(event("login onSuccess"));
    }

    @Test
    public void emptyNameIsRefusedByTheScreen() {
        GameActivity game = startAndInit();
        RealNameFragment screen = realNameScreen(game);
        // Remembers how many requests exist now, so only requests sent after this point are
        // checked; init and login traffic is ignored.
        int requests = server.requests.size();
        // Only the id card is filled. The empty name must be refused locally: a toast, no realName
        // request, and the screen stays open.
        screen.idCardEditText.setText(idCard(30));
        tap(screen.sureButton);
        assertEquals(SoldaVioResourcesUtil.getString(game, "joy_string_tips_real_name_cannot_be_empty"), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.stream().skip(requests).noneMatch(r -> "realName".equals(r.ac)));
        assertFalse(screen.activity.isFinishing());
    }

    @Test
    public void validNameAndIdCardVerifyAndTheGameGetsTheRealNameCallback() {
        GameActivity game = startAndInit();
        RealNameFragment screen = realNameScreen(game);
        // The user id is read from the realName state query that login sent for the new user.
        String userId = server.last("user/realNameState").get("rid");
        verify(screen, "张三", idCard(30));
        assertTrue(screen.activity.isFinishing());
        // The real-name callback reports verified, adult and the age 30 taken from the id card.
        // Login onSuccess follows with the same user id, and the server has stored the name.
        assertTrue(waitForEvent("realName onSuccess: real=true adult=true age=30"));
        assertNotNull(event("login onSuccess: userId=" + userId));
        assertEquals("张三", Users.byId(userId).realName);
    }

    @Test
    public void minorGetsTheHeartbeatAndIsForcedOfflineWhenTheStandInSaysSo() {
        GameActivity game = startAndInit();
        RealNameFragment screen = realNameScreen(game);
        String userId = server.last("user/realNameState").get("rid");
        verify(screen, "李四", idCard(12));
        // This second dialog must be confirmed before the real-name callback arrives.
        confirmTips(); // the minor's remaining play time
        assertTrue(waitForEvent("realName onSuccess: real=true adult=false age=12"));

        // Adds just enough time to leave 60 s of the daily allowance, whatever has already been
        // played. For example, with an allowance of 5400 s and 100 s played, 5240 s are added and
        // the total becomes 5340 s.
        RealNameEndpoints.addPlayTime(userId, RealNameEndpoints.minorDailySeconds - 60 - RealNameEndpoints.playedToday(userId));
        // Idling the main looper 61 s lets time pass beyond the remaining minute, so the tips
        // dialog that follows reports the time as used up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String tips = confirmTips();
        // The heartbeat carries the user id and adult 0. Confirming its time-up dialog logs the
        // user out and clears the login flag.
        assertEquals(userId, server.last("/index.php").get("rid"));
        assertEquals("0", server.last("/index.php").get("adult"));
        assertTrue(tips.contains("游戏时间已用完"));
        assertTrue(waitForEvent("logout onSuccess"));
        assertFalse(SdkConfig.isLoggedIn);
    }

    @Test
    public void aFailedPlayTimeQueryLetsTheMinorInOnlyAfterARetry() throws Exception {
        GameActivity game = startAndInit();
        RealNameFragment screen = realNameScreen(game);
        screen.nameEditText.setText("孙八");
        screen.idCardEditText.setText(idCard(12));
        tap(screen.sureButton);
        // The server is stopped only once the success dialog shows. Verification itself succeeds,
        // and only the play-time query sent after confirming that dialog fails.
        assertTrue(waitFor(() -> latestDialog() instanceof SoldaVioCustomTipsDialog && latestDialog().isShowing()));
        server.stop();
        assertEquals("实名认证成功", confirmTips());
        String abnormal = SoldaVioResourcesUtil.getString(game, "joy_string_tips_network_abnormal");
        // The failed query shows the network-abnormal text in a dialog, and login is still held
        // back.
        assertTrue(waitFor(() -> latestDialog().isShowing()));
        assertNull(event("login onSuccess"));
        assertEquals(abnormal, ((SoldaVioCustomTipsDialog) latestDialog()).contentTextView.getText().toString().trim());

        // With the server running again, confirming the error dialog retries the query. The
        // remaining-time dialog then appears, and confirming it completes login.
        StandInServer.start();
        assertEquals(abnormal, confirmTips());
        assertTrue(confirmTips().contains("剩余游戏时间"));
        assertTrue(waitForEvent("login onSuccess"));
    }

    @Test
    public void minorUnder8IsRefusedAPayment() {
        GameActivity game = startAndInit();
        verify(realNameScreen(game), "王五", idCard(6));
        confirmTips();
        assertTrue(waitForEvent("login onSuccess"));
        int requests = server.requests.size();

        // At age 6 a tips dialog shows the game's under-8 text. Pay fails with a message ending in
        // that text, and no pay request is sent.
        OKJOYSDK.getInstance().pay(game, "o-minor", order("o-minor"));
        String tips = confirmTips();
        assertTrue(waitForEvent("pay onFailure: o-minor"));
        assertEquals(InitEndpoints.game("1001").texts.get("minor_pay_under_8"), tips);
        assertTrue(event("pay onFailure").endsWith(tips));
        assertTrue(server.requests.stream().skip(requests).noneMatch(r -> "pay".equals(r.ct)));
    }

    @Test
    public void minorFrom8To17IsToldTheLimitThenThePaymentGoesOn() {
        GameActivity game = startAndInit();
        verify(realNameScreen(game), "赵六", idCard(16));
        confirmTips();
        assertTrue(waitForEvent("login onSuccess"));
        int requests = server.requests.size();

        OKJOYSDK.getInstance().pay(game, "o-16", order("o-16"));
        // At age 16 the under-18 text is shown and confirmed. The product query still goes out and
        // no failure is reported.
        assertEquals(InitEndpoints.game("1001").texts.get("minor_pay_under_18"), confirmTips());
        assertTrue(waitFor(() -> server.requests.stream().skip(requests).anyMatch(r -> "pay".equals(r.ct) && "product".equals(r.ac))));
        assertNull(event("pay onFailure"));
    }

    @Test
    public void cancellingTheRealNameScreenOnLoginDropsTheUserAndReopensLogin() {
        GameActivity game = startAndInit();
        RealNameFragment screen = realNameScreen(game);
        // Waits until login has set an online code, so the test can see the back button clear it.
        assertTrue(waitFor(() -> !SdkConfig.onlineCode.isEmpty()));
        // Back during login finishes the real-name screen and reopens the login screen. No login
        // is reported, and the online code is empty again.
        tap(screen.backButton);
        assertTrue(screen.activity.isFinishing());
        Activity login = startedActivity();
        assertTrue(login instanceof SoldaVioLoginActivity);
        assertNull(event("login onSuccess"));
        assertEquals("", SdkConfig.onlineCode);
    }

    @Test
    public void ageFloatWindowShowsAfterLoginAndClosesOnTheFacadeCall() {
        // Verified by default here, so login goes straight through without the real-name screen.
        Users.verifiedByDefault = true;
        GameActivity game = startAndInit();
        loginNewUser(game);
        assertTrue(FloatViewManager.isShowing());
        // The float view is bound to the game activity; tapping its image opens the age tips
        // dialog.
        assertEquals(game, SoldaVioAgeFloatViewService.floatView.mActivity);
        SoldaVioAgeFloatViewService.floatView.imageView.performClick();
        assertTrue(latestDialog() instanceof SoldaVioRightAgeTipsDialog);

        // The facade call hides the float view and also clears the service's static floatView
        // reference.
        OKJOYSDK.getInstance().closeRightAgeFloatDialog(game);
        assertFalse(FloatViewManager.isShowing());
        assertNull(SoldaVioAgeFloatViewService.floatView);
    }

    @Test
    public void restartAfterFiveMinutesRunsAStaleHeartbeatAtOnce() {
        Users.verifiedByDefault = true;
        GameActivity game = startAndInit();
        loginNewUser(game);
        int beats = beats();
        // Setting the last heartbeat five minutes back makes it stale. onRestart must then send
        // exactly one heartbeat right away, without waiting for the timer.
        AntiAddiction.setLastHeartBeatTime(System.currentTimeMillis() - 5 * 60 * 1000);
        OKJOYSDK.getInstance().onRestart(game);
        assertTrue(waitFor(() -> beats() == beats + 1));
    }

    private static int beats() {
        // Heartbeats are the requests to /index.php. Counting them over the whole log lets a test
        // compare the count before and after a call.
        return (int) server.requests.stream().filter(r -> "/index.php".equals(r.path)).count();
    }

    /** Logs a new user in up to the real-name screen that anti-addiction opens, and returns the screen. */
    private static RealNameFragment realNameScreen(GameActivity game) {
        // Goes through phone login with a new user. Since that user is unverified and
        // anti-addiction is on, the next started activity must be the real-name screen; the
        // assertion message names whatever class did start.
        enterNewPhoneLogin(game);
        Activity screen = startedActivity();
        assertTrue(screen.getClass().getName(), screen instanceof SoldaVioRealNameActivity);
        return (RealNameFragment) shownFragment(screen);
    }

    /** The player types the name and id card, taps sure and confirms the result. */
    private static void verify(RealNameFragment screen, String name, String idCard) {
        screen.nameEditText.setText(name);
        screen.idCardEditText.setText(idCard);
        tap(screen.sureButton);
        // Every successful verification first shows exactly this text.
        assertEquals("实名认证成功", confirmTips());
    }

    /** Waits for a tips dialog, taps its sure button and returns its text. */
    private static String confirmTips() {
        Dialog[] dialog = new Dialog[1];
        // The event log is the failure message, so a timeout shows which callbacks did arrive. The
        // one-slot array keeps the dialog the lambda matched.
        assertTrue(GameActivity.events.toString(), waitFor(() -> (dialog[0] = latestDialog()) instanceof SoldaVioCustomTipsDialog && dialog[0].isShowing()));
        SoldaVioCustomTipsDialog tips = (SoldaVioCustomTipsDialog) dialog[0];
        // Trimmed so callers can compare against bare texts.
        String text = tips.contentTextView.getText().toString().trim();
        tap(tips.sureButton);
        return text;
    }

    /** An id card (valid check digit) of someone who is the given age today. */
    static String idCard(int age) {
        // The 17-character body is a fixed six-digit prefix, the birth date as yyyyMMdd and the
        // digits 123. Going back one extra month puts the birthday a month in the past, so the
        // holder has already turned the given age today.
        String body = "110101" + LocalDate.now().minusYears(age).minusMonths(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the 17 digits is multiplied by the weight at the same index, and the
            // products are summed.
            sum += (body.charAt(i) - '0') * weights[i];
        }
        // The remainder of sum divided by 11 picks the check character by index: a remainder of 0
        // gives 1, and 2 gives X.
        return body + "10X98765432".charAt(sum % 11);
    }

    private static SoldaVioSdkPayModel order(String orderId) {
        // Same fields as PayTest's pay model except that no product description is set; only the
        // order id varies.
        SoldaVioSdkPayModel m = new SoldaVioSdkPayModel();
        m.setOrderId(orderId);
        m.setProductId("gem_60");
        m.setProductName("60钻石");
        m.setRoleId("r1");
        m.setRoleName("勇者");
        m.setRoleLevel("10");
        m.setServerId("s1");
        m.setServerName("一区");
        m.setExtraInfo("0");
        return m;
    }
}
