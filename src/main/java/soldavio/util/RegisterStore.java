/*
 * Records the register report per app id and user id as an empty marker file in the files
 * directory. The file name is built from both ids.
 */
package soldavio.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import soldavio.storage.FilePaths;

/**
 * 注册上报记录：每个应用 id 与用户 id 一个本地文件，存在即已上报
 */
public class RegisterStore {

    public static boolean hasRecord(Context context, String appOnlyId, String userId) {
        return new File(context.getFilesDir(), FilePaths.getRegisterReportFileName(appOnlyId, userId)).exists();
    }

    public static void saveRecord(Context context, String appOnlyId, String userId) {
        try {
            // createNewFile does nothing when the marker exists. An IOException is printed and
            // swallowed, so hasRecord stays false.
            new File(context.getFilesDir(), FilePaths.getRegisterReportFileName(appOnlyId, userId)).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
