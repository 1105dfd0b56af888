/*
 * Logs in four times in a row through third-party buttons on the SDK's login screen: WeChat, QQ, a
 * cancelled TapTap and a successful TapTap. Each round opens the login activity and ticks the
 * agreement. It then returns the platform's answer the way that platform would: WeChat through its
 * entry activity, QQ through an activity result, TapTap through a preset answer. The round then
 * waits until the screen finishes or a toast appears. A finished screen counts as a login, and its
 * last callbacks and background user lookup are awaited before the next round. A toast ends the
 * round with the screen finished by hand.
 */
package com.soldavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.login.third.wx.WXEntryActivity;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.standin.StandInServer;
import com.taptap.sdk.TapLoginHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.account.LoginFragment;
import soldavio.util.ClickGuard;

/**
 * Signs in with WeChat, then QQ, then TapTap (-Djobs=thirdLogin); the TapTap player cancels once first.
 */
public class ThirdLoginJob implements StartExample.Job {

    @Override
    public void run(GameActivity game) throws Exception {
        for (String way : new String[] {"wx", "qq", "tapCancel", "tap"}) {
            StartExample.print("the game calls OKJOYSDK.login");
            GameActivity.events.clear();
            // The user/info request seen before this login is kept so the round's end can spot a
            // newer one by reference.
            StandInServer.Request lookup = StandInServer.get().last("user/info");
            OKJOYSDK.getInstance().login(game);
            Intent[] intent = new Intent[1];
            waitFor(() -> (intent[0] = StartExample.nextActivity()) != null);
            Activity screen = Robolectric.buildActivity(SoldaVioLoginActivity.class, intent[0]).setup().get();
            waitFor(() -> shown(screen) instanceof LoginFragment);
            LoginFragment main = (LoginFragment) shown(screen);
            main.agreementTextView.agreeButton.performClick();
            // Clearing ClickGuard lets the button tap count. Resetting the toasts makes the wait
            // below react only to this round's toast.
            ClickGuard.lastClickTime = 0;
            ShadowToast.reset();
            if (way.equals("wx")) {
                StartExample.show("login screen", screen.getWindow().getDecorView());
                StartExample.print("the player ticks the agreement and taps WeChat; WeChat answers its entry activity");
                main.wxButton.performClick();
                // WeChat's answer is the next started intent, which targets its entry activity;
                // setting that activity up delivers the result to the SDK.
                Robolectric.buildActivity(WXEntryActivity.class, StartExample.nextActivity()).setup();
            } else if (way.equals("qq")) {
                StartExample.print("the player ticks the agreement and taps QQ; QQ hands back its result");
                main.qqButton.performClick();
                Intent toQq = shadowOf(screen).getNextStartedActivity();
                StartExample.print("QQ opens for a result: " + toQq.getAction());
                // QQ's answer is faked as RESULT_OK with an empty intent, delivered to the login
                // screen.
                shadowOf(screen).receiveResult(toQq, Activity.RESULT_OK, new Intent());
            } else {
                StartExample.print("the player ticks the agreement and taps TapTap" + (way.equals("tapCancel") ? ", then cancels in TapTap" : ""));
                TapLoginHelper.nextAnswer = way.equals("tapCancel") ? TapLoginHelper.ANSWER_CANCEL : TapLoginHelper.ANSWER_SUCCESS;
                main.tapButton.performClick();
            }
            // A cancel leaves the screen open with a toast; a successful login finishes it.
            waitFor(() -> screen.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
            if (!screen.isFinishing()) {
                StartExample.print("toast: " + ShadowToast.getTextOfLatestToast());
                // Finishing by hand means every round starts from a fresh login screen.
                screen.finish();
                continue;
            }
            // The ad SDK's start is the login's last callback.
            waitFor(() -> GameActivity.events.stream().anyMatch(e -> e.startsWith("adInit ") || e.startsWith("login onFailure")));
            // The login also looks up the player's phone and saves the player when that answers;
            // the next login waits for it, or it would find this player saved again.
            waitFor(() -> StandInServer.get().last("user/info") != lookup);
            // Fifteen more rounds, about 300 ms, let the save that follows the lookup's answer
            // run.
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            StartExample.print("the login screen is closed");
        }
    }

    private static Fragment shown(Activity screen) {
        return screen.getFragmentManager().findFragmentById(SoldaVioResourcesUtil.getId(screen, "contentFrame"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
