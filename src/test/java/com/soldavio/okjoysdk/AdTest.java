package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.ad.topon.SoldaVioTopOnAdManager;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.standin.AdEndpoints;
import com.windmill.sdk.WindMillAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Ads after login: the ad SDK's start (TopOn by default, Sigmob by setting), reward videos,
 * interstitials, placements that fail, and the no-ad setting.
 */
public class AdTest extends StandInTestBase {

    @Before
    public void configureAds() {
        // The game's placements on the back-end, and the ones each ad network knows.
        AdEndpoints.configure("1001", "1", "topon-app", "topon-key",
                "1/reward_gold/b_reward", "2/pause_screen/b_inter", "1/reward_lost/b_lost", "2/pause_lost/b_lost2");
        AdEndpoints.configure("1001", "13", "sigmob-app", "", "1/reward_gold/s_reward", "2/pause_screen/s_inter");
        ATSDK.knownPlacements.addAll(Arrays.asList("b_reward", "b_inter"));
        WindMillAd.knownPlacements.addAll(Arrays.asList("s_reward", "s_inter"));
        // Tests start on mobile; the preload tests switch to Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
    }

    /** The device's active network (Robolectric's has no type name; a device's always has one). */
    private static void network(int type, String name) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set through reflection because the factory above takes no name.
        ReflectionHelpers.setField(info, "mTypeName", name);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static void setting(String key, String value) {
        // Writes into the metadata of the package info Robolectric holds, where the SDK reads its
        // settings. The tests call it before startAndInit.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData.putString(key, value);
    }

    private static GameActivity loggedInWithAds() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        // Since adInit is the login's last callback, waiting for it means the login is complete.
        // The event list becomes the failure message.
        assertTrue(GameActivity.events.toString(), waitForEvent("adInit "));
        return game;
    }

    private static List<String> events(String prefix) {
        return GameActivity.events.stream().filter(e -> e.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void afterLoginTheTopOnSdkStartsWithTheBackEndsParameters() {
        loggedInWithAds();
        assertEquals("adInit onSuccess", event("adInit "));
        // The advParams request's type shows which ad network the SDK asked for; "1" when no
        // channel is set.
        assertEquals("1", server.last("info/advParams").get("type"));
    }

    @Test
    public void aRewardVideoOnAKnownPlacementRewardsThePlayer() {
        GameActivity game = loggedInWithAds();
        List<String> played = Arrays.asList("reward start reward_gold", "reward end reward_gold",
                "reward reward reward_gold", "reward closed reward_gold");
        OKJOYSDK.getInstance().showRewardAd(game, "reward_gold");
        assertTrue(GameActivity.events.toString(), waitForEvent("reward closed"));
        assertEquals(played, events("reward "));
        // On Wi-Fi the next ad is loaded when one closes; the next show plays it at once.
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        GameActivity.events.clear();
        OKJOYSDK.getInstance().showRewardAd(game, "reward_gold");
        assertTrue(GameActivity.events.toString(), waitForEvent("reward closed"));
        GameActivity.events.clear();
        OKJOYSDK.getInstance().showRewardAd(game, "reward_gold");
        assertEquals(played, events("reward "));
    }

    @Test
    public void anInterstitialOnAKnownPlacementPlaysAndCloses() {
        GameActivity game = loggedInWithAds();
        // Unlike the Sigmob sequence below, this one begins with a show event.
        List<String> played = Arrays.asList("interstitial show pause_screen", "interstitial start pause_screen",
                "interstitial end pause_screen", "interstitial close pause_screen");
        OKJOYSDK.getInstance().showInterstitialAd(game, "pause_screen");
        assertTrue(GameActivity.events.toString(), waitForEvent("interstitial close"));
        assertEquals(played, events("interstitial "));
        // On Wi-Fi the next ad is loaded when one closes; the next show plays it at once.
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        GameActivity.events.clear();
        OKJOYSDK.getInstance().showInterstitialAd(game, "pause_screen");
        assertTrue(GameActivity.events.toString(), waitForEvent("interstitial close"));
        GameActivity.events.clear();
        OKJOYSDK.getInstance().showInterstitialAd(game, "pause_screen");
        assertEquals(played, events("interstitial "));
    }

    @Test
    public void aRewardVideoAskedForBeforeTheAdSdkHasStartedFails() {
        GameActivity game = startAndInit();
        // As in a new process: TopOn has not been started yet.
        SoldaVioTopOnAdManager.setInitFlag(SoldaVioTopOnAdManager.getInstance(), false);
        SoldaVioTopOnAdManager.getInstance().errorMessage = null;
        OKJOYSDK.getInstance().showRewardAd(game, "reward_gold");
        assertTrue(GameActivity.events.toString(), waitForEvent("reward failed reward_gold"));
    }

    @Test
    public void unknownPlacementsFail() {
        GameActivity game = loggedInWithAds();
        // A code the back-end doesn't list for the game.
        OKJOYSDK.getInstance().showRewardAd(game, "no_such_code");
        // This message comes from the back-end lookup, before any ad network is asked.
        assertTrue(waitForEvent("reward failed no_such_code: 广告位Code无效"));
        // Listed by the back-end, but unknown to the ad network: the load fails.
        OKJOYSDK.getInstance().showRewardAd(game, "reward_lost");
        assertTrue(GameActivity.events.toString(), waitForEvent("reward failed reward_lost: 广告加载失败"));
        OKJOYSDK.getInstance().showInterstitialAd(game, "pause_lost");
        assertTrue(GameActivity.events.toString(), waitForEvent("interstitial failed pause_lost: 广告加载失败"));
        // No start event for either kind proves that each failure happened before anything played.
        assertTrue(events("reward start").isEmpty() && events("interstitial start").isEmpty());
    }

    @Test
    public void withTheNoAdSettingNothingIsLoadedOrShown() {
        setting("SOLDAVIO_NO_AD", "1");
        GameActivity game = startAndInit();
        // Remembering the request count limits the check below to requests made after init.
        int before = server.requests.size();
        enterNewPhoneLogin(game);
        assertTrue(waitForEvent("login onSuccess"));
        OKJOYSDK.getInstance().showRewardAd(game, "reward_gold");
        OKJOYSDK.getInstance().showInterstitialAd(game, "pause_screen");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GameActivity.events.toString(), events("adInit ").isEmpty()
                && events("reward ").isEmpty() && events("interstitial ").isEmpty());
        // The no-ad setting must stop even the fetch of ad parameters, not just the showing.
        assertFalse(server.requests.subList(before, server.requests.size()).stream()
                .anyMatch(r -> "advParams".equals(r.ac)));
    }

    @Test
    public void withTheSigmobSettingTheSigmobSdkPlaysTheAds() {
        // Channel 13 selects the Sigmob configuration registered in configureAds.
        setting("SOLDAVIO_AD_CHANNEL", "13");
        GameActivity game = loggedInWithAds();
        assertEquals("adInit onSuccess", event("adInit "));
        assertEquals("13", server.last("info/advParams").get("type"));
        OKJOYSDK.getInstance().showRewardAd(game, "reward_gold");
        assertTrue(GameActivity.events.toString(), waitForEvent("reward closed"));
        assertEquals(Arrays.asList("reward start reward_gold", "reward end reward_gold",
                "reward reward reward_gold", "reward closed reward_gold"), events("reward "));
        OKJOYSDK.getInstance().showInterstitialAd(game, "pause_screen");
        assertTrue(GameActivity.events.toString(), waitForEvent("interstitial close"));
        // Sigmob's interstitial reports no show event, only start, end and close.
        assertEquals(Arrays.asList("interstitial start pause_screen", "interstitial end pause_screen",
                "interstitial close pause_screen"), events("interstitial "));
    }
}
