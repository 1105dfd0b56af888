/*
 * Example job run after login for what the player doesn't see. It prints the ad tracker class and
 * the ad reports the tracker server received. It then starts an OnlineSocketServer on the
 * SOLDAVIO_SOCKET_URL meta-data value and stops and restarts the game. It waits for the user's
 * online entry and a heartbeat, logs out, and waits for the entry to go. Last, it builds the
 * splash activity, lets two seconds of main-looper time pass, and prints whether the splash is
 * finishing.
 */
package com.soldavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.view.activity.SoldaVioSplashActivity;
import com.soldavio.standin.OnlineSocketServer;
import com.soldavio.standin.TrackerEndpoints;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import soldavio.config.AdConfigHelper;

/**
 * After login (-Djobs=login,background): the jobs the player doesn't see. The ad tracker the
 * setting picked and its reports, the online socket across leaving and returning to the game and
 * logout, then the splash screen.
 */
public class BackgroundJob implements StartExample.Job {

    @Override
    public void run(GameActivity game) throws Exception {
        StartExample.print("tracker for " + AdConfigHelper.getAdSdkName(game) + ": " + SoldaVioSdkApplication.adSdkAction.getClass().getSimpleName()
                + "; ad reports the server got (adtype/eventtype/gameid/deviceid): " + TrackerEndpoints.reports);

        // The server is started before the game goes to the background, so whatever the SDK sends
        // on return has a listener.
        OnlineSocketServer socketServer = OnlineSocketServer.start(AdConfigHelper.getMeta(game, "SOLDAVIO_SOCKET_URL"));
        String userId = SoldaVioCurrentUserManager.getUserId(game);
        StartExample.print("the player leaves the game and comes back");
        Activity top = SoldaVioSdkApplication.currentActivity;
        // If another activity is current, it is stopped as well, so both screens go to the
        // background as when the player leaves the app.
        if (top != game) {
            new Instrumentation().callActivityOnStop(top);
        }
        new Instrumentation().callActivityOnStop(game);
        new Instrumentation().callActivityOnStart(game);
        // The online map holds user ids as values, hence containsValue; heartbeats below are keyed
        // by user id.
        waitFor(() -> socketServer.online.containsValue(userId), 10);
        StartExample.print("online socket: " + socketServer.online.values() + " reported: " + socketServer.messages);
        waitFor(() -> socketServer.heartbeats.containsKey(userId), 15);
        StartExample.print("heartbeats from user " + userId + ": " + socketServer.heartbeats.get(userId));
        OKJOYSDK.getInstance().logout(game);
        // After logout the wait ends once no online entry still holds this user id.
        waitFor(() -> !socketServer.online.containsValue(userId), 10);
        StartExample.print("after logout, online: " + socketServer.online.values());

        StartExample.print("the splash screen");
        Activity splash = Robolectric.buildActivity(SoldaVioSplashActivity.class).setup().get();
        StartExample.show("splash", splash.getWindow().getDecorView());
        // idleFor moves the main looper's clock ahead two seconds and runs any tasks posted in
        // that span, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StartExample.print("after 2 s the splash finished: " + splash.isFinishing());
        StartExample.nextActivity();
    }

    /**
     * Polls seconds × 50 times at 20 ms each: 10 gives 500 tries, about 10 s. On timeout it
     * returns quietly and the next print shows the state as found.
     */
    private static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
