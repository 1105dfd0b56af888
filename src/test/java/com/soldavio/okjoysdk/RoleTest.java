/*
 * Exercises the rest of the game-facing facade: role submission per scene, game progress points,
 * the exit dialog, the sdkTest state dialog, the log switch and lifecycle forwarding. Each test
 * starts a game, logs in where the call needs a session, then checks the server's last request,
 * the callback events the game logged, or dialog views looked up by name through view(dialog,
 * name).
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import soldavio.actiontrack.BaiduActionTracker;
import soldavio.login.SdkConfig;

/**
 * Role reports, game progress points, exit, the self-test and the lifecycle hooks.
 */
public class RoleTest extends StandInTestBase {

    /**
     * Fixes every role field except scene and role id, so a test varies only those. Vip level 0 is
     * set to check how the SDK rewrites it.
     */
    private static SoldaVioSdkRoleModel role(String scene, String roleId) {
        SoldaVioSdkRoleModel model = new SoldaVioSdkRoleModel();
        model.setScene(scene);
        model.setRoleId(roleId);
        model.setRoleName("剑客");
        model.setRoleLevel("12");
        model.setServerId("3");
        model.setServerName("三区");
        model.setVipLevel("0");
        return model;
    }

    /**
     * Reads a dialog's content text through the view lookup, so dialogs need not be cast to a
     * concrete type.
     */
    private static String content(Dialog dialog) {
        return ((TextView) view(dialog, "contentTextView")).getText().toString();
    }

    @Test
    public void aLoggedInGameSubmitsARoleForEachScene() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        String userId = SoldaVioCurrentUserManager.getUserId(game);
        // The nanoTime suffix keeps the role id from repeating across runs.
        String roleId = "r" + System.nanoTime();
        for (String scene : new String[]{"create", "login", "level"}) {
            // Events are cleared for each scene, so the wait only sees that scene's callback, and
            // the request checked is the latest one for role/<scene>.
            GameActivity.events.clear();
            OKJOYSDK.getInstance().submitRoleInfo(game, "", role(scene, roleId));
            assertTrue(GameActivity.events.toString(), waitForEvent("submitRole onSuccess: 提交角色信息成功"));
            StandInServer.Request request = server.last("role/" + scene);
            assertEquals(userId, request.get("rid"));
            assertEquals(roleId, request.get("roleid"));
            assertEquals("剑客", request.get("rolename"));
            assertEquals("12", request.get("rolelevel"));
            assertEquals("3", request.get("serverid"));
            // "0" is sent as "1".
            assertEquals("1", request.get("viplevel"));
        }
    }

    @Test
    public void anUnknownSceneOrAMissingRoleIdFailsBeforeTheServer() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        // Requests already sent by init and login are skipped when checking that nothing reached a
        // role endpoint.
        int sent = server.requests.size();
        // Scene names are case-sensitive, so Login is refused with the scene message; the empty
        // role id gets its own message. Both fail locally, before any request.
        OKJOYSDK.getInstance().submitRoleInfo(game, "", role("Login", "r1"));
        OKJOYSDK.getInstance().submitRoleInfo(game, "", role("create", ""));
        assertEquals("submitRole onFailure: 提交角色信息失败：上报场景错误，只能是 create、login 或 level", event("submitRole onFailure: 提交角色信息失败：上报场景"));
        assertNotNull(event("submitRole onFailure: 提交角色信息失败：角色ID不能为空"));
        assertTrue(server.requests.subList(sent, server.requests.size()).stream().noneMatch(r -> "role".equals(r.ct)));
    }

    @Test
    public void aProgressPointReachesTheServerWithTheRoleAndCallsTheGameBack() {
        GameActivity game = startAndInit();
        loginNewUser(game);
        // A role is submitted first because the progress point sends the role id kept in
        // SdkConfig.roleModel.
        OKJOYSDK.getInstance().submitRoleInfo(game, "", role("create", "r" + System.nanoTime()));
        assertTrue(waitForEvent("submitRole onSuccess"));

        OKJOYSDK.getInstance().submitGameProgressPoint(game, "tutorial_done", "step 3");
        assertTrue(GameActivity.events.toString(), waitForEvent("gamePoint onSuccess: tutorial_done"));
        StandInServer.Request request = server.last("message/timePoint");
        assertEquals("tutorial_done", request.get("point"));
        assertEquals("step 3", request.get("ext"));
        assertEquals(SoldaVioCurrentUserManager.getUserId(game), request.get("rid"));
        assertEquals(SdkConfig.roleModel.getRoleId(), request.get("roleid"));

        // A point the server refuses comes back as onFailure with its message.
        OKJOYSDK.getInstance().submitGameProgressPoint(game, "", "");
        assertTrue(waitForEvent("gamePoint onFailure: point is empty"));
    }

    @Test
    public void exitShowsTheDialogAndEachButtonCallsItsListener() {
        GameActivity game = startGame();
        OKJOYSDK.getInstance().exit(game);
        Dialog dialog = latestDialog();
        assertTrue(content(dialog).contains("确定要退出游戏吗？"));
        // Cancel reports continue-game and closes the dialog. A second exit call shows a fresh
        // dialog whose sure button reports exit.
        view(dialog, "cancelButton").performClick();
        assertEquals("exit onContinueGame: 继续游戏", event("exit "));
        assertFalse(dialog.isShowing());

        GameActivity.events.clear();
        OKJOYSDK.getInstance().exit(game);
        view(latestDialog(), "sureButton").performClick();
        assertEquals("exit onExitGame: 退出游戏", event("exit "));
    }

    @Test
    public void sdkTestReportsTheSdkState() {
        GameActivity game = startGame();
        // The first dialog shown on start is kept so it can be accepted after the sdkTest dialog;
        // init only succeeds after that.
        Dialog privacy = latestDialog();
        OKJOYSDK.getInstance().sdkTest(game);
        String before = content(latestDialog());
        // Before init and login the state dialog lists game id 1001, init false and logged in
        // false.
        assertTrue(before, before.contains("gameId: 1001") && before.contains("init success: false") && before.contains("logged in: false"));

        // Without a cancel button the dialog's OK button gets a generated id: tap it through the field.
        ((SoldaVioCustomTipsDialog) latestDialog()).sureButton.performClick();
        view(privacy, "sureButton").performClick();
        assertTrue(waitForEvent("init onSuccess"));
        loginNewUser(game);
        OKJOYSDK.getInstance().sdkTest(game);
        String after = content(latestDialog());
        String userName = SoldaVioCurrentUserManager.getUserName(game);
        // After init and login it lists init true, logged in true and the user name. The name must
        // be non-empty, or the contains check would prove nothing.
        assertTrue(after, after.contains("init success: true") && after.contains("logged in: true")
                && !userName.isEmpty() && after.contains("user: " + userName));
    }

    @Test
    public void theLogSwitchTurnsTheSdkLogsOffAndOn() {
        GameActivity game = startGame();
        OKJOYSDK.getInstance().setLogOpen(false);
        // The log is cleared after switching, so only logs written by this exit call are counted
        // under the SDK tag.
        ShadowLog.clear();
        OKJOYSDK.getInstance().exit(game);
        assertTrue(ShadowLog.getLogsForTag(SoldaVioLogUtil.TAG).isEmpty());

        OKJOYSDK.getInstance().setLogOpen(true);
        ShadowLog.clear();
        OKJOYSDK.getInstance().exit(game);
        assertFalse(ShadowLog.getLogsForTag(SoldaVioLogUtil.TAG).isEmpty());
    }

    @Test
    public void theGamesLifecycleCallsReachTheSdk() {
        // setup runs create, start and resume; the chain then runs pause, stop, restart, start and
        // resume, so each hook reaches the SDK.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        controller.pause().stop().restart().start().resume();
        // onPause hands the activity to the ad tracker (startApp), which the pay report reads later.
        assertSame(game, ((BaiduActionTracker) SoldaVioSdkApplication.adSdkAction).activity);
        // Forwards a null result intent and a granted permission result; the test only requires
        // these calls to complete without error.
        OKJOYSDK.getInstance().onActivityResult(1, 0, null);
        OKJOYSDK.getInstance().onRequestPermissionsResult(game, 2, new String[]{"android.permission.CAMERA"}, new int[]{0});
        // Ends with pause, stop and destroy, so the shutdown hooks are reached too.
        controller.pause().stop().destroy();
    }
}
