package com.soldavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.standin.InitEndpoints;
import com.soldavio.standin.RealNameEndpoints;
import com.soldavio.standin.Users;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import app.account.LoginFragment;
import app.account.PhoneCodeLoginFragment;
import app.account.RealNameFragment;
import soldavio.floatview.FloatViewManager;
import soldavio.util.ClickGuard;

/**
 * -Djobs=realName: with anti-addiction on, a new player (7 years old) logs in, is sent to the
 * real-name screen, verifies, sees the age float window, is refused a payment, and is sent offline by
 * the heartbeat when the day's play time is used up.
 */
public class RealNameJob implements StartExample.Job {

    @Override
    public void run(GameActivity game) throws Exception {
        StartExample.print("back-end: anti-addiction on for game 1001, new users unverified, minors play 2 minutes a day");
        InitEndpoints.game("1001").antiAddiction = "1";
        Users.verifiedByDefault = false;
        RealNameEndpoints.minorDailySeconds = 120;
        OKJOYSDK sdk = OKJOYSDK.getInstance();
        StartExample.print("the game starts again; it calls OKJOYSDK.init, the player agrees");
        // The list still holds the first init's success. Counting those first lets the wait below
        // notice this init's new one.
        int inits = (int) GameActivity.events.stream().filter(e -> e.startsWith("init onSuccess")).count();
        sdk.init(game, new SoldaVioSdkInitModel());
        tap(ShadowDialog.getLatestDialog(), "sureButton");
        waitFor(() -> GameActivity.events.stream().filter(e -> e.startsWith("init onSuccess")).count() > inits);

        StartExample.print("the game calls OKJOYSDK.login; the player logs in with a new phone number");
        sdk.login(game);
        Activity login = started();
        // The first login screen is found by fragment tag. Later screens are found through
        // contentFrame.
        LoginFragment main = (LoginFragment) login.getFragmentManager().findFragmentByTag("kLoginWayFragment");
        main.agreementTextView.agreeButton.performClick();
        // Example: at a time ending in 5432 ms, 5432 % 9000 + 1000 = 6432, giving 13700006432. The
        // suffix always lies between 1000 and 9999, so the number is always 11 digits.
        String phone = "1370000" + (System.currentTimeMillis() % 9000 + 1000);
        main.phoneEditText.setText(phone);
        tap(main.codeButton);
        waitFor(() -> shown(login) instanceof PhoneCodeLoginFragment);
        PhoneCodeLoginFragment code = (PhoneCodeLoginFragment) shown(login);
        code.codeEditText.setText(Users.codeFor(phone));
        tap(code.nextButton);

        // After the code login of an unverified user, the SDK opens a new activity. started picks
        // it up and builds it.
        Activity screen = started();
        RealNameFragment realName = (RealNameFragment) shown(screen);
        StartExample.show("real-name screen", realName.rootView);
        // With both fields empty, the tap yields only a toast. tapAndToast returns the latest
        // toast text.
        StartExample.print("the player taps sure with no name: toast " + tapAndToast(realName));
        // The body is a 6-digit region code, the birth date as yyyyMMdd and a 3-digit sequence, 17
        // digits in all. The birth date is 7 years and 1 month back, so the birthday has passed
        // and the age is 7 on any day the job runs.
        String idCard = "110101" + LocalDate.now().minusYears(7).minusMonths(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        idCard += checkDigit(idCard);
        StartExample.print("the player types 张小明 and id card " + idCard + " and taps sure");
        realName.nameEditText.setText("张小明");
        realName.idCardEditText.setText(idCard);
        tap(realName.sureButton);
        // Two tip dialogs follow the submit. Each confirmTips waits for one of them and taps sure.
        confirmTips();
        confirmTips();
        waitFor(() -> GameActivity.events.stream().anyMatch(e -> e.startsWith("realName ")));
        StartExample.print("age float window showing: " + FloatViewManager.isShowing());

        StartExample.print("the game asks to pay for 60钻石");
        SoldaVioSdkPayModel order = new SoldaVioSdkPayModel();
        order.setOrderId("o" + System.currentTimeMillis());
        order.setProductId("gem_60");
        order.setProductName("60钻石");
        order.setRoleId("r1");
        order.setRoleName("勇者");
        order.setRoleLevel("1");
        order.setServerId("1");
        order.setServerName("一区");
        order.setExtraInfo("0");
        sdk.pay(game, order.getOrderId(), order);
        // The refused payment shows a tip. The pay callback arrives only after that tip is
        // confirmed.
        confirmTips();
        waitFor(() -> GameActivity.events.stream().anyMatch(e -> e.startsWith("pay ")));

        StartExample.print("the game closes the age float window (OKJOYSDK.closeRightAgeFloatDialog)");
        sdk.closeRightAgeFloatDialog(game);
        StartExample.print("age float window showing: " + FloatViewManager.isShowing());

        String userId = Users.byName(phone).userId;
        // Example: with 120 s allowed a day, each round moves the looper clock 61 s, so scheduled
        // heartbeats fire. The loop stops as soon as a tip shows and runs at most 5 rounds, or 305
        // s.
        for (int minute = 0; minute < 5 && !tipsShowing(); minute++) {
            StartExample.print("the player plays on for a minute");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // A 2 s wait gives the heartbeat's network answer time to arrive before the tip check.
            waitFor(RealNameJob::tipsShowing, 2);
            StartExample.print("heartbeat: the back-end counts " + RealNameEndpoints.playedToday(userId) + " s played today");
        }
        // This tip is the one that sends the player offline. Tapping sure on it leads to the
        // logout callback.
        confirmTips();
        waitFor(() -> GameActivity.events.stream().anyMatch(e -> e.startsWith("logout ")));

        // Setting these back lets later jobs in the same run see anti-addiction off and new users
        // verified.
        InitEndpoints.game("1001").antiAddiction = "0";
        Users.verifiedByDefault = true;
        RealNameEndpoints.minorDailySeconds = 3600;
    }

    private static String tapAndToast(RealNameFragment realName) {
        tap(realName.sureButton);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Only the latest dialog is checked, and it must still be showing.
     */
    private static boolean tipsShowing() {
        return ShadowDialog.getLatestDialog() instanceof SoldaVioCustomTipsDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Prints the dialog's text before tapping, so the output records each tip.
     */
    private static void confirmTips() {
        waitFor(RealNameJob::tipsShowing);
        StartExample.showDialog();
        StartExample.print("the player taps sure");
        tap(((SoldaVioCustomTipsDialog) ShadowDialog.getLatestDialog()).sureButton);
    }

    /**
     * Computes an ID number's 18th character from its first 17 digits. Each digit is multiplied by
     * its weight, the products are summed, and the sum mod 11 picks a character from
     * "10X98765432". Example: seventeen '1's give 7+9+10+5+8+4+2+1+6+3+7+9+10+5+8+4+2 = 100, and
     * 100 % 11 = 1 picks '0'. Only the first 17 characters are read.
     */
    private static char checkDigit(String body) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11);
    }

    /**
     * Waits for the application's next started-activity intent, builds and sets up that class
     * through reflection, then drains the looper so its first fragment is attached.
     */
    private static Activity started() {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        StartExample.print("starts " + intent[0].getComponent().getShortClassName());
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static android.app.Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(SoldaVioResourcesUtil.getId(activity, "contentFrame"));
    }

    /**
     * Resolves the view id from its resource name in the dialog's own context.
     */
    private static void tap(Dialog dialog, String id) {
        tap(dialog.findViewById(SoldaVioResourcesUtil.getId(dialog.getContext(), id)));
    }

    private static void tap(android.view.View view) {
        // Clearing ClickGuard's last click time makes the SDK accept this tap however soon it
        // follows the last one, with no sleep needed.
        ClickGuard.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10);
    }

    /**
     * The deadline is wall-clock time, 10 s by default. The condition is tested before each idle,
     * so a condition that already holds returns at once, and an interrupt ends the wait quietly.
     */
    private static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
