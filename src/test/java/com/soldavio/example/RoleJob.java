/*
 * Reports a new role and a progress point, runs the SDK self-test and answers the exit dialog with
 * cancel. After each reporting call and the exit, the job waits for the matching event prefix in
 * GameActivity.events. Each dialog is printed and handled through ShadowDialog's latest dialog
 * right after the call that opens it, so that dialog has to be the latest one.
 */
package com.soldavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import org.robolectric.shadows.ShadowDialog;

/**
 * After login (-Djobs=login,role): reports the player's role, a progress point, runs the SDK
 * self-test and asks to exit, answering "continue".
 */
public class RoleJob implements StartExample.Job {

    @Override
    public void run(GameActivity game) throws Exception {
        OKJOYSDK sdk = OKJOYSDK.getInstance();
        SoldaVioSdkRoleModel role = new SoldaVioSdkRoleModel();
        role.setScene("create");
        // A clock-based id makes each run report a role it has not reported before.
        role.setRoleId("r" + System.currentTimeMillis());
        role.setRoleName("剑客");
        role.setRoleLevel("1");
        role.setServerId("1");
        role.setServerName("一区");
        role.setVipLevel("0");
        StartExample.print("the game reports its new role " + role.getRoleId());
        sdk.submitRoleInfo(game, "", role);
        waitFor("submitRole ");

        StartExample.print("the game reports a progress point");
        sdk.submitGameProgressPoint(game, "tutorial_done", "");
        waitFor("gamePoint ");

        StartExample.print("the game runs the SDK self-test");
        sdk.sdkTest(game);
        StartExample.showDialog();
        // The self-test dialog is closed by dismissing it directly, not through one of its
        // buttons.
        ShadowDialog.getLatestDialog().dismiss();

        StartExample.print("the player presses back; the game asks the SDK to exit");
        sdk.exit(game);
        StartExample.showDialog();
        StartExample.print("the player taps cancel");
        ShadowDialog.getLatestDialog().findViewById(SoldaVioResourcesUtil.getId(game, "cancelButton")).performClick();
        waitFor("exit ");
    }

    /**
     * Up to 500 rounds of a looper idle plus a 20 ms sleep, about 10 s, returning quietly on
     * timeout. This job never clears the events, so a matching event from earlier in the run
     * satisfies the wait at once.
     */
    private static void waitFor(String prefix) throws InterruptedException {
        for (int i = 0; i < 500 && GameActivity.events.stream().noneMatch(e -> e.startsWith(prefix)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
