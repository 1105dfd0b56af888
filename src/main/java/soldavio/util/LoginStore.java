/*
 * Records login activation per app id as an empty marker file in the app's files directory.
 * hasRecord tests for the file and saveRecord creates it.
 */
package soldavio.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import soldavio.storage.FilePaths;

/**
 * 登录激活记录：每个应用 id 一个本地文件，存在即已上报
 */
public class LoginStore {

    public static boolean hasRecord(Context context, String appOnlyId) {
        return new File(context.getFilesDir(), FilePaths.getLoginActiveFileName(appOnlyId)).exists();
    }

    public static void saveRecord(Context context, String appOnlyId) {
        try {
            // An existing file is left as is. An IOException is only printed, so the record still
            // reads as absent.
            new File(context.getFilesDir(), FilePaths.getLoginActiveFileName(appOnlyId)).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
