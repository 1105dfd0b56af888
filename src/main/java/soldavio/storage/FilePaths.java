package soldavio.storage;

import android.content.Context;

import java.io.File;

public class FilePaths {

    /**
     * 活跃用户数本地日志文件路径
     * @param context 上下文
     * @param activeTag 活跃用户数日志标记
     * @return 路径
     */
    public static String getActiveFilePath (Context context, String activeTag) {

        // Relative path made of "soldavio", the app package name and the file name, joined with the
        // platform separator. The caller chooses the base directory.
        return "soldavio" + File.separator
                + context.getPackageName()
                + File.separator
                + getActiveFileName(activeTag);
    }

    /**
     * 注册用户本地日志文件路径
     * @param context 上下文
     * @param registerReportTag 注册日志标记
     * @param registerReportSoldaVioVersion 版本号
     * @return 路径
     */
    public static String getRegisterReportFilePath (Context context, String registerReportTag, String registerReportSoldaVioVersion) {

        return "soldavio" + File.separator
                + context.getPackageName()
                + File.separator
                + getRegisterReportFileName(registerReportTag, registerReportSoldaVioVersion);
    }

    /**
     * 活跃用户本地日志文件名
     * @param activeTag 活跃用户数日志标记
     * @return 文件名
     */
    public static String getActiveFileName (String activeTag) {

        // The tag is appended with no separator, so tag "1" gives "active1". A null tag gives
        // "activenull".
        return String.format("active%s", activeTag);
    }

    /**
     * 注册用户本地日志文件名
     * @param registerReportTag 注册日志标记
     * @param registerReportSoldaVioVersion 版本号
     * @return 文件名
     */
    public static String getRegisterReportFileName (String registerReportTag, String registerReportSoldaVioVersion) {

        // Tag "a" and version "2" give "registerReporta_2", so each version writes to its own
        // file.
        return String.format("registerReport%s_%s", registerReportTag, registerReportSoldaVioVersion);
    }

    /**
     * 登录活跃用户数本地日志文件路径
     * @param context 上下文
     * @param activeTag 登录活跃用户数日志标记
     * @return 路径
     */
    public static String getLoginActiveFilePath (Context context, String activeTag) {

        return "soldavio" + File.separator
                + context.getPackageName()
                + File.separator
                + getLoginActiveFileName(activeTag);
    }

    /**
     * 登录活跃用户本地日志文件名
     * @param activeTag 登录活跃用户数日志标记
     * @return 文件名
     */
    public static String getLoginActiveFileName (String activeTag) {

        // Same pattern as the active file but with a "loginActive" prefix, so the two files never
        // share a name for the same tag.
        return String.format("loginActive%s", activeTag);
    }
}
