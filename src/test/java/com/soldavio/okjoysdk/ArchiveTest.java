/*
 * Drives the SDK's cloud-save calls from a started game against the local server and checks both
 * the callback text in GameActivity.events and what the server received. Each test starts and
 * inits a game. Tests that log in write a save file into the app's files directory and upload it
 * with archivesUpLoadFile. archivesGetFile takes a boolean that chooses between only returning the
 * file's URL and also downloading it to a given path. The last test checks the failures: before
 * login, with a missing file, and for a user with nothing stored.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldavio.example.GameActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import soldavio.login.SdkConfig;

/**
 * Cloud saves: a logged-in game uploads a file it wrote to files.example and gets it back.
 */
public class ArchiveTest extends StandInTestBase {

    /**
     * Writes the text as UTF-8 to save.dat in the game's files directory, replacing any earlier
     * contents, and returns the file so the upload gets a real path.
     */
    private static File writeSave(GameActivity game, String text) throws Exception {
        File file = new File(game.getFilesDir(), "save.dat");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void aLoggedInGameUploadsTheFileItWrote() throws Exception {
        GameActivity game = startAndInit();
        loginNewUser(game);
        File save = writeSave(game, "level=3;gold=120");
        OKJOYSDK.getInstance().archivesUpLoadFile(game, save.getPath(), "slot1.dat");
        // The events text is the assertion message, so a failed wait shows every callback the game
        // received.
        assertTrue(GameActivity.events.toString(), waitForEvent("archiveUpload onSuccess: 上传存档成功"));
        String userId = SoldaVioCurrentUserManager.getUserId(game);
        // server.last gives the most recent request to that path; its body must carry the user id,
        // the configured game id and the file contents.
        String body = new String(server.last("/Api/Normal/saveFile").body, StandardCharsets.UTF_8);
        assertTrue(body, body.contains(userId) && body.contains(SdkConfig.gameId) && body.contains("level=3;gold=120"));
    }

    @Test
    public void getReturnsTheUrlAndDownloadWritesTheSameBytes() throws Exception {
        GameActivity game = startAndInit();
        loginNewUser(game);
        byte[] bytes = "存档 level=9".getBytes(StandardCharsets.UTF_8);
        File save = writeSave(game, "存档 level=9");
        OKJOYSDK.getInstance().archivesUpLoadFile(game, save.getPath(), "slot2.dat");
        assertTrue(GameActivity.events.toString(), waitForEvent("archiveUpload onSuccess"));
        // The expected URL is the upload folder, then the game id, the user id and the remote name
        // given at upload.
        String url = "https://files.example/Uploads/" + SdkConfig.gameId + "/" + SoldaVioCurrentUserManager.getUserId(game) + "/slot2.dat";

        // With false and an empty path only the URL comes back; the event then ends in " -> null",
        // since no file was written.
        OKJOYSDK.getInstance().archivesGetFile(game, false, "");
        assertTrue(GameActivity.events.toString(), waitForEvent("archiveGet "));
        assertEquals("archiveGet onSuccess: " + url + " -> null", event("archiveGet "));

        // Cleared so the second wait matches the download's callback and not the first one.
        GameActivity.events.clear();
        // The download must write to this path in a subfolder of the cache directory, with bytes
        // equal to those uploaded.
        File target = new File(game.getCacheDir(), "restore/save.dat");
        OKJOYSDK.getInstance().archivesGetFile(game, true, target.getPath());
        assertTrue(GameActivity.events.toString(), waitForEvent("archiveGet "));
        assertEquals("archiveGet onSuccess: " + url + " -> " + target.getPath(), event("archiveGet "));
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void loggedOutBothFailAndAMissingPathFails() throws Exception {
        GameActivity game = startAndInit();
        File save = writeSave(game, "x");
        // Neither failure is waited for: both events must already be recorded when these calls
        // return.
        OKJOYSDK.getInstance().archivesUpLoadFile(game, save.getPath(), "");
        OKJOYSDK.getInstance().archivesGetFile(game, true, new File(game.getCacheDir(), "save.dat").getPath());
        assertEquals("archiveUpload onFailure: 上传存档失败：用户未登录", event("archiveUpload "));
        assertEquals("archiveGet onFailure: 获取存档失败：用户未登录", event("archiveGet "));

        loginNewUser(game);
        GameActivity.events.clear();
        // After login, a path with no file behind it fails at once, again with no wait.
        OKJOYSDK.getInstance().archivesUpLoadFile(game, new File(game.getFilesDir(), "none.dat").getPath(), "");
        assertEquals("archiveUpload onFailure: 上传存档失败：文件不存在", event("archiveUpload "));
        // A new user has nothing stored yet: the server's answer reaches the game.
        OKJOYSDK.getInstance().archivesGetFile(game, false, "");
        assertTrue(GameActivity.events.toString(), waitForEvent("archiveGet "));
        // The failure text carries the server's code and message after the SDK's own prefix.
        assertEquals("archiveGet onFailure: 获取存档失败： code = 0 message = no archive", event("archiveGet "));
    }
}
