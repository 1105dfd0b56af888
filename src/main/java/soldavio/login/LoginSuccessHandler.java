/*
 * Runs the post-login sequence for one account as a task. It first uses a locally stored,
 * AES-encrypted marker to decide whether a register report still has to be sent, then saves the
 * user as current and hands control to the real-name check. On success, the steps run in order: ad
 * events, a phone lookup, the welcome banner, the WebSocket link, the game's login and real-name
 * callbacks, and pay-status queries for pending orders. On failure, the user is sent back to the
 * login screen or logged in again with a cached token. State is shared with the rest of the SDK
 * through static fields on the helper, config, application and tracker classes.
 */
package soldavio.login;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.apiInterface.InsideLoginListener;
import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.dialog.SoldaVioLoginSuccessBannerDialog;

import java.util.ArrayList;

import okhttp3.Request;

import soldavio.activate.RegisterReportCallback;
import soldavio.antiaddiction.AntiAddictionManager;
import soldavio.banner.BannerCallback;
import soldavio.banner.BannerCancelListener;
import soldavio.banner.BannerDismissTask;
import soldavio.database.DatabaseManager;
import soldavio.net.RegisterReportRequest;
import soldavio.net.RegisterReportResponseHandler;
import soldavio.net.ResultCallback;
import soldavio.net.UserInfoRequest;
import soldavio.net.UserInfoResponseHandler;
import soldavio.order.OrderInfo;
import soldavio.response.AccountResponse;
import soldavio.socket.SocketClient;
import soldavio.socket.SocketConnection;
import soldavio.storage.FilePaths;
import soldavio.storage.SdkConfig;
import soldavio.task.Task;
import soldavio.tracker.ActivityTracker;
import soldavio.user.AdEventInfo;
import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

/**
 * Task whose run method is the only entry point, and it does all its work there.
 */
public class LoginSuccessHandler implements Task {

    /**
     * Supplies the activity used for files, UI and database access, and sdkImpl, which is used to
     * restart login when the check fails.
     */
    public final InsideLoginListener sdkCallback;
    /**
     * Account returned by the login call; its userId, userName, isNew, vsign and time feed the
     * reports, the banner and the game callback.
     */
    public final UserInfo loginInfo;

    public LoginSuccessHandler(InsideLoginListener sdkCallback, UserInfo loginInfo) {
        this.sdkCallback = sdkCallback;
        this.loginInfo = loginInfo;
    }

    @Override
    public void run() {
        // 进行注册上报操作
        String channel = SoldaVioHelper.getChannel(sdkCallback.activity);
        Activity activity = sdkCallback.activity;
        String userId = loginInfo.userId;

        SoldaVioHelper.logDebug("userRegisterReport has called");
        // The marker is kept in two copies, an internal file and a file at an external path, both
        // named by channel and userId.
        String registerReportFileName = FilePaths.getRegisterReportFileName(channel, userId);
        String registerReportFilePath = FilePaths.getRegisterReportFilePath(activity, channel, userId);
        String content = SoldaVioHelper.readInternalFile(activity, registerReportFileName);
        // Whichever copy exists is mirrored to the other: an empty internal read falls back to the
        // external file and restores the internal copy, while a present internal copy overwrites
        // the external one.
        if (TextUtils.isEmpty(content)) {
            content = SoldaVioHelper.readExternalFile(activity, registerReportFilePath);
            if (!TextUtils.isEmpty(content)) {
                SoldaVioHelper.saveInternalFile(activity, registerReportFileName, content);
            }
        } else {
            SoldaVioHelper.saveExternalFile(activity, registerReportFilePath, content);
        }
        // The stored text is decrypted before the check, so a marker that decrypts to empty counts
        // as no marker at all.
        if (!TextUtils.isEmpty(content)) {
            content = SoldaVioHelper.decryptAes(content);
        }
        // A non-empty decrypted marker means this account was already reported on this channel, so
        // no request is sent.
        if (!TextUtils.isEmpty(content)) {
            SoldaVioHelper.logDebug("此账号此前已注册上报");
            SoldaVioHelper.logDebug("userId == " + userId);
        } else {
            // The request parameters come from the activity alone; the callback is given the
            // userId so the response can be tied to this account.
            RegisterReportCallback reportCallback = new RegisterReportCallback(activity, userId);
            SoldaVioHelper.sendRequest(activity, "https://sdk-api.example/common/?ct=user&ac=registerReport",
                    new RegisterReportRequest(activity).buildParams(), new RegisterReportResponseHandler(reportCallback));
        }

        // The online check runs whether or not a register report was sent, and before the
        // real-name check.
        SoldaVioHelper.verifyOnline(sdkCallback.activity, loginInfo.userId, null);

        // 保存当前用户信息
        SoldaVioHelper.saveCurrentUser(sdkCallback.activity, loginInfo);

        // Everything that needs the login to be accepted lives in this callback; the check's
        // outcome chooses between the full login path and a retry.
        AntiAddictionManager.checkRealNameState(sdkCallback.activity, loginInfo, new AntiAddictionManager.AntiAddictionCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The static flag is set first, before any of the reporting or UI steps below.
                SdkConfig.loggedIn = true;

                SoldaVioSdkLoginType loginType = userInfo.loginType;
                // Ad event rows are inserted only for phone-code or account logins that did not
                // come from a token, so an automatic token login does not add another row.
                if (loginType == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE || loginType == SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT) {
                    if (!loginInfo.isTokenLogin) {
                        AdEventInfo.insert(sdkCallback.activity, userInfo);
                    }
                }

                // 通过接口请求登录账号手机号
                if (TextUtils.isEmpty(userInfo.phone)) {
                    // A missing phone is fetched from the server. The user is saved again either
                    // way: with the phone filled in on success, or unchanged on failure.
                    Activity activity = sdkCallback.activity;
                    String userName = userInfo.userName;
                    ResultCallback userInfoCallback = new ResultCallback(){

                        @Override
                        public void onSuccess(Object obj) {
                            AccountResponse response = (AccountResponse) obj;

                            userInfo.phone = response.data.phone;

                            SoldaVioHelper.saveCurrentUser(sdkCallback.activity, userInfo);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            SoldaVioHelper.logError(String.format("用户其它信息获取失败：code == %s message == %s", code, message));

                            SoldaVioHelper.saveCurrentUser(sdkCallback.activity, userInfo);
                        }
                    };
                    SoldaVioHelper.sendRequest(activity, "https://sdk-api.example/common/?ct=user&ac=info",
                            new UserInfoRequest(activity, userName).buildParams(), new UserInfoResponseHandler(userInfoCallback));
                }

                // 调用广告上报的登录事件接口
                if (null != SoldaVioSdkApplication.adSdk) {
                    // The login event is reported on every successful login when an ad SDK is
                    // present; a register or returning-user event then follows.
                    SoldaVioSdkApplication.adSdk.reportLogin(loginInfo.userId);
                }

                // 调用广告上报的注册事件接口
                if (loginInfo.isNew.equals("1")) {
                    // isNew decides which event is sent: "1" reports a registration, and any other
                    // value, such as "0", reports a returning user.
                    if (null != SoldaVioSdkApplication.adSdk) {
                        SoldaVioSdkApplication.adSdk.reportRegister(sdkCallback.activity);
                    }
                } else {
                    if (null != SoldaVioSdkApplication.adSdk) {
                        SoldaVioSdkApplication.adSdk.reportReturningUser(sdkCallback.activity);
                    }
                }

                // 显示横幅
                BannerCallback callback = new BannerCallback(){
                };
                // The banner greets the user by name and shows its first-login form when isNew is
                // "1", compared ignoring case; the cancel listener wraps an empty callback.
                SoldaVioLoginSuccessBannerDialog loginSuccessBannerDialog = new SoldaVioLoginSuccessBannerDialog(sdkCallback.activity);
                boolean isFirstLogin = loginInfo.isNew.equalsIgnoreCase("1");
                loginSuccessBannerDialog.userName = loginInfo.userName;
                loginSuccessBannerDialog.isFirstLogin = isFirstLogin;
                loginSuccessBannerDialog.show();
                loginSuccessBannerDialog.setOnCancelListener(new BannerCancelListener(callback));
                // The dismiss task is posted to the main looper, so the banner closes on the UI
                // thread 2000 ms after it is shown.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new BannerDismissTask(loginSuccessBannerDialog), 2000);

                // The static started flag keeps later logins from starting the activity tracker
                // again.
                if (!ActivityTracker.started) {
                    ActivityTracker.start(sdkCallback.activity);
                }

                // 连接 WebSocket
                SocketClient socketClient = SocketClient.getInstance();
                // Each login creates a new connection object, sets it on the singleton client and
                // opens the socket at once, using the connection's own client and listener.
                SocketConnection connection = new SocketConnection("ws://203.0.113.10:2346", socketClient);
                socketClient.connection = connection;
                Request request = new Request.Builder().url(connection.url).build();
                connection.webSocket = connection.client.newWebSocket(request, connection.listener);

                // 返回调用登录接口的成功回调
                SoldaVioSdkLoginCallBackModel loginCallBackModel = new SoldaVioSdkLoginCallBackModel(loginInfo.userId, loginInfo.userName, loginInfo.vsign, loginInfo.time);
                // The game's login listener receives userId, userName, vsign and time from
                // loginInfo; nothing is sent if no listener is registered.
                if (null != SoldaVioHelper.loginListener) {
                    SoldaVioHelper.loginListener.onSuccess(loginCallBackModel);
                }

                // An empty age string maps to 0, so "" gives 0 and "17" gives 17.
                int usrAge = TextUtils.isEmpty(userInfo.age) ? 0 : Integer.parseInt(userInfo.age);
                // isReal and isAdult come from the checked userInfo rather than loginInfo.
                SoldaVioSdkRealNameCallBackModel realNameCallBackModel = new SoldaVioSdkRealNameCallBackModel(userInfo.isReal, userInfo.isAdult, usrAge);
                if (null != SoldaVioHelper.realNameListener) {
                    SoldaVioHelper.realNameListener.onSuccess(realNameCallBackModel);
                }

                // 查询需要补单的订单记录
                Activity activity = sdkCallback.activity;
                String userId = loginInfo.userId;
                // Orders awaiting completion are the rows in order_verify_record for this userId;
                // each row is copied into an OrderInfo.
                Cursor cursor = DatabaseManager.getInstance(activity).database
                        .rawQuery("select * from order_verify_record where userId = ?", new String[]{String.valueOf(userId)});
                ArrayList<OrderInfo> orderInfoList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String sdkOrderId = cursor.getString(cursor.getColumnIndex("sdkOrderId"));
                        String gameOrderId = cursor.getString(cursor.getColumnIndex("gameOrderId"));
                        String productId = cursor.getString(cursor.getColumnIndex("productId"));
                        String productName = cursor.getString(cursor.getColumnIndex("productName"));
                        float price = cursor.getFloat(cursor.getColumnIndex("price"));
                        String payType = cursor.getString(cursor.getColumnIndex("payType"));
                        int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.userId = userId;
                        orderInfo.sdkOrderId = sdkOrderId;
                        orderInfo.gameOrderId = gameOrderId;
                        orderInfo.productId = productId;
                        orderInfo.productName = productName;
                        orderInfo.price = price;
                        orderInfo.payType = payType;
                        orderInfo.duration = duration;
                        orderInfoList.add(orderInfo);
                    } while (cursor.moveToNext());
                }
                // The cursor is closed once every row has been copied, before any pay-status query
                // starts.
                cursor.close();
                if (orderInfoList.size() == 0) {
                    SoldaVioHelper.logDebug("当前用户不存在需要补单的订单记录");
                } else {
                    // Each pending order gets its own pay-status query, using the activity when it
                    // is present and the application context otherwise.
                    if (activity != null) {
                        for (OrderInfo orderInfo : orderInfoList) {
                            SoldaVioHelper.queryPayStatus(activity, orderInfo);
                        }
                    } else {
                        Context appContext = SoldaVioSdkApplication.appContext;
                        for (OrderInfo orderInfo : orderInfoList) {
                            SoldaVioHelper.queryPayStatus(appContext, orderInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message, boolean clear) {
                SoldaVioHelper.logError(message);

                // When clear is true, the user goes straight back to the login screen on the SDK's
                // current activity.
                if (clear) {
                    // 跳转登录
                    sdkCallback.sdkImpl.startLogin(sdkCallback.sdkImpl.currentActivity);
                } else {
                    SoldaVioHelper.logDebug("clear == 0");
                    // Otherwise, a cached user with both a token and a userName is logged in again
                    // by token; if either is missing, the user is sent to the login screen.
                    UserInfo cacheUserInfo = SoldaVioHelper.getCurrentUser(sdkCallback.activity);
                    if (null != cacheUserInfo && !TextUtils.isEmpty(cacheUserInfo.token) && !TextUtils.isEmpty(cacheUserInfo.userName)) {
                        SoldaVioHelper.logDebug("用户点击重新登录，自动token登录");

                        // The login channel is reset to empty before the token login starts.
                        SdkConfig.loginChannel = "";

                        // 自动登录
                        SoldaVioSdkInterfaceImpl.tokenLogin(sdkCallback.sdkImpl, sdkCallback.activity, cacheUserInfo, false);
                    } else {
                        // 跳转登录
                        sdkCallback.sdkImpl.startLogin(sdkCallback.sdkImpl.currentActivity);
                    }
                }
            }
        });
    }
}
