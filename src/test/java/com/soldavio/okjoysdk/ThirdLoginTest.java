/*
 * Tests the login screen's three third-party sign-ins (WeChat, QQ, TapTap) end to end against the
 * test server. Each test inits the example game, opens the login screen through OKJOYSDK.login and
 * ticks the agreement, then drives one provider. It reads the outcome from the game's event log
 * and the server's last "user/thirdLogin" request. Provider answers are steered through static
 * switches on the provider classes (WXAPIFactory.nextErrCode, TapLoginHelper.nextAnswer), and the
 * server's per-game settings are shared, so freshState clears them around every test.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.login.third.wx.WXEntryActivity;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.standin.InitEndpoints;
import com.soldavio.standin.Users;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.account.LoginFragment;
import soldavio.db.DatabaseManager;

public class ThirdLoginTest extends StandInTestBase {

    /**
     * Runs on both sides of each test, so recorded requests or game settings edited by one test
     * cannot reach the next, whatever order JUnit picks.
     */
    @Before
    @After
    public void freshState() {
        // The previous test's database helper is closed; clearing the singleton lets the SDK
        // create a new one for this test.
        DatabaseManager.instance = null;
        // server.last reads the latest recorded request for a path, so after this a null from
        // last("user/thirdLogin") means this test sent none.
        server.requests.clear();
        // The game's settings on the stand-in (app ids included) start as made.
        InitEndpoints.games.remove("1001");
    }

    @Test
    public void weChatSignsInThroughTheEntryActivity() {
        GameActivity game = startAndInit();
        LoginFragment main = loginScreen(game);
        tap(main.wxButton);
        // The WeChat tap makes the SDK start its entry Activity; the test creates it from that
        // exact intent, and the login completes only after that Activity is set up.
        Intent toEntry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, toEntry).setup().get();
        assertTrue(waitForEvent("login onSuccess"));
        // The thirdLogin request's "code" field carries the open id, and Users.byOpenId is keyed
        // as "type/openId", so the game must have got that user's id.
        assertEquals("wx", server.last("user/thirdLogin").get("type"));
        assertEquals(Users.byOpenId("wx/" + server.last("user/thirdLogin").get("code")).userId, userId());
        assertTrue(entry.isFinishing() && main.getActivity().isFinishing());
    }

    @Test
    public void qqSignsInWithTheResultTheLoginScreenGets() {
        GameActivity game = startAndInit();
        LoginFragment main = loginScreen(game);
        tap(main.qqButton);
        Activity screen = main.getActivity();
        // QQ answers through the login screen's activity result: feeding RESULT_OK with an empty
        // Intent back for the intent it started is what lets the sign-in go on.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(waitForEvent("login onSuccess"));
        String openId = server.last("user/thirdLogin").get("code");
        assertEquals(Users.byOpenId("qq/" + openId).userId, userId());
    }

    @Test
    public void tapTapSignInKeepsTheTapTapOpenId() {
        GameActivity game = startAndInit();
        LoginFragment main = loginScreen(game);
        tap(main.tapButton);
        assertTrue(waitForEvent("login onSuccess"));
        // TapTap needs no second Activity; its request is told apart by typeversion "2", and the
        // profile's openid must end up on the stored current user.
        assertEquals("2", server.last("user/thirdLogin").get("typeversion"));
        assertEquals(TapLoginHelper.getCurrentProfile().getOpenid(), SoldaVioCurrentUserManager.getUser(game).getTapOpenId());
        assertEquals(SoldaVioCurrentUserManager.getUser(game).getUserId(), userId());
    }

    @Test
    public void aCancelledSignInShowsTheCancelMessageAndLogsNoOneIn() {
        GameActivity game = startAndInit();
        LoginFragment main = loginScreen(game);
        Activity screen = main.getActivity();
        String cancelled = SoldaVioResourcesUtil.getString(screen, "joy_string_tips_login_cancel");

        // Makes the next WeChat response a user cancel, so the entry Activity built below delivers
        // the cancel instead of a code.
        WXAPIFactory.nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        tap(main.wxButton);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertToast(screen, "joy_string_tips_wechart_login_failed", cancelled);

        tap(main.qqButton);
        // QQ's cancel comes back as RESULT_CANCELED with no data Intent.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertToast(screen, "joy_string_tips_qq_login_failed", cancelled);

        TapLoginHelper.nextAnswer = TapLoginHelper.ANSWER_CANCEL;
        tap(main.tapButton);
        assertToast(screen, "joy_string_tips_taptap_login_failed", cancelled);

        // None of the three cancels may reach the server, fire any "login ..." callback to the
        // game, or close the login screen.
        assertNull(server.last("user/thirdLogin"));
        assertNull(event("login "));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void onlyTheSignInsWhoseAppIdsTheServerGivesAreShown() {
        InitEndpoints.Game settings = InitEndpoints.game("1001");
        // Blanked before startAndInit, so the game settings the server answers init with already
        // lack these ids.
        settings.wxAppId = "";
        settings.tapClientToken = "";
        GameActivity game = startAndInit();
        LoginFragment main = loginScreen(game);
        assertEquals(View.GONE, main.wxButton.getVisibility());
        assertEquals(View.VISIBLE, main.qqButton.getVisibility());
        assertEquals(View.GONE, main.tapButton.getVisibility());
    }

    /** The game calls login; the SDK opens its login screen, where the player ticks the agreement. */
    private static LoginFragment loginScreen(GameActivity game) {
        OKJOYSDK.getInstance().login(game);
        // startedActivity takes the next Activity the SDK started, which here is the login screen
        // opened by login above.
        LoginFragment main = (LoginFragment) shownFragment(startedActivity());
        main.agreementTextView.agreeButton.performClick();
        return main;
    }

    private static void assertToast(Activity screen, String failedName, String cancelled) {
        // String.valueOf turns a missing toast into "null", so the assertion fails with that text
        // instead of a NullPointerException.
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        // The toast must begin with the provider's own failure text and end with the shared cancel
        // text.
        assertTrue(toast, toast.startsWith(SoldaVioResourcesUtil.getString(screen, failedName)));
        assertTrue(toast, toast.endsWith(cancelled));
    }

    private static String userId() {
        // Keeps the non-space run after "userId=" in the first "login onSuccess" event, e.g.
        // "login onSuccess userId=42 token=x" gives "42"; with no such event this throws, and with
        // no "userId=" the whole event text comes back unchanged.
        return event("login onSuccess").replaceAll(".*userId=(\\S+).*", "$1");
    }
}
