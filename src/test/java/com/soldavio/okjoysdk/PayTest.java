/*
 * Drives the SDK's payment flow end to end through the game activity under Robolectric. The tests
 * check the requests the server records, the screens and dialogs shown, and the pay callbacks the
 * game logs as events. Helpers build one fixed pay model, open the cashier fragment, pick a pay
 * type by feeding an okgamepay: URL to the web view's client, and hand off to a wallet URL. Each
 * helper asserts before it returns, so the next step starts from a known screen. Tests share
 * static state: the server's request log, GameActivity.events, and the SdkConfig and
 * OrderRepairManager fields reset before each test.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.standin.PayEndpoints;
import com.soldavio.standin.StandInServer;
import com.soldavio.standin.Users;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import soldavio.common.SignUtil;
import soldavio.login.SdkConfig;
import soldavio.order.OrderRepairManager;
import soldavio.order.OrderVerifyDao;
import soldavio.pay.PayCenterFragment;
import soldavio.pay.PaymentWebFragment;

/**
 * Uses the server field and the start, login, wait and event helpers of StandInTestBase. Every
 * test begins by starting its own game through startAndInit, directly or through loggedInGame.
 */
public class PayTest extends StandInTestBase {

    /**
     * Runs before every test. The publish flag switches pay to the
     * confirm-then-authentication-order path seen in the publication test, so it must start false
     * here. Any order-repair progress dialog left by an earlier test is dropped.
     */
    @Before
    public void resetPay() {
        SdkConfig.isPublishVersion = false;
        OrderRepairManager.progressDialog = null;
    }

    /**
     * Every pay test except the logged-out one needs a session, so this starts and inits the game
     * and logs a newly created user in before returning the activity.
     */
    private static GameActivity loggedInGame() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        return game;
    }

    /**
     * Reads the SDK's text by resource name, so assertions follow whatever the resources hold
     * instead of copying the wording.
     */
    private static String string(Context context, String name) {
        return SoldaVioResourcesUtil.getString(context, name);
    }

    /**
     * Always sends product gem_60 and the same role fields; only the order id and role id vary
     * between callers. The order id goes both into the model and into the pay call's own argument.
     */
    private static void pay(GameActivity game, String orderId, String roleId) {
        SoldaVioSdkPayModel m = new SoldaVioSdkPayModel();
        m.setOrderId(orderId);
        m.setProductId("gem_60");
        m.setProductName("60钻石");
        m.setProductDesc("一袋钻石");
        m.setRoleId(roleId);
        m.setRoleName("勇者");
        m.setRoleLevel("10");
        m.setServerId("s1");
        m.setServerName("一区");
        m.setExtraInfo("0");
        OKJOYSDK.getInstance().pay(game, orderId, m);
    }

    /** The game pays; after the product query the cashier screen opens. */
    private static PayCenterFragment openCashier(GameActivity game, String orderId) {
        pay(game, orderId, "r1");
        // The SDK only starts SoldaVioPayActivity after the product query succeeds, and the first
        // fragment it shows is the cashier.
        Activity screen = startedActivity();
        assertTrue(screen instanceof SoldaVioPayActivity);
        return (PayCenterFragment) shownFragment(screen);
    }

    /** The cashier page navigates to okgamepay:<payType>, as its pay buttons do. */
    private static PaymentWebFragment choosePayType(PayCenterFragment cashier, String payType) {
        // A true result means the SDK consumed the okgamepay: scheme itself. The order request
        // runs asynchronously, so the payment fragment is awaited instead of read at once.
        assertTrue(navigate(cashier.webView, "okgamepay:" + payType));
        assertTrue(waitFor(() -> shownFragment(cashier.getActivity()) instanceof PaymentWebFragment));
        return (PaymentWebFragment) shownFragment(cashier.getActivity());
    }

    /** The payment page hands over to the WeChat app, which the SDK opens. */
    private static String payInWeChat(PaymentWebFragment page) {
        // The SDK order id comes from the order response kept on the page. Using it as the
        // prepayid lets the test match the started intent, and later status queries, to this
        // order.
        String cno = page.payInfo.getData().getSdkOrderId();
        assertTrue(navigate(page.webView, "weixin://wap/pay?prepayid=" + cno));
        // The SDK must start an activity whose data is exactly the wallet URL. Taking the next
        // started activity here also keeps it out of any later started-activity checks.
        assertEquals("weixin://wap/pay?prepayid=" + cno,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        return cno;
    }

    private static boolean navigate(WebView webView, String url) {
        // Calls the client the SDK set on the WebView instead of loading the URL. No page load is
        // needed, and the boolean shows whether the SDK intercepted the URL.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private static long statusQueries(String cno) {
        // Counts every recorded status request for this order id, so a test can assert an exact
        // number of polls: 1 right after closing the page and 2 after the 5 s retry.
        return server.requests.stream().filter(r -> "status".equals(r.ac) && cno.equals(r.get("cno"))).count();
    }

    @Test
    public void payWhileLoggedOutFailsWithTheSdksMessage() {
        // The game is initialised but nobody is logged in. Pay fails at once with the pay-failed
        // text directly followed by the not-logged-in text, with no separator between them.
        GameActivity game = startAndInit();
        pay(game, "g1", "r1");
        assertEquals("pay onFailure: g1 " + string(game, "joy_string_tips_pay_failed") + string(game, "joy_string_tips_not_logged_in"),
                event("pay "));
    }

    @Test
    public void aCashierRecreatedOnRotationStaysOneScreenWithTheOrder() {
        GameActivity game = loggedInGame();
        pay(game, "g-rot", "r1");
        Intent[] intent = new Intent[1];
        // The started intent is captured through the one-slot array, because the lambda cannot
        // assign a local. It is then replayed into a controller the test owns, so recreate can be
        // driven directly.
        assertTrue(waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        ActivityController<SoldaVioPayActivity> screen = Robolectric.buildActivity(SoldaVioPayActivity.class, intent[0]).setup();
        // Recreation must restore the cashier without adding a second copy: exactly one fragment
        // remains, and it still holds order g-rot.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = screen.get().getFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertEquals("g-rot", ((PayCenterFragment) shown.get(0)).payModel.getOrderId());
    }

    @Test
    public void aMissingRoleIdOrAnUnknownProductFailsBeforeTheCashier() {
        GameActivity game = loggedInGame();
        // An empty role id is refused locally with the role-id message, before any product query.
        pay(game, "g2", "");
        assertEquals("pay onFailure: g2 " + string(game, "joy_string_tips_pay_failed") + string(game, "joy_string_tips_role_id_cannot_be_empty"),
                event("pay "));
        GameActivity.events.clear();
        SoldaVioSdkPayModel m = new SoldaVioSdkPayModel();
        m.setProductId("gem_unknown");
        m.setOrderId("g3");
        m.setRoleId("r1");
        m.setRoleName("勇者");
        m.setServerId("s1");
        m.setServerName("一区");
        m.setExtraInfo("x");
        // gem_unknown passes the local checks and fails on the product query. The server's message
        // ends both the callback and the toast, and no cashier activity is started.
        OKJOYSDK.getInstance().pay(game, "g3", m);
        assertTrue(waitForEvent("pay onFailure: g3 商品不存在"));
        assertEquals(string(game, "joy_string_tips_product_query_failed") + "商品不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aValidPayOpensTheCashierOnTheUrlBuiltFromTheOrder() throws Exception {
        GameActivity game = loggedInGame();
        PayCenterFragment cashier = openCashier(game, "g4");
        // param joins the gameid the product request sent with the product id; with gameid 1001 it
        // is 1001_gem_60.
        String param = server.last("pay/product").get("gameid") + "_gem_60";
        // The signature covers client version, param, price, description, name and method name
        // concatenated in this order. If the cashier query values change without this order
        // changing, the URL no longer matches.
        String sign = SignUtil.sign("v1.7.5" + param + "6.00" + "一袋钻石" + "60钻石" + "PayApi.webPayViewNew");
        assertEquals("https://pay.example/?productDesc=" + URLEncoder.encode("一袋钻石", "utf-8") + "&s=PayApi.webPayViewNew&param=" + param
                        + "&price=6.00&clineVersion=v1.7.5&productName=" + URLEncoder.encode("60钻石", "utf-8") + "&sign=" + sign,
                shadowOf(cashier.webView).getLastLoadedUrl());
    }

    @Test
    public void choosingAPayTypeCreatesTheOrderAndOpensThePaymentPage() {
        GameActivity game = loggedInGame();
        PaymentWebFragment page = choosePayType(openCashier(game, "g5"), "wxpay");
        StandInServer.Request order = server.last("pay/order");
        // The order request carries the current user id as rid and the chosen pay type. Its
        // productid is 1001, taken from the product query, not the game's gem_60; the game's own
        // order id travels as gamecno.
        assertEquals(SoldaVioCurrentUserManager.getUserId(game), order.get("rid"));
        assertEquals("wxpay", order.get("paytype"));
        assertEquals("1001", order.get("productid"));
        assertEquals("g5", order.get("gamecno"));
        assertEquals("r1", order.get("roleid"));
        String cno = page.payInfo.getData().getSdkOrderId();
        // The payment page loads the pay URL built from the SDK order id and the pay type.
        assertEquals("https://pay.example/pay/?cno=" + cno + "&paytype=wxpay", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void closingThePaymentPageQueriesTheStatusWhichIsUnpaid() {
        GameActivity game = loggedInGame();
        PaymentWebFragment page = choosePayType(openCashier(game, "g6"), "wxpay");
        // The wallet hand-off comes before the close on purpose: in the leaving test, a page
        // closed without it sends no status query at all.
        String cno = payInWeChat(page);
        page.closeButton.performClick();
        // Exactly one query follows the close, and its first unpaid answer does not report
        // anything to the game yet.
        assertTrue(waitFor(() -> statusQueries(cno) == 1));
        assertNull(event("pay "));
        // The first unpaid answer is asked again 5 s later; the second one ends the pay.
        runTaskPostedFor(Duration.ofSeconds(5));
        assertTrue(waitForEvent("pay "));
        assertEquals("pay onFailure: g6 用户未支付", event("pay "));
        assertEquals(2, statusQueries(cno));
        assertEquals(string(game, "joy_string_tips_did_no_pay"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderThatIsPaidReportsSuccess() {
        GameActivity game = loggedInGame();
        PaymentWebFragment page = choosePayType(openCashier(game, "g7"), "wxpay");
        String cno = payInWeChat(page);
        // The server is told the order is paid before the page reports success, so whatever check
        // follows finds it paid.
        PayEndpoints.markPaid(cno);
        assertTrue(navigate(page.webView, "okgamepayover:success"));
        assertTrue(waitForEvent("pay "));
        assertEquals("pay onSuccess: g7 支付成功", event("pay "));
        // No verify record is left for a paid order, so a later login has nothing to query again
        // for it.
        assertNull(OrderVerifyDao.findBySdkOrderId(game, cno));
    }

    @Test
    public void afterANewLoginAnUnfinishedOrderIsQueriedAgain() {
        GameActivity game = loggedInGame();
        String cno = payInWeChat(choosePayType(openCashier(game, "g8"), "wxpay"));
        // The game is closed while the player is in WeChat; it starts again and logs in by token.
        GameActivity.events.clear();
        // Clearing the login flag and calling login again acts as the restart. The unfinished
        // order's verify record is still there, so one status query follows the login.
        SdkConfig.isLoggedIn = false;
        OKJOYSDK.getInstance().login(game);
        assertTrue(waitForEvent("login onSuccess"));
        assertTrue(waitFor(() -> statusQueries(cno) == 1));
        assertNull(event("pay "));
        // Unpaid: asked again 60 s later; meanwhile the payment has come through.
        PayEndpoints.markPaid(cno);
        runTaskPostedFor(Duration.ofSeconds(60));
        assertTrue(waitForEvent("pay "));
        assertEquals("pay onSuccess: g8 支付成功", event("pay "));
        assertNull(OrderVerifyDao.findBySdkOrderId(game, cno));
    }

    @Test
    public void thePublicationBuildConfirmsAndMakesAnAuthenticationOrder() {
        // Set before login so the whole session runs as the publication build; resetPay clears it
        // again for the next test.
        SdkConfig.isPublishVersion = true;
        GameActivity game = loggedInGame();
        // The role id passed as 0 appears as roleid 1 in the authentication order request.
        pay(game, "g9", "0");
        SoldaVioCustomTipsDialog confirm = (SoldaVioCustomTipsDialog) latestDialog();
        assertEquals("是否确定支付？", confirm.content);
        confirm.sureButton.performClick();
        // The wait needs a new dialog instance, otherwise the confirm dialog, which may still be
        // the latest one, would be read again.
        assertTrue(waitFor(() -> latestDialog() != confirm && latestDialog() instanceof SoldaVioCustomTipsDialog));
        StandInServer.Request order = server.last("pay/authenticationOrder");
        assertEquals("1", order.get("roleid"));
        String message = ((SoldaVioCustomTipsDialog) latestDialog()).content;
        assertTrue(message.contains("已创建"));
        // No callback is sent until the result dialog is confirmed; onSuccess then carries that
        // dialog's exact text.
        assertNull(event("pay "));
        ((SoldaVioCustomTipsDialog) latestDialog()).sureButton.performClick();
        assertEquals("pay onSuccess: g9 " + message, event("pay "));
    }

    @Test
    public void leavingTheCashierOrThePaymentPageBeforePayingReportsFailure() {
        GameActivity game = loggedInGame();
        PayCenterFragment cashier = openCashier(game, "g10");
        // Back on the cashier finishes the pay activity and reports the cancel text, not
        // pay-failed.
        cashier.backButton.performClick();
        assertTrue(cashier.getActivity().isFinishing());
        assertEquals("pay onFailure: g10 " + string(game, "joy_string_tips_pay_cancel"), event("pay "));
        GameActivity.events.clear();
        // The payment page is closed before it opened a wallet app: no status is asked.
        PaymentWebFragment page = choosePayType(openCashier(game, "g11"), "alipay");
        // Closing at this point reports plain pay-failed, and no status query is sent for this
        // order.
        page.closeButton.performClick();
        assertEquals("pay onFailure: g11 " + string(game, "joy_string_tips_pay_failed"), event("pay "));
        assertEquals(0, statusQueries(page.payInfo.getData().getSdkOrderId()));
    }

    @Test
    public void orderErrorsCloseTheCashierAndAnUnverifiedUserIsSentToRealName() {
        GameActivity game = loggedInGame();
        PayCenterFragment cashier = openCashier(game, "g12");
        // An unsupported pay type makes the order request fail with code 1. The cashier closes,
        // the server message appears as a toast, and the callback appends code = 1 message = with
        // that message.
        navigate(cashier.webView, "okgamepay:paypal");
        assertTrue(waitForEvent("pay "));
        assertTrue(cashier.getActivity().isFinishing());
        assertEquals("不支持的支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals("pay onFailure: g12 " + string(game, "joy_string_tips_pay_failed") + " code = 1 message = 不支持的支付方式", event("pay "));
        GameActivity.events.clear();
        // Codes 8002-8007 keep the cashier under a tips dialog; confirming 8002 opens real name.
        Users.byId(SoldaVioCurrentUserManager.getUserId(game)).realName = "";
        PayCenterFragment second = openCashier(game, "g13");
        navigate(second.webView, "okgamepay:wxpay");
        assertTrue(waitForEvent("pay "));
        // Unlike the code 1 case, the cashier stays open under the tips dialog.
        assertFalse(second.getActivity().isFinishing());
        SoldaVioCustomTipsDialog tips = (SoldaVioCustomTipsDialog) latestDialog();
        assertEquals("根据国家规定，充值前请先完成实名认证", tips.content);
        tips.sureButton.performClick();
        Intent realName = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SoldaVioRealNameActivity.class.getName(), realName.getComponent().getClassName());
        // The real-name screen is opened with isPay true, and g13 still gets a failure callback.
        assertTrue(realName.getBooleanExtra("isPay", false));
        assertNotNull(event("pay onFailure: g13 "));
    }
}
