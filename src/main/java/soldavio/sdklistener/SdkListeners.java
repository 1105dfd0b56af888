/*
 * Holds one public static slot per SDK event kind, from init and login through payment, ads and
 * cloud archives. Each field starts null and keeps only the most recently assigned listener, so a
 * new assignment replaces the old one for every later event, and readers must check for null
 * before calling any of them.
 */
package soldavio.sdklistener;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;

/**
 * RewardAdCallback and InterstitialAdCallback read DatabaseHelper's listener fields, not
 * rewardAdListener or interstitialAdListener here, so a listener set only on this class does not
 * receive those ad events.
 */
public class SdkListeners {

    //初始化
    public static SoldaVioSdkInitListener initListener;

    //广告初始化
    public static SoldaVioSdkAdInitListener adInitListener;

    //登录
    public static SoldaVioSdkLoginListener loginListener;

    //登出
    public static SoldaVioSdkLogoutListener logoutListener;

    //退出
    public static SoldaVioSdkExitListener exitListener;

    //提交角色上报
    public static SoldaVioSdkSubmitRoleListener submitRoleListener;

    //支付
    public static SoldaVioSdkPayListener payListener;

    //打开用户中心
    public static SoldaVioSdkOpenUserCenterListener openUserCenterListener;

    //实名认证
    public static SoldaVioSdkRealNameListener realNameListener;

    //游戏积分
    public static SoldaVioSdkGamePointListener gamePointListener;

    //激励视频广告
    public static SoldaVioSdkRewardAdListener rewardAdListener;

    //插屏广告
    public static SoldaVioSdkInterstitialAdListener interstitialAdListener;

    //上传存档
    public static SoldaVioSdkArchivesUploadFileListener archivesUploadFileListener;

    //获取存档
    public static SoldaVioSdkArchivesGetFileListener archivesGetFileListener;
}
