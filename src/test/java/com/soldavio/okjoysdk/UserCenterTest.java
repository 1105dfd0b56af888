/*
 * Drives the SDK's user center through the example game against the test server. Each test inits
 * and logs a user in, either with a new phone or as a registered account with no phone. It then
 * opens the center with OKJOYSDK.openUserCenter and taps its views by resource id name, checking
 * the game's event log, the shown fragment, toasts and the server's user records. openUserCenter
 * first drains the Activities the login left queued, so startedActivity picks up the center
 * itself. The helpers reach the account login and register screens from the main login screen and
 * fill them in as a player would.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;
import com.soldavio.standin.Users;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountLoginFragment;
import app.account.AccountRegisterFragment;
import app.account.LoginFragment;
import app.account.PhoneBindFragment;
import app.account.ProtocolFragment;
import soldavio.db.DatabaseManager;
import soldavio.fragment.CustomerServiceInfoFragment;
import soldavio.fragment.ModifyPasswordFragment;
import soldavio.fragment.UserCenterFragment;
import soldavio.login.SdkConfig;

public class UserCenterTest extends StandInTestBase {

    @Test
    public void userCenterFailsLoggedOutAndShowsTheAccountLoggedIn() {
        GameActivity game = startAndInit();
        // Before any login the center must not open; the game's listener gets onFailure instead.
        OKJOYSDK.getInstance().openUserCenter(game);
        assertTrue(waitForEvent("userCenter onFailure"));

        loginNewUser(game);
        Activity center = openUserCenter(game);
        // contains needs the exact text, unlike waitForEvent's prefix match; the callback has
        // already run by the time startedActivity returns.
        assertTrue(GameActivity.events.contains("userCenter onSuccess"));
        // The account line must show the user name the server holds for the id the game was given
        // at login.
        String name = Users.byId(userId()).userName;
        assertEquals("当前账号：" + name, ((TextView) view(center, "accountTextView")).getText().toString());

        // Back both closes the center and tells the game through onClosed.
        tap(view(center, "backButton"));
        assertTrue(center.isFinishing());
        assertTrue(GameActivity.events.contains("userCenter onClosed"));
    }

    @Test
    public void helpOpensTheUserAgreementAndThePrivacyPolicy() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        Activity center = openUserCenter(game);
        // The help button brings up the entries the next taps use: agreement, privacy and customer
        // service.
        tap(view(center, "helpButton"));

        tap(view(center, "userAgreementButton"));
        assertTrue(waitFor(() -> shownFragment(center) instanceof ProtocolFragment));
        // The page URL carries the example game's id, 1001, as its gameid query.
        assertEquals("https://sdk.gamesdk.example/protocol.html?gameid=1001", loadedUrl(center));

        // The first protocol page is closed before the privacy button is tapped, and both buttons
        // open the same ProtocolFragment type.
        tap(view(center, "closeButton"));
        tap(view(center, "privacyAgreementButton"));
        assertTrue(waitFor(() -> shownFragment(center) instanceof ProtocolFragment));
        assertEquals("https://sdk.gamesdk.example/policy.html?gameid=1001", loadedUrl(center));
    }

    @Test
    public void customerServiceListsTheEntriesAndLongPressCopiesOne() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        Activity center = openUserCenter(game);
        tap(view(center, "helpButton"));
        tap(view(center, "customServiceButton"));
        assertTrue(waitFor(() -> shownFragment(center) instanceof CustomerServiceInfoFragment));

        ListView list = ((CustomerServiceInfoFragment) shownFragment(center)).listView;
        // The server sends exactly two entries; row 1 is the phone line checked below.
        assertEquals(2, list.getAdapter().getCount());
        // The back-end gives the QQ number as a JSON number.
        assertEquals("800012345", ((TextView) view(list.getAdapter().getView(0, null, list), "contentTextView")).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("客服电话", ((TextView) view(row, "titleTextView")).getText().toString());
        assertEquals("400-000-1234", ((TextView) view(row, "contentTextView")).getText().toString());

        // Calls the long-press listener directly for row 1; the row's content text must land on
        // the clipboard.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("400-000-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bindingAPhoneRefusesAWrongCodeAndTakesTheRightOne() {
        GameActivity game = startAndInit();
        // A registered account has no phone, which the next steps depend on.
        String name = registerNewAccount(game, "123456");
        Activity center = openUserCenter(game);
        // Changing the password needs a bound phone.
        tap(view(center, "modifyPwdButton"));
        assertEquals("修改密码需要先绑定手机号", ShadowToast.getTextOfLatestToast());
        // A refused password change leaves the center's main screen in place.
        assertTrue(shownFragment(center) instanceof UserCenterFragment);

        tap(view(center, "bindingPhoneButton"));
        PhoneBindFragment bind = (PhoneBindFragment) shownFragment(center);
        String phone = newPhone();
        bind.phoneEditText.setText(phone);
        // The code field's right button asks the server to send a code; Users.codeFor stays null
        // until the server has issued one, hence the polling.
        tap(bind.codeEditText.rightButton);
        assertTrue(waitFor(() -> Users.codeFor(phone) != null));
        String code = Users.codeFor(phone);

        // Picks a code surely different from the real one: "111111" if the real code is "000000",
        // else "000000".
        bind.codeEditText.setText(code.equals("000000") ? "111111" : "000000");
        tap(bind.nextButton);
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("绑定手机号失败")));
        // After the refusal the server still holds an empty phone for the account.
        assertEquals("", Users.byName(name).phone);

        bind.codeEditText.setText(code);
        tap(bind.nextButton);
        // On success the center returns to its main screen, and both the server record and the
        // local current user carry the new phone.
        assertTrue(waitFor(() -> shownFragment(center) instanceof UserCenterFragment));
        assertEquals(phone, Users.byName(name).phone);
        assertEquals(phone, SoldaVioCurrentUserManager.getUser(center).getPhone());
        // A bound phone is shown instead of the bind screen.
        tap(view(center, "bindingPhoneButton"));
        assertEquals("已绑定手机号：" + phone, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangedPasswordWorksAtTheNextLogin() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        String phone = Users.byId(userId()).phone;
        Activity center = openUserCenter(game);
        tap(view(center, "modifyPwdButton"));
        ModifyPasswordFragment modify = (ModifyPasswordFragment) shownFragment(center);
        // The modify screen fills in the phone the logged-in user is bound to.
        assertEquals(phone, modify.phoneInput.getText());
        tap(modify.codeInput.rightButton);
        assertTrue(waitFor(() -> Users.codeFor(phone) != null));
        // The code for a password change is sent with SMS type "find".
        assertEquals("find", server.last("sms/send").get("type"));
        modify.codeInput.setText(Users.codeFor(phone));
        modify.passwordInput.setText("newpass1");
        modify.repeatPasswordInput.setText("newpass1");
        tap(modify.sureButton);
        assertTrue(waitFor(() -> shownFragment(center) instanceof UserCenterFragment));

        OKJOYSDK.getInstance().logout(game);
        // Cleared so that waitForEvent below cannot match the first login's onSuccess.
        GameActivity.events.clear();
        // The bound phone number works as the account name in the account login.
        loginWithAccount(game, phone, "newpass1");
        assertTrue(waitForEvent("login onSuccess"));
    }

    @Test
    public void logoutFromTheUserCenterCallsTheListenerAndTheNextLoginShowsTheScreen() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        Activity center = openUserCenter(game);
        tap(view(center, "logoutButton"));
        // Logout asks for confirmation in a dialog; its sureButton confirms.
        tap(view(latestDialog(), "sureButton"));

        assertTrue(waitForEvent("logout onSuccess"));
        assertTrue(center.isFinishing());
        // Logging out clears the SDK's logged-in flag and the stored current user.
        assertFalse(SdkConfig.isLoggedIn);
        assertNull(SoldaVioCurrentUserManager.getUser(game));

        // After logout, login opens the SDK login screen with its main LoginFragment.
        OKJOYSDK.getInstance().login(game);
        Activity screen = startedActivity();
        assertTrue(screen instanceof SoldaVioLoginActivity);
        assertTrue(shownFragment(screen) instanceof LoginFragment);
    }

    @Test
    public void closingAccountSwitchingHidesTheSwitchButton() {
        GameActivity game = startAndInit();
        // Set before login; the center then hides logoutButton, which serves as the switch-account
        // entry.
        OKJOYSDK.getInstance().setSdkAccountChangeClose(game, true);
        loginNewUser(game);
        Activity center = openUserCenter(game);
        assertEquals(View.GONE, view(center, "logoutButton").getVisibility());
    }

    private static Activity openUserCenter(GameActivity game) {
        // Empties Robolectric's queue of started Activities so that startedActivity below returns
        // the center and not one left by the login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Activities the login started before.
        }
        OKJOYSDK.getInstance().openUserCenter(game);
        Activity center = startedActivity();
        assertTrue(center instanceof SoldaVioUserCenterActivity);
        return center;
    }

    private static String userId() {
        return event("login onSuccess").replaceAll(".*userId=(\\S+).*", "$1");
    }

    private static String loadedUrl(Activity activity) {
        // Reads the URL the protocol page's WebView last loaded, through its Robolectric shadow.
        return shadowOf(((ProtocolFragment) shownFragment(activity)).webView).getLastLoadedUrl();
    }

    private static View view(View root, String idName) {
        // Looks the id up by name in the app's package through the view's own resources, so it
        // also works on list rows built outside any Activity.
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    /** The login screen's account login, as a player reaches it. */
    private static AccountLoginFragment openAccountLogin(GameActivity game) {
        // The SDK's database helper is a static singleton closed with the previous test's
        // Application; clearing it lets the SDK open a new one.
        DatabaseManager.instance = null;
        OKJOYSDK.getInstance().login(game);
        Activity screen = startedActivity();
        LoginFragment main = (LoginFragment) screen.getFragmentManager().findFragmentByTag("kLoginWayFragment");
        main.agreementTextView.agreeButton.performClick();
        // The account button swaps the content frame to the account login fragment, which
        // shownFragment then returns.
        tap(main.accountButton);
        return (AccountLoginFragment) shownFragment(screen);
    }

    private static void loginWithAccount(GameActivity game, String name, String password) {
        AccountLoginFragment login = openAccountLogin(game);
        login.accountEditText.setText(name);
        login.passwordEditText.setText(password);
        tap(login.loginButton);
    }

    /** Registers a new account (no phone bound) through the login screen; returns its name. */
    private static String registerNewAccount(GameActivity game, String password) {
        AccountLoginFragment login = openAccountLogin(game);
        Spanned text = (Spanned) login.registerTextView.getText();
        // The register link is a ClickableSpan inside the text, so the test clicks the first span
        // directly, then idles the looper so the fragment switch runs.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(login.registerTextView);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AccountRegisterFragment register = (AccountRegisterFragment) shownFragment(login.getActivity());
        // Keeps the last 8 digits of nanoTime, e.g. 123456789012 gives "u56789012", so names
        // differ between tests.
        String name = "u" + System.nanoTime() % 100000000;
        register.accountEditText.setText(name);
        register.passwordEditText.setText(password);
        tap(register.sureButton);
        // A successful registration logs the new account in, so its sign of success is the game's
        // login onSuccess.
        if (!waitForEvent("login onSuccess")) {
            throw new AssertionError("register did not log in: " + GameActivity.events);
        }
        return name;
    }
}
