package com.soldavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.standin.AdEndpoints;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Ads (-Djobs=ad): the back-end lists the game's placements and the ad network (TopOn, the
 * default) knows them; the player logs in (LoginJob), after which the SDK starts the ad SDK. The
 * game then shows a reward video, an interstitial, and a reward video at a placement nobody knows.
 */
public class AdJob implements StartExample.Job {

    @Override
    public void run(GameActivity game) throws Exception {
        StartExample.print("the back-end lists placements reward_gold and pause_screen for the game; TopOn knows them");
        AdEndpoints.configure("1001", "1", "topon-app", "topon-key", "1/reward_gold/b_reward", "2/pause_screen/b_inter");
        ATSDK.knownPlacements.addAll(Arrays.asList("b_reward", "b_inter"));
        // The device is on Wi-Fi (Robolectric's network has no type name).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        new LoginJob().run(game);
        waitFor("adInit ");

        StartExample.print("the game shows a reward video at reward_gold");
        OKJOYSDK.getInstance().showRewardAd(game, "reward_gold");
        waitFor("reward closed");
        StartExample.print("the game shows an interstitial at pause_screen");
        OKJOYSDK.getInstance().showInterstitialAd(game, "pause_screen");
        waitFor("interstitial close");
        StartExample.print("the game shows a reward video at reward_unknown");
        OKJOYSDK.getInstance().showRewardAd(game, "reward_unknown");
        waitFor("reward failed");
    }

    private static void waitFor(String prefix) throws InterruptedException {
        for (int i = 0; i < 500 && GameActivity.events.stream().noneMatch(e -> e.startsWith(prefix)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
