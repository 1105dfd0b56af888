/*
 * Process-wide SDK state held in mutable static fields with no locking. Other code writes and
 * reads them directly.
 */
package soldavio.login;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

/**
 * The SDK's state for this process: what init, the server and login have set.
 */
public class SdkConfig {
    // 初始化
    public static String platformName = "";
    public static String gameId = "";
    public static String adId = "";
    public static String subPackageId = "";
    /**
     * These flags start false. Strings start as "" except pendingReport, and roleModel starts
     * null, so readers must handle null for those two.
     */
    public static boolean initCalled;
    public static boolean initialized;
    public static boolean loginRequested;

    // 服务器下发的配置
    public static String imageUrl = "";
    public static boolean antiAddictionEnabled;
    public static boolean isPublishVersion;
    public static String wxAppId = "";
    public static String qqAppId = "";
    public static String tapClientId = "";
    public static String tapClientToken = "";
    public static String antiAddictionConfig = "";

    // 登录状态
    public static boolean isLoggedIn;
    public static String loginSession = "";
    /**
     * The only String field without an "" default. It is null until something assigns it.
     */
    public static String pendingReport;
    public static String onlineCode = "";
    public static SoldaVioSdkRoleModel roleModel;

    // 账号切换是否关闭
    public static boolean accountSwitchDisabled;
}
