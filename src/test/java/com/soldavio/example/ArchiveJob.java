/*
 * Example cloud-save job. It writes a small save file into the files directory, uploads it, then
 * asks for the save to be fetched into cache/restore/save.dat. Each step waits for the matching
 * GameActivity event before moving on.
 */
package com.soldavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * After login (-Djobs=login,archive): the game writes its save, uploads it, asks for its URL and
 * downloads it to another path.
 */
public class ArchiveJob implements StartExample.Job {

    @Override
    public void run(GameActivity game) throws Exception {
        File save = new File(game.getFilesDir(), "save.dat");
        Files.write(save.toPath(), "level=3;gold=120".getBytes(StandardCharsets.UTF_8));
        StartExample.print("the game writes " + save.getName() + " and uploads it");
        OKJOYSDK.getInstance().archivesUpLoadFile(game, save.getPath(), "save.dat");
        // waitFor polls up to 500 times, idling the main looper and sleeping 20 ms each time, so
        // it waits about 10 s at most. On timeout it just returns and the job carries on.
        waitFor("archiveUpload ");

        File restore = new File(game.getCacheDir(), "restore/save.dat");
        StartExample.print("the game gets its cloud save and downloads it to cache/restore/save.dat");
        OKJOYSDK.getInstance().archivesGetFile(game, true, restore.getPath());
        waitFor("archiveGet ");
        // If nothing was written to the restore path, the job ends without printing the contents.
        if (restore.exists()) {
            StartExample.print("downloaded: " + new String(Files.readAllBytes(restore.toPath()), StandardCharsets.UTF_8));
        }
    }

    private static void waitFor(String prefix) throws InterruptedException {
        for (int i = 0; i < 500 && GameActivity.events.stream().noneMatch(e -> e.startsWith(prefix)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
