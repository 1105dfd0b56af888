/*
 * Validates a pay request and passes it through a chain of asynchronous steps, reporting each
 * early exit to the shared static SdkListeners.payListener when one is set. A null activity fails
 * at once. After that, SdkConfig.isPublishVersion picks one of two flows. In the publish-version
 * flow, blank or "0" fields become "1", the minor pay check runs, the user confirms in a dialog,
 * and SdkApi.createAuthenticationOrder creates the order; its result is shown in a dialog and
 * reported when that dialog's sure button is clicked. In the other flow, the user must be logged
 * in and each checked field must be non-empty; after the minor pay check, the product is fetched
 * and SoldaVioPayActivity is started, in one case only after a price-based limit check.
 */
package soldavio.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.antiaddiction.MinorPayChecker;
import soldavio.antiaddiction2.AntiAddictionManager;
import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.config.AdConfigHelper;
import soldavio.login.SdkConfig;
import soldavio.device.PayOrderResponse;
import soldavio.response.ProductInfo;
import soldavio.sdklistener.SdkListeners;

/**
 * 支付启动工具类
 * 
 * 功能：
 * 1. 检查登录状态
 * 2. 获取用户信息
 * 3. 查询商品价格信息
 * 4. 启动支付Activity
 */
public class PayLauncher {
    
    /**
     * 启动支付流程
     */
    public static void startPayment(Activity activity, String customerId, SoldaVioSdkPayModel payModel) {
        // Application context, used for resources and for the toast while the activity may still
        // be null.
        Context appContext = SoldaVioSdkApplication.getAppContext();
        
        // Prefix for the early-failure messages, which are built as this prefix followed directly
        // by a reason with no separator, so a reason "X" gives errorTitle + "X".
        String errorTitle = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_pay_failed");
        
        // Activity是否有效
        if (activity == null) {
            // With no activity, neither dialogs nor the pay page can be shown, so the failure goes
            // only to the log, a toast on the application context, and the listener.
            String errorMsg = String.format("%s%s", errorTitle, 
                    SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_activity_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(appContext, errorMsg, Toast.LENGTH_SHORT).show();
            // payListener is a shared static field and may be unset; every report in this method
            // is guarded the same way, so with no listener a failure is only logged or shown.
            if (SdkListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                        payModel.getOrderId(), payModel.getProductId(), errorMsg);
                SdkListeners.payListener.onFailure(callBackModel);
            }
            return;
        }
        
        // The two branches treat bad fields differently: this one replaces empty or "0" values
        // with defaults, while the else branch rejects empty ones.
        if (SdkConfig.isPublishVersion) { // 当此值为true时，以“版署”的形式进行支付，否则以非“版署”的形式进行支付
            SoldaVioLogUtil.d("版署支付");
            // 当未传入用户ID时，获取当前登录用户的ID
            if (TextUtils.isEmpty(customerId)) {
                // A blank customerId falls back to the ID of the user stored for this activity's
                // context; a caller-supplied ID is used as given.
                customerId = SoldaVioCurrentUserManager.getUser(activity).getUserId();
            }
            
            // 商品ID
            String productId = payModel.getProductId();
            // 订单号
            String orderId = payModel.getOrderId();
            // Empty or "0" order IDs become "1". For example, "" and "0" both give "1", while "00"
            // is kept. The same rule is applied to each field below, and only to these local
            // copies, so payModel itself is not changed in this branch.
            if (TextUtils.isEmpty(orderId) || orderId.equalsIgnoreCase("0")) {
                orderId = "1";
            }
            // 游戏角色的ID
            String roleId = payModel.getRoleId();
            if (TextUtils.isEmpty(roleId) || roleId.equalsIgnoreCase("0")) {
                roleId = "1";
            }
            // 游戏角色的名称
            String roleName = payModel.getRoleName();
            if (TextUtils.isEmpty(roleName) || roleName.equalsIgnoreCase("0")) {
                roleName = "1";
            }
            // 游戏角色所在的服务器ID
            String serverId = payModel.getServerId();
            if (TextUtils.isEmpty(serverId) || serverId.equalsIgnoreCase("0")) {
                serverId = "1";
            }
            // 游戏角色所在的服务器名
            String serverName = payModel.getServerName();
            if (TextUtils.isEmpty(serverName) || serverName.equalsIgnoreCase("0")) {
                serverName = "1";
            }
            // 游戏角色的等级
            String roleLevel = payModel.getRoleLevel();
            if (TextUtils.isEmpty(roleLevel) || roleLevel.equalsIgnoreCase("0")) {
                roleLevel = "1";
            }
            // 额外信息
            String extraInfo = payModel.getExtraInfo();
            if (TextUtils.isEmpty(extraInfo) || extraInfo.equalsIgnoreCase("0")) {
                extraInfo = "1";
            }
            
            // The anonymous callbacks below can only capture effectively final locals. customerId
            // and the defaulted fields are reassigned above, so they are copied into finals here.
            // productId is passed as read, without the empty or "0" default.
            final String finalCustomerId = customerId;
            final String finalProductId = productId;
            final String finalOrderId = orderId;
            final String finalRoleId = roleId;
            final String finalRoleName = roleName;
            final String finalServerId = serverId;
            final String finalServerName = serverName;
            final String finalRoleLevel = roleLevel;
            final String finalExtraInfo = extraInfo;
            
            // 支付前检查，通过后才继续
            MinorPayChecker.checkMinorPayLimit(activity, new MinorPayChecker.MinorPayCallback() {
                // Reached only when MinorPayChecker allows the payment; the user must still
                // confirm before any order is created.
                @Override
                public void onAllowed() {
                    // 弹出确认支付的提示对话框
                    final SoldaVioCustomTipsDialog customTipsDialog = new SoldaVioCustomTipsDialog(activity);
                    // The confirm dialog is shown with a cancel button; its listener chooses
                    // between creating the order and reporting a user cancel.
                    customTipsDialog.setContent("是否确定支付？")
                            .setShowCancel(true)
                            .show();
                    customTipsDialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
                        @Override
                        public void onSureClick(View v) {
                            // "创建平台订单" 的对话框
                            final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
                            // The progress dialog stays up for the whole createAuthenticationOrder
                            // request and is closed in both of its callbacks.
                            dialog.show();
                            // Sends the final, defaulted values; the result comes back through
                            // this ValueCallback, whose two methods each open a result dialog.
                            SdkApi.createAuthenticationOrder(activity, finalCustomerId, finalProductId, finalOrderId,
                                    finalRoleId, finalRoleName, finalServerId, finalServerName, finalRoleLevel,
                                    finalExtraInfo, new ValueCallback<PayOrderResponse>() {

                                @Override
                                public void onSuccess(final PayOrderResponse payOrderResponse) {

                                    // 取消进度对话框
                                    if (dialog.isShowing()) {
                                        // Closed before the result dialog opens; the isShowing
                                        // check skips cancel when the dialog is already gone.
                                        dialog.cancel();
                                    }

                                    // 获取提示信息
                                    String tipsMsg = payOrderResponse.getMsg();

                                    // An empty server message falls back to a fixed success text,
                                    // so both the dialog and the success callback carry a
                                    // non-empty message.
                                    if (TextUtils.isEmpty(tipsMsg)) {
                                        tipsMsg = "支付成功";
                                    }

                                    SoldaVioLogUtil.d(tipsMsg);

                                    // 自定义提示框
                                    final SoldaVioCustomTipsDialog customTipsDialog = new SoldaVioCustomTipsDialog(activity);
                                    customTipsDialog.setContent(tipsMsg)
                                            .show();

                                    // Copied to a final because tipsMsg is reassigned above and
                                    // the listener needs to capture it.
                                    final String finalTipsMsg = tipsMsg;
                                    customTipsDialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
                                        @Override
                                        public void onSureClick(View v) {
                                            // The success callback fires only when the user
                                            // presses the sure button of the result dialog, not
                                            // when the order call returns. It reports the
                                            // defaulted order ID, for example "1" when the caller
                                            // sent "0".
                                            if (SdkListeners.payListener != null) {
                                                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                                                        finalOrderId, finalProductId, finalTipsMsg);
                                                SdkListeners.payListener.onSuccess(callBackModel);
                                            }
                                        }

                                        // Cancel on the result dialog sends no callback, so
                                        // payListener receives nothing for this order in that
                                        // case.
                                        @Override
                                        public void onCancelClick(View v) {
                                            // do nothing
                                        }
                                    });
                                }

                                @Override
                                public void onFail(int errorNo, final String errorMsg) {

                                    // 取消进度对话框
                                    if (dialog.isShowing()) {
                                        dialog.cancel();
                                    }
                                    // errorMsg is logged and shown as received, without the
                                    // errorTitle prefix used by the early checks.
                                    SoldaVioLogUtil.e(errorMsg);

                                    // 自定义提示框
                                    final SoldaVioCustomTipsDialog customTipsDialog = new SoldaVioCustomTipsDialog(activity);
                                    customTipsDialog.setContent(errorMsg).
                                            show();
                                    customTipsDialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
                                        @Override
                                        public void onSureClick(View v) {
                                            // As on success, the failure is reported only from the
                                            // sure button of this dialog, and it carries the
                                            // server's errorMsg.
                                            if (SdkListeners.payListener != null) {
                                                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                                                        finalOrderId, finalProductId, errorMsg);
                                                SdkListeners.payListener.onFailure(callBackModel);
                                            }
                                        }

                                        @Override
                                        public void onCancelClick(View v) {
                                            // do nothing
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onCancelClick(View v) {
                            // Declining the confirm dialog is reported as a failure with a fixed
                            // cancel reason, and no order request is made.
                            if (SdkListeners.payListener != null) {
                                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                                        finalOrderId, finalProductId, "用户取消支付");
                                SdkListeners.payListener.onFailure(callBackModel);
                            }
                        }
                    });
                }

                @Override
                public void onLimited(String reason) {
                    // 检查未通过，回调失败
                    if (SdkListeners.payListener != null) {
                        // The reason from MinorPayChecker is passed through unchanged; in this
                        // branch it is neither logged nor shown to the user.
                        SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                                finalOrderId, finalProductId, reason);
                        SdkListeners.payListener.onFailure(callBackModel);
                    }
                }
            });
        } else {
            // Non-publish flow: empty fields are rejected, and "0" values are rewritten to "1"
            // inside payModel itself, so the pay page receives the rewritten model.
            SoldaVioLogUtil.d("非版署，正常支付");
            // 是否登录
            if (!SdkConfig.isLoggedIn) {
                // Login state comes from the SdkConfig.isLoggedIn flag and is checked before any
                // field.
                String errorMsg = String.format("%s%s", errorTitle, 
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_not_logged_in"));
                SoldaVioLogUtil.e(errorMsg);
                Toast.makeText(appContext, errorMsg, Toast.LENGTH_SHORT).show();
                if (SdkListeners.payListener != null) {
                    SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                            payModel.getOrderId(), payModel.getProductId(), errorMsg);
                    SdkListeners.payListener.onFailure(callBackModel);
                }
                return;
            }
            SoldaVioCurrentUserManager.getUserId(activity);
            
            // 商品ID是否有效
            String productId = payModel.getProductId();
            // Checks run in a fixed order: product ID, order ID, role ID, role name, server ID,
            // server name, extra info. The first empty one ends the call with its own message.
            // Role level is not checked in this branch.
            if (TextUtils.isEmpty(productId)) {
                final String errorMsg = String.format("%s%s", errorTitle, 
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_product_id_cannot_be_empty"));
                SoldaVioLogUtil.e(errorMsg);
                // From here on the toast uses the activity, which is known to be non-null.
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                if (SdkListeners.payListener != null) {
                    SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                            payModel.getOrderId(), payModel.getProductId(), errorMsg);
                    SdkListeners.payListener.onFailure(callBackModel);
                }
                return;
            }
            
            // 订单号是否有效
            String orderId = payModel.getOrderId();
            if (TextUtils.isEmpty(orderId)) {
                final String errorMsg = String.format("%s%s", errorTitle, 
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_order_id_cannot_be_empty"));
                SoldaVioLogUtil.e(errorMsg);
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                if (SdkListeners.payListener != null) {
                    SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                            payModel.getOrderId(), payModel.getProductId(), errorMsg);
                    SdkListeners.payListener.onFailure(callBackModel);
                }
                return;
            } else {
                // A non-empty "0" passes but is rewritten. For example, orderId "0" becomes "1" in
                // payModel, so any later failure callback, which reads payModel.getOrderId(),
                // reports "1".
                if (orderId.equalsIgnoreCase("0")) {
                    orderId = "1";
                    payModel.setOrderId(orderId);
                }
            }
            
            // 游戏角色的ID是否有效
            String roleId = payModel.getRoleId();
            if (TextUtils.isEmpty(roleId)) {
                final String errorMsg = String.format("%s%s", errorTitle,
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_role_id_cannot_be_empty"));
                SoldaVioLogUtil.e(errorMsg);
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                if (SdkListeners.payListener != null) {
                    SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                            payModel.getOrderId(), payModel.getProductId(), errorMsg);
                    SdkListeners.payListener.onFailure(callBackModel);
                }
                return;
            } else {
                // Same rewrite as the order ID: "0" becomes "1" in payModel, while any other
                // non-empty value is kept.
                if (roleId.equalsIgnoreCase("0")) {
                    roleId = "1";
                    payModel.setRoleId(roleId);
                }                
            }                

            // 游戏角色的名称是否有效
            String roleName = payModel.getRoleName();
            if (TextUtils.isEmpty(roleName)) {
                final String errorMsg = String.format("%s%s", errorTitle, 
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_role_name_cannot_be_empty"));
                SoldaVioLogUtil.e(errorMsg);
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                if (SdkListeners.payListener != null) {
                    SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                            payModel.getOrderId(), payModel.getProductId(), errorMsg);
                    SdkListeners.payListener.onFailure(callBackModel);
                }
                return;
            } else {
                if (roleName.equalsIgnoreCase("0")) {
                    roleName = "1";
                    payModel.setRoleName(roleName);
                }                
            }                

            // 游戏角色所在的服务器ID是否有效
            String serverId = payModel.getServerId();
            if (TextUtils.isEmpty(serverId)) {
                final String errorMsg = String.format("%s%s", errorTitle, 
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_server_id_cannot_be_empty"));
                SoldaVioLogUtil.e(errorMsg);
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                if (SdkListeners.payListener != null) {
                    SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                            payModel.getOrderId(), payModel.getProductId(), errorMsg);
                    SdkListeners.payListener.onFailure(callBackModel);
                }
                return;
            } else {
                if (serverId.equalsIgnoreCase("0")) {
                    serverId = "1";
                    payModel.setServerId(serverId);
                }                
            }                

            // 游戏角色所在的服务器名是否有效
            String serverName = payModel.getServerName();
            if (TextUtils.isEmpty(serverName)) {
                final String errorMsg = String.format("%s%s", errorTitle, 
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_server_name_cannot_be_empty"));
                SoldaVioLogUtil.e(errorMsg);
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                if (SdkListeners.payListener != null) {
                    SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                            payModel.getOrderId(), payModel.getProductId(), errorMsg);
                    SdkListeners.payListener.onFailure(callBackModel);
                }
                return;
            } else {
                if (serverName.equalsIgnoreCase("0")) {
                    serverName = "1";
                    payModel.setServerName(serverName);
                }                
            }                
            
            // 额外信息是否有效
            String extraInfo = payModel.getExtraInfo();
            if (TextUtils.isEmpty(extraInfo)) {
                final String errorMsg = String.format("%s%s", errorTitle, 
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_extra_info_cannot_be_empty"));
                SoldaVioLogUtil.e(errorMsg);
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                if (SdkListeners.payListener != null) {
                    SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                            payModel.getOrderId(), payModel.getProductId(), errorMsg);
                    SdkListeners.payListener.onFailure(callBackModel);
                }
                return;
            } else {
                if (extraInfo.equalsIgnoreCase("0")) {
                    extraInfo = "1";
                    payModel.setExtraInfo(extraInfo);
                }                
            }    
            
            // 支付前检查，通过后才继续
            MinorPayChecker.checkMinorPayLimit(activity, new MinorPayChecker.MinorPayCallback() {
                @Override
                public void onAllowed() {
                    // 查询商品信息
                    final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
                    dialog.show();
                    // Uses payModel.getProductId() rather than the local copy; both hold the same
                    // validated value because the product ID is never rewritten.
                    SdkApi.getProducts(activity, payModel.getProductId(), 
                            new ValueCallback<ProductInfo>() {

                        @Override
                        public void onSuccess(ProductInfo productInfo) {

                            // 取消进度对话框
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }

                            // 启动收银台
                            SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(activity);
                            // The extra price check applies only when the pay switch equals "1"
                            // (ignoring case) and the user's login type matches this constant; in
                            // every other case the pay page opens directly.
                            String paySwitch = AdConfigHelper.getPaySwitch(activity);
                            if (paySwitch.equalsIgnoreCase("1") && user.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP) {
                                // TapTap登录用户先按商品金额检查，通过后再启动支付页面
                                double amountDouble = Double.parseDouble(productInfo.getInfo().getPrice());
                                // The price is rounded to the nearest whole amount, with halves
                                // going up: "5.5" gives 6, "5.49" gives 5, and "0.4" gives 0.
                                long amountLong = (int) Math.round(amountDouble);

                                // The pay page opens only if AntiAddictionManager allows this
                                // amount; only onAllowed is implemented in this callback.
                                AntiAddictionManager.checkPayLimit(activity, amountLong, new AntiAddictionManager.PayLimitCallback() {
                                    @Override
                                    public void onAllowed() {
                                        // 允许支付，启动支付页面
                                        Intent intent = new Intent(activity, SoldaVioPayActivity.class);
                                        // The pay activity receives the possibly rewritten
                                        // payModel and the fetched productInfo as extras under the
                                        // keys "payModel" and "productInfo".
                                        intent.putExtra("payModel", payModel);
                                        intent.putExtra("productInfo", productInfo);
                                        activity.startActivity(intent);
                                        // Passing 0 for both animations opens the pay page with no
                                        // transition.
                                        activity.overridePendingTransition(0, 0);
                                    }
                                });
                            } else {
                                // 其他情况直接启动支付页面
                                Intent intent = new Intent(activity, SoldaVioPayActivity.class);
                                intent.putExtra("payModel", payModel);
                                intent.putExtra("productInfo", productInfo);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(0, 0);
                            }
                        }

                        @Override
                        public void onFail(int errorNo, String errorMsg) {

                            // 取消进度对话框
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                            // 提示错误信息
                            String finalErrorMsg = String.format("%s%s",
                                    SoldaVioResourcesUtil.getString(activity, "joy_string_tips_product_query_failed"),
                                    errorMsg);
                            SoldaVioLogUtil.e(finalErrorMsg);
                            Toast.makeText(activity, finalErrorMsg, Toast.LENGTH_SHORT).show();
                            if (SdkListeners.payListener != null) {
                                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                                        payModel.getOrderId(), payModel.getProductId(), errorMsg);
                                SdkListeners.payListener.onFailure(callBackModel);
                            }
                        }
                    });
                }

                @Override
                public void onLimited(String reason) {
                    // 检查未通过，回调失败
                    SoldaVioLogUtil.d(reason);
                    if (SdkListeners.payListener != null) {
                        SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                                payModel.getOrderId(), payModel.getProductId(), reason);
                        SdkListeners.payListener.onFailure(callBackModel);
                    }
                }
            });
        }
    }
}
