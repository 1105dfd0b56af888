/*
 * Drives the login screen that OKJOYSDK.login opens, plus the saved-token login that skips it.
 * Tests cover the agreement gate, phone-code login, registration and password login, field checks,
 * an expired token and the saved-phone list. Each test starts and inits a game, sets field text
 * and taps buttons on the fragments the login activity shows. Results are read from toasts, the
 * login event in GameActivity.events and the users the server keeps in Users. The database
 * singleton and the server's request log are reset before each test so that saved users and
 * requests from earlier tests don't count.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.standin.Users;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountLoginFragment;
import app.account.AccountRegisterFragment;
import app.account.LoginFragment;
import app.account.PhoneCodeLoginFragment;
import soldavio.db.DatabaseManager;
import soldavio.login.SdkConfig;

public class LoginTest extends StandInTestBase {

    @Before
    public void freshState() {
        DatabaseManager.instance = null;
        server.requests.clear();
    }

    @Test
    public void loginOpensTheScreenWhichWantsTheAgreementFirst() {
        GameActivity game = startAndInit();
        OKJOYSDK.getInstance().login(game);
        Activity screen = startedActivity();
        assertTrue(screen instanceof SoldaVioLoginActivity);
        LoginFragment main = (LoginFragment) shownFragment(screen);
        // The agreement starts unticked, so asking for a code only shows a toast and no sms/send
        // request is made.
        assertFalse(main.agreementTextView.isAgree());
        type(main.phoneEditText.getEditText(), newPhone());
        tap(main.codeButton);
        assertEquals(string(screen, "joy_string_tips_login_agree_agreement"), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("sms/send"));
    }

    @Test
    public void phoneCodeLoginRefusesAWrongCodeAndTakesTheRightOne() {
        GameActivity game = startAndInit();
        OKJOYSDK.getInstance().login(game);
        Activity screen = startedActivity();
        LoginFragment main = (LoginFragment) shownFragment(screen);
        // Ticking the agreement lets the code button send the SMS and move on to the code screen.
        main.agreementTextView.agreeButton.performClick();
        String phone = newPhone();
        type(main.phoneEditText.getEditText(), phone);
        tap(main.codeButton);
        waitFor(() -> shownFragment(screen) instanceof PhoneCodeLoginFragment);
        PhoneCodeLoginFragment codeScreen = (PhoneCodeLoginFragment) shownFragment(screen);
        // Users.codeFor gives the code the server issued; the wrong guess is another six digits,
        // 111111 when the real code is 000000.
        String code = Users.codeFor(phone);
        type(codeScreen.codeEditText.getEditText(), code.equals("000000") ? "111111" : "000000");
        tap(codeScreen.nextButton);
        // The failure toast starts with the screen's own text, followed by the server's message.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误"));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(string(screen, "joy_string_tips_phone_login_failed")));
        type(codeScreen.codeEditText.getEditText(), code);
        tap(codeScreen.nextButton);
        assertTrue(waitForEvent("login onSuccess"));
        // The server's user with the logged-in id must hold the phone number that was typed.
        assertEquals(phone, Users.byId(userId()).phone);
    }

    @Test
    public void registerThenLoginBringsTheUserIdAndToken() {
        GameActivity game = startAndInit();
        // A name unique per run, from the characters of a fresh phone number after the fifth.
        String name = "player" + newPhone().substring(5);
        register(game, name, "secret123");
        assertTrue(waitForEvent("login onSuccess"));
        Users.User user = Users.byName(name);
        assertEquals(user.userId, userId());
        // The token stored on the device must equal the one the server issued at registration.
        assertEquals(user.token, SoldaVioCurrentUserManager.getUser(game).getToken());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        GameActivity game = startAndInit();
        String name = "player" + newPhone().substring(5);
        register(game, name, "secret123");
        waitForEvent("login onSuccess");
        // The first login ends by fetching the user's phone and saving the user again; let that
        // land before the next login, or the saved user is taken for a token login.
        waitFor(() -> server.last("user/info") != null);
        // The condition turns true about 500 ms later, so this waitFor acts as a pause.
        long settle = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settle);
        GameActivity.events.clear();
        AccountLoginFragment account = accountScreen(game);
        type(account.accountEditText.getEditText(), name);
        // One character off from the registered password.
        type(account.passwordEditText.getEditText(), "secret124");
        tap(account.loginButton);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("密码错误"));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(string(game, "joy_string_tips_account_login_failed")));
        type(account.passwordEditText.getEditText(), "secret123");
        tap(account.loginButton);
        assertTrue(waitForEvent("login onSuccess"));
        assertEquals(Users.byName(name).userId, userId());
    }

    @Test
    public void emptyOrShortFieldsShowTheScreensOwnMessage() {
        GameActivity game = startAndInit();
        AccountLoginFragment account = accountScreen(game);
        // Each tap checks one rule in turn: empty account, empty password, then a five-character
        // password below the minimum; none of them sends user/login.
        tap(account.loginButton);
        assertEquals(string(game, "joy_string_tips_account_cannot_be_empty"), ShadowToast.getTextOfLatestToast());
        type(account.accountEditText.getEditText(), "someone");
        tap(account.loginButton);
        assertEquals(string(game, "joy_string_tips_password_cannot_be_empty"), ShadowToast.getTextOfLatestToast());
        type(account.passwordEditText.getEditText(), "12345");
        tap(account.loginButton);
        assertEquals(string(game, "joy_string_tips_passwrod_min_length"), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("user/login"));
    }

    @Test
    public void theNextLoginUsesTheTokenWithoutTheScreen() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        String userId = userId();
        String token = Users.byId(userId).token;
        GameActivity.events.clear();
        // The game starts again: the process's login state is gone, the stored user stays.
        SdkConfig.isLoggedIn = false;
        OKJOYSDK.getInstance().login(game);
        assertTrue(waitForEvent("login onSuccess"));
        assertEquals(userId, userId());
        // The tokenLogin request must carry the stored token, and no login screen may be started.
        assertEquals(token, server.last("user/tokenLogin").get("token"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTokenNoLongerValidOpensTheScreenAndForgetsTheUser() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        // The user logged in elsewhere since: the server has given out another token.
        Users.newToken(Users.byId(userId()));
        GameActivity.events.clear();
        SdkConfig.isLoggedIn = false;
        OKJOYSDK.getInstance().login(game);
        assertTrue(startedActivity() instanceof SoldaVioLoginActivity);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The stored user is removed, and no login event reaches the game.
        assertNull(SoldaVioCurrentUserManager.getUser(game));
        assertTrue(GameActivity.events.isEmpty());
    }

    @Test
    public void theLoginHistoryListShowsTheSavedPhones() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        String phone = Users.byId(userId()).phone;
        OKJOYSDK.getInstance().login(game);
        LoginFragment main = (LoginFragment) shownFragment(startedActivity());
        // The phone saved by the first login makes the field's right button visible; tapping it
        // opens a list with that one phone.
        assertEquals(View.VISIBLE, main.phoneEditText.rightButton.getVisibility());
        tap(main.phoneEditText.rightButton);
        assertEquals(View.VISIBLE, main.phoneListView.getVisibility());
        assertEquals(1, main.phoneListView.getAdapter().getCount());
        View row = main.phoneListView.getAdapter().getView(0, null, main.phoneListView);
        assertEquals(phone, ((TextView) row.findViewById(SoldaVioResourcesUtil.getId(game, "textView"))).getText().toString());
        // Choosing the row copies the phone into the field and hides the list.
        main.phoneListView.performItemClick(null, 0, 0);
        assertEquals(phone, main.phoneEditText.getEditText().getText().toString());
        assertEquals(View.GONE, main.phoneListView.getVisibility());
    }

    /** Opens the login screen, ticks the agreement and goes to the account screen. */
    private static AccountLoginFragment accountScreen(GameActivity game) {
        OKJOYSDK.getInstance().login(game);
        Activity screen = startedActivity();
        LoginFragment main = (LoginFragment) shownFragment(screen);
        main.agreementTextView.agreeButton.performClick();
        tap(main.accountButton);
        // The fragment switch is waited for before the cast.
        waitFor(() -> shownFragment(screen) instanceof AccountLoginFragment);
        return (AccountLoginFragment) shownFragment(screen);
    }

    /** Registers through the register screen, reached by the account screen's (hidden) register link. */
    private static void register(GameActivity game, String name, String password) {
        AccountLoginFragment account = accountScreen(game);
        Activity screen = account.getActivity();
        Spanned link = (Spanned) account.registerTextView.getText();
        // The register link is a ClickableSpan inside the text, so it is clicked by calling the
        // first span's onClick directly.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(account.registerTextView);
        waitFor(() -> shownFragment(screen) instanceof AccountRegisterFragment);
        AccountRegisterFragment registerScreen = (AccountRegisterFragment) shownFragment(screen);
        type(registerScreen.accountEditText.getEditText(), name);
        type(registerScreen.passwordEditText.getEditText(), password);
        tap(registerScreen.sureButton);
    }

    private static void type(android.widget.EditText field, String text) {
        field.setText(text);
    }

    private static String userId() {
        // Takes the text after "userId=" up to the next whitespace, e.g. "... userId=42 token=x"
        // gives "42".
        return event("login onSuccess").replaceAll(".*userId=(\\S+).*", "$1");
    }

    private static String string(Activity activity, String name) {
        return SoldaVioResourcesUtil.getString(activity, name);
    }
}
