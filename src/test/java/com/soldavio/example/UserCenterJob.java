/*
 * Opens the user center, walks its help, agreement and customer-service pages, then logs out with
 * its button. The user center activity is built from the intent the SDK starts, and views are
 * tapped by resource name. Every tap clears ClickGuard and drains the looper, and the fragment in
 * contentFrame shows which page is up.
 */
package com.soldavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.account.ProtocolFragment;
import soldavio.util.ClickGuard;

/**
 * After login (-Djobs=login,userCenter): opens the user center, its help with the user agreement
 * and customer service, then logs out with the user center's button.
 */
public class UserCenterJob implements StartExample.Job {

    @Override
    public void run(GameActivity game) throws Exception {
        StartExample.print("the game opens the user center");
        OKJOYSDK.getInstance().openUserCenter(game);
        // The callback comes first. The loop below then throws away queued intents for other
        // activities until it reaches the user center's.
        waitFor("userCenter ");
        Intent intent;
        do {
            intent = StartExample.nextActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(SoldaVioUserCenterActivity.class.getName()));
        // If the queue runs out without a user center intent, the job ends quietly.
        if (intent == null) {
            return;
        }
        Activity center = Robolectric.buildActivity(SoldaVioUserCenterActivity.class, intent).setup().get();
        idle();
        StartExample.show("user center", center.getWindow().getDecorView());

        StartExample.print("the player taps help, then the user agreement");
        tap(center, "helpButton");
        tap(center, "userAgreementButton");
        // The agreement page is attached asynchronously, so it is awaited before its WebView is
        // read.
        waitForPage(center);
        StartExample.print("agreement page: " + shadowOf(((ProtocolFragment) content(center)).webView).getLastLoadedUrl());
        tap(center, "closeButton");

        StartExample.print("the player taps customer service");
        tap(center, "customServiceButton");
        // Loops while the help page is still showing, until the customer-service page replaces it.
        // The check compares the simple class name, and each round idles twice and sleeps 20 ms.
        for (int i = 0; i < 500 && content(center).getClass().getSimpleName().equals("HelpCenterFragment"); i++) {
            idle();
            Thread.sleep(20);
        }
        StartExample.show("customer service", center.getWindow().getDecorView());
        tap(center, "backButton");
        tap(center, "backButton");

        StartExample.print("the player taps logout and confirms");
        tap(center, "logoutButton");
        StartExample.showDialog();
        // The sure button of the logout confirmation dialog, found by resource name through the
        // game's context.
        ShadowDialog.getLatestDialog().findViewById(SoldaVioResourcesUtil.getId(game, "sureButton")).performClick();
        waitFor("logout ");
    }

    private static android.app.Fragment content(Activity activity) {
        return activity.getFragmentManager().findFragmentById(SoldaVioResourcesUtil.getId(activity, "contentFrame"));
    }

    private static void waitForPage(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500 && !(content(activity) instanceof ProtocolFragment); i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Clearing ClickGuard before each tap lets taps follow each other with no pause.
     */
    private static void tap(Activity activity, String idName) {
        View view = activity.findViewById(SoldaVioResourcesUtil.getId(activity, idName));
        ClickGuard.lastClickTime = 0;
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * About 10 s of polling. This job never clears the events, so an earlier matching event ends
     * the wait at once.
     */
    private static void waitFor(String prefix) throws InterruptedException {
        for (int i = 0; i < 500 && GameActivity.events.stream().noneMatch(e -> e.startsWith(prefix)); i++) {
            idle();
            Thread.sleep(20);
        }
    }
}
