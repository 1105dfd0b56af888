package com.soldavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.standin.Users;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.account.LoginFragment;
import app.account.PhoneCodeLoginFragment;

/**
 * Logs a new player in (-Djobs=login): the login screen, the agreement, a phone number and the
 * code the SMS brings.
 */
public class LoginJob implements StartExample.Job {

    @Override
    public void run(GameActivity game) throws Exception {
        StartExample.print("the game calls OKJOYSDK.login");
        // Clearing the shared event list means the final wait sees only this login's events, not
        // those of init or of an earlier job.
        GameActivity.events.clear();
        OKJOYSDK.getInstance().login(game);
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda hand back the intent it polled. nextActivity takes
        // the intent off the queue, so it has to be kept on the same call that tests it.
        waitFor(() -> (intent[0] = StartExample.nextActivity()) != null);
        Activity screen = Robolectric.buildActivity(SoldaVioLoginActivity.class, intent[0]).setup().get();
        waitFor(() -> shown(screen) instanceof LoginFragment);
        StartExample.show("login screen", screen.getWindow().getDecorView());

        LoginFragment main = (LoginFragment) shown(screen);
        // Example: at 1700000012345 ms the remainder is 12345, padded to 00012345, giving
        // 13700012345. The number is always 11 digits and changes from run to run, so each run
        // logs in a new user.
        String phone = String.format("137%08d", System.currentTimeMillis() % 100000000);
        StartExample.print("the player ticks the agreement, types " + phone + " and taps get code");
        main.agreementTextView.agreeButton.performClick();
        main.phoneEditText.getEditText().setText(phone);
        Thread.sleep(600); // the SDK drops a tap within 500 ms of the last one (e.g. the previous job's)
        main.codeButton.performClick();
        waitFor(() -> shown(screen) instanceof PhoneCodeLoginFragment);
        StartExample.print("toast: " + ShadowToast.getTextOfLatestToast());
        StartExample.show("code screen", screen.getWindow().getDecorView());

        PhoneCodeLoginFragment codeScreen = (PhoneCodeLoginFragment) shown(screen);
        String code = Users.codeFor(phone);
        StartExample.print("the SMS brings " + code + "; the player types it and taps next");
        // The same pause keeps this tap outside the 500 ms window that follows the code-button
        // tap.
        Thread.sleep(600);
        codeScreen.codeEditText.getEditText().setText(code);
        codeScreen.nextButton.performClick();
        // The ad SDK's start is the login's last callback.
        waitFor(() -> GameActivity.events.stream().anyMatch(e -> e.startsWith("adInit ") || e.startsWith("login onFailure")));
        StartExample.print("the login screen is " + (screen.isFinishing() ? "closed" : "still open"));
    }

    /**
     * Returns the fragment now held by the SDK's contentFrame container, with the id resolved from
     * its resource name at runtime. It is null until a fragment is attached.
     */
    private static Fragment shown(Activity screen) {
        return screen.getFragmentManager().findFragmentById(SoldaVioResourcesUtil.getId(screen, "contentFrame"));
    }

    /**
     * Runs at most 500 rounds of a looper idle plus a 20 ms sleep, about 10 s in all. It returns
     * without error on timeout, so callers carry on either way.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
