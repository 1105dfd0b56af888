package com.soldavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.standin.PayEndpoints;

import org.robolectric.Robolectric;

import java.time.Duration;

import soldavio.pay.PayCenterFragment;
import soldavio.pay.PaymentWebFragment;

/**
 * After login (-Djobs=login,pay): buys 60 gems twice with WeChat pay. The cashier's and the payment
 * page's WebViews load nothing here, so the job navigates them as the pages would. The first time
 * the player closes the page without paying; the second time the stand-in marks the order paid.
 */
public class PayJob implements StartExample.Job {

    @Override
    public void run(GameActivity game) throws Exception {
        // The unpaid run goes first. Each buy blocks until its own pay event, so the two runs
        // never overlap.
        buy(game, "order" + System.currentTimeMillis(), false);
        buy(game, "order" + System.currentTimeMillis(), true);
    }

    private static void buy(GameActivity game, String orderId, boolean paid) throws Exception {
        SoldaVioSdkPayModel model = new SoldaVioSdkPayModel();
        model.setOrderId(orderId);
        model.setProductId("gem_60");
        model.setProductName("60钻石");
        model.setProductDesc("60钻石");
        model.setRoleId("r1");
        model.setRoleName("剑客");
        model.setRoleLevel("1");
        model.setServerId("1");
        model.setServerName("一区");
        model.setExtraInfo("0");
        StartExample.print("the game pays for " + model.getProductId() + ", its order " + orderId);
        // Clearing the events makes the closing loop wait for this order's result rather than the
        // previous buy's.
        GameActivity.events.clear();
        OKJOYSDK.getInstance().pay(game, orderId, model);
        Intent intent = null;
        for (int i = 0; i < 500 && (intent = StartExample.nextActivity()) == null; i++) {
            idle();
        }
        // The activity class comes from the intent's component name, so whatever screen the SDK
        // chose is built.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        PayCenterFragment cashier = (PayCenterFragment) shown(screen);
        // Only the shadow WebView records this URL; no page is fetched or rendered.
        StartExample.print("the cashier loads " + shadowOf(cashier.webView).getLastLoadedUrl());
        StartExample.print("the player picks WeChat pay: the page goes to okgamepay:wxpay");
        navigate(cashier.webView, "okgamepay:wxpay");
        for (int i = 0; i < 500 && !(shown(screen) instanceof PaymentWebFragment); i++) {
            idle();
        }
        PaymentWebFragment page = (PaymentWebFragment) shown(screen);
        String cno = page.payInfo.getData().getSdkOrderId();
        StartExample.print("order " + cno + " made; the payment page loads " + shadowOf(page.webView).getLastLoadedUrl());
        navigate(page.webView, "weixin://wap/pay?prepayid=" + cno);
        StartExample.print("the page hands over to WeChat; the SDK opens " + shadowOf(game.getApplication()).getNextStartedActivity().getDataString());
        if (paid) {
            PayEndpoints.markPaid(cno);
            StartExample.print("the player pays in WeChat (the stand-in marks " + cno + " paid); the page goes to okgamepayover:success");
            navigate(page.webView, "okgamepayover:success");
        } else {
            StartExample.print("the player comes back without paying and closes the page");
            page.closeButton.performClick();
        }
        // Each round advances the main looper's clock by 100 ms. So 500 rounds cover 50 s of
        // simulated time, which is room for several re-asks, while real time stays near 5 s.
        for (int i = 0; i < 500 && GameActivity.events.stream().noneMatch(e -> e.startsWith("pay ")); i++) {
            // the SDK asks the status again 5 s after an unpaid answer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static android.app.Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(SoldaVioResourcesUtil.getId(activity, "contentFrame"));
    }

    private static void navigate(WebView webView, String url) {
        // Calls the page's WebViewClient the way a link tap would, so the SDK's URL handling runs
        // without any loaded page. The returned boolean is ignored.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /**
     * One drain of the main looper, then a 20 ms real sleep so that work on other threads can post
     * its results.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
