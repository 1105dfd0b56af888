/*
 * Wraps each SDK server call as a static method that builds a form body, sends it through the
 * inherited postRequest and turns the reply into a ValueCallback outcome. Most methods subclass
 * DeviceParamBuilder anonymously: they add their own fields on top of the map from
 * super.buildParams() and fix the endpoint in getUrl. verifyRealName and getPlayTime instead fill
 * a bare ParamMap and serialize it with buildQueryString. Every reply is parsed with Gson into a
 * type exposing getCode and getMsg; code 0 fires onSuccess, any other code fires onFail with the
 * server's code and message, and a transport failure is forwarded to onFail unchanged. A null
 * callback is accepted everywhere and simply drops the outcome.
 */
package soldavio.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import soldavio.notice.Notice;
import soldavio.device.DeviceParamBuilder;
import soldavio.device.ParamMap;
import soldavio.net.ApiResult;
import soldavio.response.AccountLoginResponse;
import soldavio.response.ActivationResponse;
import soldavio.response.ApiResponse;
import soldavio.response.UpdateResponse;
import soldavio.response.SdkConfigResponse;
import soldavio.response.OfflineSettingsResponse;
import soldavio.response.InitResponse;
import soldavio.response.NoticeResponse;
import soldavio.response.VerifyResponse;
import soldavio.device.PayOrderResponse;
import soldavio.response.PayStatusResponse;
import soldavio.response.PolicyResponse;
import soldavio.response.ProductInfo;
import soldavio.response.RealNameResponse;
import soldavio.response.TimeSettingsResponse;
import soldavio.response.SdkConfig;
import soldavio.response.ContentResponse;
import soldavio.response.UserInfoResponse;

/**
 * Has no fields, and every method is static and independent of the others; the only inherited
 * member used is postRequest, which every call funnels through. Each call reaches the caller
 * through exactly one of onSuccess or onFail, depending on the path taken in its ResponseCallback.
 */
public class SdkApi extends HttpHelper{
    /**
     * Joins the map into key=value pairs separated by '&', with both sides percent-encoded as
     * UTF-8 form data. Pairs follow the iteration order of ParamMap's keySet, so any field order
     * the server needs has to come from ParamMap itself. Example, with keys in this order: rid ->
     * "a b" and real -> "1&2" give "rid=a+b&real=1%262".
     */
    public static String buildQueryString(ParamMap paramMap) {

        // 构建字符串
        String queryString = "";
        // A null or empty map yields the empty string rather than null, so postRequest always
        // receives a string body, even when there are no fields.
        if (paramMap == null || paramMap.size() == 0) {
            return queryString;
        }

        // Copying the keys into a list lets the loop use an index, which it needs to tell the
        // first pair from the later ones; each value is then looked up again by its key.
        List<String> keyList = new ArrayList<>(paramMap.keySet());
        for (int i = 0; i < keyList.size(); i++) {
            // Keys are encoded the same way as values, so a key holding '=' or '&' cannot break
            // the pair structure.
            String key = encodeQueryComponent(keyList.get(i));
            // A null value encodes to the empty string, so the pair becomes "ext=" rather than
            // "ext=null".
            String value = encodeQueryComponent(paramMap.get(keyList.get(i)));
            // Only the first pair has no separator and each later pair is prefixed with '&', so
            // the result never starts or ends with '&'. Example: two pairs give "a=1&b=2".
            if (i == 0) {
                queryString = key + "=" + value;
            } else {
                queryString += "&" + key + "=" + value;
            }
        }
        // For a one-entry map this is just "key=value", with no '&' anywhere.
        return queryString;
    }

    /**
     * Encodes a single key or value with URLEncoder in UTF-8. Spaces become '+' and reserved
     * characters become %XX escapes, so "x=y" turns into "x%3Dy" and cannot be read as a separate
     * pair.
     */
    private static String encodeQueryComponent(String text) {
        // Null maps to the empty string instead of reaching URLEncoder, which would reject it.
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this branch is not expected to run; if
            // it ever did, the text would go out unencoded.
            return text;
        }
    }

    /**
     * 上报时间点
     * @param context   上下文
     * @param roleInfo  游戏角色信息
     * @param extra     扩展信息
     */
    public static void sendTimePoint(Context context, final String rid, final SoldaVioSdkRoleModel roleInfo, final String point, final String extra, final ValueCallback<Void> returnValueCallback) {
        // The anonymous subclass captures rid, roleInfo, point and extra, which is why those
        // parameters are final. Its buildParams adds them on top of the base map, and its getUrl
        // fixes the time-point action.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {

            @Override
            public ParamMap buildParams() {
                // Starting from super.buildParams() keeps the common base fields in the body; the
                // call-specific fields are then added to that same map.
                ParamMap params = super.buildParams();
                // rid is checked with TextUtils.isEmpty before it goes to putIfNotEmpty; the other
                // methods hand rid to putIfNotEmpty directly.
                if (!TextUtils.isEmpty(rid)) {
                    params.putIfNotEmpty("rid", rid);
                }
                // roleInfo may be null here, unlike in reportRole. Without it, only rid, point and
                // ext are added to the base map, so a time point can be sent with no role
                // attached.
                if (roleInfo != null) {
                    // The role keys roleid, rolename, rolelevel, serverid and viplevel match the
                    // ones reportRole sends, so both calls describe a role in the same shape.
                    params.putIfNotEmpty("roleid", roleInfo.getRoleId());
                    params.putIfNotEmpty("rolename", roleInfo.getRoleName());
                    params.putIfNotEmpty("rolelevel", roleInfo.getRoleLevel());
                    params.putIfNotEmpty("serverid", roleInfo.getServerId());
                    params.putIfNotEmpty("viplevel", roleInfo.getVipLevel());
                }
                params.putIfNotEmpty("point", point);
                // The extra parameter goes out under the key "ext", not under its Java name.
                params.putIfNotEmpty("ext", extra);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=message&ac=timePoint";
            }
        };

        // builder.getUrl() and builder.encodeBody() are evaluated once, here, as arguments before
        // postRequest is entered. The ResponseCallback is how postRequest reports the reply or the
        // transport error back to this method.
        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply is read as ApiResult, and only its code and msg are used; nothing else
                // in the body reaches the caller.
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                // Code 0 is the only value treated as success. Because the callback is a
                // ValueCallback<Void>, it receives null as its value.
                if (result.getCode() == 0) {
                    if (returnValueCallback != null) {
                        returnValueCallback.onSuccess(null);
                    }
                } else {
                    if (returnValueCallback != null) {
                        // A nonzero code and the server's msg go to the same onFail that transport
                        // errors use below, so the caller sees both kinds of failure through one
                        // method.
                        returnValueCallback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                // The code and text from postRequest pass through unchanged; no retry is attempted
                // here.
                if (returnValueCallback != null) {
                    returnValueCallback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 上报角色信息
     * @param context   上下文
     * @param roleModel 游戏角色信息
     */
    public static void reportRole(Context context, final String rid, final SoldaVioSdkRoleModel roleModel, final ValueCallback<Void> returnValueCallback) {

        // roleModel must not be null. Both getUrl and buildParams call its getters without a
        // check, which sendTimePoint does guard against.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {

            @Override
            public String getUrl() {
                // The scene is read when builder.getUrl() is evaluated at the postRequest call
                // below, so it picks the endpoint as of that moment; changing roleModel afterwards
                // does not change the request.
                String scene = roleModel.getScene();
                // Calling equals on the constant keeps a null scene safe. "create" picks the
                // create action, "login" picks the login action, and anything else, such as
                // "levelup" or null, falls through to the level action.
                if ("create".equals(scene)) {
                    return "https://sdk.gamesdk.example/common/?ct=role&ac=create";
                } else if ("login".equals(scene)) {
                    return "https://sdk.gamesdk.example/common/?ct=role&ac=login";
                } else {
                    return "https://sdk.gamesdk.example/common/?ct=role&ac=level";
                }
            }

            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                // rid goes straight to putIfNotEmpty here, while sendTimePoint checks it with
                // TextUtils.isEmpty first.
                params.putIfNotEmpty("rid", rid);
                // The role fields use the same keys as sendTimePoint, but here they are read
                // unconditionally from roleModel.
                params.putIfNotEmpty("roleid", roleModel.getRoleId());
                params.putIfNotEmpty("rolename", roleModel.getRoleName());
                params.putIfNotEmpty("rolelevel", roleModel.getRoleLevel());
                params.putIfNotEmpty("serverid", roleModel.getServerId());
                params.putIfNotEmpty("viplevel", roleModel.getVipLevel());
                return params;
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Only the code decides the outcome. On success the Void callback gets null, so
                // the caller learns only that the role report was accepted.
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (returnValueCallback != null) {
                        returnValueCallback.onSuccess(null);
                    }
                } else {
                    if (returnValueCallback != null) {
                        returnValueCallback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (returnValueCallback != null) {
                    returnValueCallback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 生成支付订单
     *
     * @param context     上下文
     * @param rid         请求标识
     * @param payType     支付方式
     * @param productId   商品id
     * @param gameNo      游戏订单号
     * @param roleId      游戏角色id
     * @param roleName    游戏角色名
     * @param serverId    服务器id
     * @param serverName  服务器名
     * @param roleLevel   角色等级
     * @param extraData   扩展数据
     * @param callback    创建支付订单的回调
     */
    public static void createPayOrder(Context context, final String rid, final String payType, final String productId, final String gameNo, final String roleId, final String roleName, final String serverId, final String serverName, final String roleLevel, final String extraData, final String isFusion, final ValueCallback<PayOrderResponse> callback) {

        // Sends the order fields under the server's lower-case keys: payType as "paytype",
        // productId as "productid", gameNo as "gamecno", extraData as "extradata" and isFusion as
        // "isfusion". The role fields use the same keys as reportRole, plus "servername".
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("rid", rid);
                params.putIfNotEmpty("productid", productId);
                params.putIfNotEmpty("paytype", payType);
                // The game's own order number travels as "gamecno", not "gameno"; server code
                // reading this field must use that key.
                params.putIfNotEmpty("gamecno", gameNo);
                params.putIfNotEmpty("roleid", roleId);
                params.putIfNotEmpty("rolename", roleName);
                params.putIfNotEmpty("serverid", serverId);
                params.putIfNotEmpty("servername", serverName);
                params.putIfNotEmpty("rolelevel", roleLevel);
                params.putIfNotEmpty("extradata", extraData);
                // isFusion is a String and is passed as given; nothing here converts it to or
                // checks it as a boolean.
                params.putIfNotEmpty("isfusion", isFusion);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=pay&ac=order";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The whole PayOrderResponse is handed to onSuccess, so the order data it carries
                // is for the caller to read; this method only branches on the code.
                PayOrderResponse result = new Gson().fromJson(response, PayOrderResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        // A rejected order reaches the caller with the server's code and msg, and
                        // no PayOrderResponse object is passed on.
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 认证订单生成
     * @param context     上下文
     * @param rid         请求标识
     * @param productId   商品id
     * @param gameNo      游戏订单号
     * @param roleId      游戏角色id
     * @param roleName    游戏角色名
     * @param serverId    服务器id
     * @param serverName  服务器名
     * @param roleLevel   角色等级
     * @param extraData   扩展数据
     * @param callback    创建支付订单的回调
     */
    public static void createAuthenticationOrder(Context context, final String rid, final String productId, final String gameNo, final String roleId, final String roleName, final String serverId, final String serverName, final String roleLevel, final String extraData, final ValueCallback<PayOrderResponse> callback) {

        // Builds the same body as createPayOrder without "paytype" and "isfusion", and posts it to
        // the authentication-order action instead of the pay-order action.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("rid", rid);
                params.putIfNotEmpty("productid", productId);
                // gameNo uses the same "gamecno" key as in createPayOrder.
                params.putIfNotEmpty("gamecno", gameNo);
                params.putIfNotEmpty("roleid", roleId);
                params.putIfNotEmpty("rolename", roleName);
                params.putIfNotEmpty("serverid", serverId);
                params.putIfNotEmpty("servername", serverName);
                params.putIfNotEmpty("rolelevel", roleLevel);
                params.putIfNotEmpty("extradata", extraData);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=pay&ac=authenticationOrder";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply uses the same PayOrderResponse type as createPayOrder, so callers can
                // handle both kinds of order with one code path.
                PayOrderResponse result = new Gson().fromJson(response, PayOrderResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 修改密码接口(使用短信验证)
     *
     * @param context    上下文
     * @param rid        请求标识
     * @param phone      手机号
     * @param verify     短信验证码
     * @param password   新密码
     * @param repassword 确认密码
     * @param callback   回调
     */
    public static void changePassword(Context context, final String rid, final String phone, final String verify, final String password, final String repassword, final ValueCallback<ApiResult> callback) {
        // Sends phone, the SMS code under "verify", and both password fields. Nothing here
        // compares password with repassword before sending.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("rid", rid);
                params.putIfNotEmpty("phone", phone);
                params.putIfNotEmpty("verify", verify);
                params.putIfNotEmpty("password", password);
                params.putIfNotEmpty("repassword", repassword);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=editPassword";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply is read as ApiResult, the same type the callback is declared with.
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        // This hands the parsed ApiResult to onSuccess. bindPhone, sendSms and
                        // unbindPhone share the same callback type but pass null.
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 实名认证上报
     *
     * @param context  上下文
     * @param rid      唯一标识
     * @param real     认证结果
     * @param adult    实名认证年龄
     * @param verify   校验串
     * @param callback 回调
     */
    public static void verifyRealName(Context context, final String rid, final String real, final String adult, final String verify, final ValueCallback<OfflineSettingsResponse> callback) {
        // Uses a bare ParamMap instead of DeviceParamBuilder, so the body holds only rid, real,
        // adult and verify, without the base fields from super.buildParams().
        ParamMap params = new ParamMap();
        params.putIfNotEmpty("rid", rid);
        params.putIfNotEmpty("real", real);
        params.putIfNotEmpty("adult", adult);
        params.putIfNotEmpty("verify", verify);
        // Goes to a host separate from the DeviceParamBuilder calls, one it shares with
        // getPlayTime; the body is the plain query string from buildQueryString.
        postRequest(context, "https://real.gamesdk.example/index.php", SdkApi.buildQueryString(params), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply is parsed as OfflineSettingsResponse. Here only code and msg are checked;
                // the rest is left for the caller.
                OfflineSettingsResponse result = new Gson().fromJson(response, OfflineSettingsResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 广告上报
     * @param context   上下文
     * @param advType   类型
     * @param eventType 埋点
     * @param extend    扩展字段
     * @param callback  回调
     */
    public static void reportAd(Context context, final String advType, final String eventType, final String extend, final ValueCallback<Void> callback) {

        // advType goes out as "adtype" and eventType as "eventtype", while extend keeps its own
        // name as the key.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("adtype", advType);
                params.putIfNotEmpty("eventtype", eventType);
                params.putIfNotEmpty("extend", extend);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=system&ac=adReport";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Only the code is used; an ad report returns no data to the caller.
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 用户账户登录接口
     *
     * @param context  上下文
     * @param username 用户名
     * @param password 密码
     */
    public static void login(Context context, final String username, final String password, final ValueCallback<AccountLoginResponse> callback) {
        // Account login adds username and password to the base map as given; this class applies no
        // hashing or other transform of its own.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("username", username);
                params.putIfNotEmpty("password", password);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=login";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Parsed as AccountLoginResponse. register, freeLogin, thirdPartyLogin, tokenLogin
                // and openLogin use the same type, so a single success handler can serve every
                // login route.
                AccountLoginResponse result = new Gson().fromJson(response, AccountLoginResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        // A failed login reaches the caller with the server's code and msg, so any
                        // wrong-password message comes from the server's msg.
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 获取广告参数
     *
     * @param context  上下文
     * @param type     类型
     * @param callback 回调
     */
    public static void getAdvParams(Context context, final String type, final ValueCallback<SdkConfig> callback) {

        // type is the only field added to the base map.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("type", type);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=advParams";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply parses straight into SdkConfig, which itself exposes getCode and
                // getMsg; getGameExtends uses SdkConfigResponse instead.
                SdkConfig result = new Gson().fromJson(response, SdkConfig.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 设备激活上传
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void activateDevice(Context context, final ValueCallback<Void> callback) {
        // Only getUrl is overridden, so the body is exactly what the base DeviceParamBuilder
        // produces, with no call-specific field.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=system&ac=activate";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        // Device activation returns no data on success, only null.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 防沉迷时间查询
     *
     * @param context  上下文
     * @param rid      提交的唯一标识
     * @param real     实名状态
     * @param adult    提交的年龄
     * @param callback 回调
     */
    public static void getPlayTime(Context context, final String rid, final String real, final String adult, final ValueCallback<TimeSettingsResponse> callback) {
        // Like verifyRealName, this fills a bare ParamMap with no base builder fields and posts it
        // to the same separate host. rid, real and adult use the same keys there as in
        // verifyRealName.
        ParamMap params = new ParamMap();
        params.putIfNotEmpty("rid", rid);
        params.putIfNotEmpty("real", real);
        params.putIfNotEmpty("adult", adult);
        // buildQueryString returns "" when all three values are absent and nothing was added, so
        // the request still goes out, just with an empty body.
        postRequest(context, "https://real.gamesdk.example/time.php", SdkApi.buildQueryString(params), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The remaining time is read by the caller from the TimeSettingsResponse handed
                // over on success.
                TimeSettingsResponse result = new Gson().fromJson(response, TimeSettingsResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 用户注册
     *
     * @param context  上下文
     * @param username 用户名
     * @param password 密码
     */
    public static void register(Context context, final String username, final String password, final ValueCallback<AccountLoginResponse> callback) {
        // Uses the same keys and response type as login and differs only in the action, so a new
        // account comes back in the same shape as one that has logged in.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("username", username);
                params.putIfNotEmpty("password", password);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=register";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A code of 0 hands the AccountLoginResponse over; any other code, for example a
                // duplicate name rejected by the server, arrives through onFail with the server's
                // msg.
                AccountLoginResponse result = new Gson().fromJson(response, AccountLoginResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 实名认证状态查询
     *
     * @param context  上下文
     * @param rid      请求标识
     * @param callback 回调
     */
    public static void getRealNameState(Context context, final String rid, final ValueCallback<RealNameResponse> callback) {
        // Sends rid alone. The answer arrives as RealNameResponse, the type submitRealName also
        // returns, so the caller can read both with one parser.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("rid", rid);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=realNameState";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The whole RealNameResponse is passed on when the code is 0; this method does not
                // look inside it.
                RealNameResponse result = new Gson().fromJson(response, RealNameResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 获取客服信息
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void getCustomerService(Context context, final ValueCallback<ApiResponse> callback) {
        // No call-specific fields are added.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=customerService";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply is read as the general ApiResponse and passed whole to onSuccess.
                ApiResponse result = new Gson().fromJson(response, ApiResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 绑定手机号
     *
     * @param context  上下文
     * @param rid      请求标识
     * @param phone    手机号
     * @param verify   获取的验证码
     * @param callback 回调
     */
    public static void bindPhone(Context context, final String rid, final String phone, final String verify, final ValueCallback<ApiResult> callback) {
        // Uses the same three fields and keys as unbindPhone and differs only in the action;
        // "verify" carries the SMS code.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("rid", rid);
                params.putIfNotEmpty("phone", phone);
                params.putIfNotEmpty("verify", verify);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=bind";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        // onSuccess receives null here, even though the callback is typed
                        // ValueCallback<ApiResult>, so the parsed reply never reaches the caller.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 发送短信验证码
     *
     * @param context  上下文
     * @param phone    手机号码
     * @param type     短信类型
     * @param callback 回调
     */
    public static void sendSms(Context context, final String phone, final String type, final ValueCallback<ApiResult> callback) {
        // phone and type are the only fields added, and both are passed through as given with no
        // format check here.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("phone", phone);
                params.putIfNotEmpty("type", type);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=sms&ac=send";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        // As in bindPhone, success delivers null despite the ApiResult type
                        // parameter.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 帐号激活接口
     *
     * @param context  上下文
     * @param rid      唯一标识
     * @param callback 回调
     */
    public static void activateAccount(Context context, final String rid, final ValueCallback<ActivationResponse> callback) {
        // Sends rid as its only extra field. The reply is parsed as ActivationResponse.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("rid", rid);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=activation";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // ActivationResponse is handed over whole when the code is 0.
                ActivationResponse result = new Gson().fromJson(response, ActivationResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 获取游戏扩展信息
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void getGameExtends(Context context, final ValueCallback<SdkConfigResponse> callback) {
        // Default body. The reply is parsed as SdkConfigResponse.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=system&ac=gameExtends";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A nonzero code means the caller receives no SdkConfigResponse, only the code and
                // msg.
                SdkConfigResponse result = new Gson().fromJson(response, SdkConfigResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 提交实名
     *
     * @param context  上下文
     * @param rid      请求标识
     * @param cname    姓名
     * @param idcard   身份证号码
     * @param callback 回调
     */
    public static void submitRealName(Context context, final String rid, final String cname, final String idcard, final ValueCallback<RealNameResponse> callback) {
        // cname and idcard are added exactly as passed, with no format or length check here, so
        // any validation has to happen before this call or on the server.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("rid", rid);
                params.putIfNotEmpty("cname", cname);
                params.putIfNotEmpty("idcard", idcard);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=realName";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The outcome details come back in RealNameResponse. The code below decides only
                // which callback fires.
                RealNameResponse result = new Gson().fromJson(response, RealNameResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 手机号免密登录
     *
     * @param context  上下文
     * @param phone    手机号
     * @param verify   验证码
     * @param callback 回调
     */
    public static void freeLogin(Context context, final String phone, final String verify, final ValueCallback<AccountLoginResponse> callback) {
        // Logs in with a phone number and SMS code instead of a password; the reply uses
        // AccountLoginResponse like login.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                // The SMS code goes out under "verify", the same key bindPhone, unbindPhone and
                // changePassword use.
                params.putIfNotEmpty("phone", phone);
                params.putIfNotEmpty("verify", verify);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=freeLogin";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                AccountLoginResponse result = new Gson().fromJson(response, AccountLoginResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 联网在线校验
     *
     * @param context  上下文
     * @param rid      请求标识
     * @param callback 回调
     */
    public static void verifyOnline(Context context, final String rid, final ValueCallback<VerifyResponse> callback) {
        // Sends rid as its only extra field. The reply is parsed as VerifyResponse.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("rid", rid);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=onlineVerify";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // VerifyResponse reaches onSuccess only when the code is 0; any other code,
                // including a failed check reported by the server, goes to onFail.
                VerifyResponse result = new Gson().fromJson(response, VerifyResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 强制更新
     * @param context   上下文
     * @param callback  回调
     */
    public static void checkForceUpdate(Context context, final ValueCallback<UpdateResponse> callback) {
        // Default body. The reply is parsed as UpdateResponse, and the caller inspects it.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=forceUpdate";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Any nonzero code ends up in onFail, so the caller cannot tell an update answer
                // from a server error except by that code.
                UpdateResponse result = new Gson().fromJson(response, UpdateResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 第三方登录接口
     *
     * @param context     上下文
     * @param type        渠道类型
     * @param typeVersion 账户版本
     * @param code        第三方返回的凭证
     * @param callback    回调
     */
    public static void thirdPartyLogin(Context context, final String type, final String typeVersion, final String code, final ValueCallback<AccountLoginResponse> callback) {
        // type, code and typeVersion go out as "type", "code" and "typeversion"; the credential in
        // code is forwarded untouched.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("type", type);
                params.putIfNotEmpty("code", code);
                params.putIfNotEmpty("typeversion", typeVersion);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=thirdLogin";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A third-party login yields the same AccountLoginResponse as the account login,
                // so the caller's session handling does not depend on the route taken.
                AccountLoginResponse result = new Gson().fromJson(response, AccountLoginResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            // The int parameter named code shadows the method's String code inside this method, so
            // here code is the transport error code, not the third-party credential.
            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 接口说明：Token登录
     *
     * @param context  上下文
     * @param token    登录令牌
     * @param callback 回调
     */
    public static void tokenLogin(Context context, final String token, final String username, final ValueCallback<AccountLoginResponse> callback) {
        // Sends token together with username; both are added to the base map as given.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("token", token);
                params.putIfNotEmpty("username", username);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=tokenLogin";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A successful token login returns a full AccountLoginResponse, just like a
                // password login.
                AccountLoginResponse result = new Gson().fromJson(response, AccountLoginResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 接口说明：查询订单支付状态
     *
     * @param context  上下文
     * @param cno      订单号
     * @param callback 回调
     */
    public static void queryPayStatus(Context context, final String cno, final ValueCallback<PayStatusResponse> callback) {
        // cno is the order number to look up. Each call makes one query and there is no polling
        // here, so any repeated checking belongs to the caller.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("cno", cno);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=pay&ac=status";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // PayStatusResponse reaches onSuccess whenever the code is 0; whatever status it
                // holds is for the caller to read.
                PayStatusResponse result = new Gson().fromJson(response, PayStatusResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 政策内容
     * @param context       上下文
     * @param callback      回调
     */
    public static void getPolicy(Context context, final ValueCallback<PolicyResponse> callback) {
        // getProtocol differs only in its action; both parse into PolicyResponse.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=policy";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The whole PolicyResponse is handed on; this method reads only its code.
                PolicyResponse result = new Gson().fromJson(response, PolicyResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 解除绑定手机号码
     * @param context   上下文
     * @param rid       请求标识
     * @param phone     手机号
     * @param verify    获取的验证码
     * @param callback  回调
     */
    public static void unbindPhone(Context context, final String rid, final String phone, final String verify, final ValueCallback<ApiResult> callback) {
        // Mirror of bindPhone: the same fields and keys, sent to the unbind action.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("rid", rid);
                params.putIfNotEmpty("phone", phone);
                params.putIfNotEmpty("verify", verify);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=unbind";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        // Success again yields null rather than the parsed ApiResult.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 激活码激活
     * @param context   上下文
     * @param rid       请求标识
     * @param code      激活码
     * @param callback  回调
     */
    public static void activateByCode(Context context, final String rid, final String code, final ValueCallback<Void> callback) {
        // rid and the activation code go out as "rid" and "code".
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("rid", rid);
                params.putIfNotEmpty("code", code);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=activationCode";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Only the code is checked; an accepted activation code returns null to the
                // caller.
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            // In this method, code is the int from onFailure, which shadows the String code
            // parameter of activateByCode.
            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 接口说明：获取商品信息
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void getProducts(Context context, final String productId, final ValueCallback<ProductInfo> callback) {
        // productId is sent as "productid", the same key createPayOrder uses.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("productid", productId);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=pay&ac=product";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // ProductInfo itself exposes getCode and getMsg, so the whole reply object is what
                // onSuccess receives.
                ProductInfo result = new Gson().fromJson(response, ProductInfo.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 协议内容
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void getProtocol(Context context, final ValueCallback<PolicyResponse> callback) {
        // The body and the reply handling match getPolicy; only the action differs.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=protocol";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                PolicyResponse result = new Gson().fromJson(response, PolicyResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * CRASH上报接口
     * @param context   上下文
     * @param message   日志内容
     * @param callback  回调
     */
    public static void reportCrash(Context context, final String message, final ValueCallback<Void> callback) {

        // The log text goes in a single "message" field, and its length is not limited here.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("message", message);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=system&ac=crash";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // No reply data is used, and success is signalled with null.
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * sdk初始化
     * @param context   上下文
     * @param callback  回调
     */
    public static void initSdk(Context context, final ValueCallback<InitResponse> callback) {

        // Only the base fields from DeviceParamBuilder are sent.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=system&ac=init";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The InitResponse is passed whole to the caller when the code is 0; any other
                // code means the caller receives no InitResponse at all.
                InitResponse result = new Gson().fromJson(response, InitResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 获取用户信息
     * @param context       上下文
     * @param username      用户账号
     * @param callback      回调
     */
    public static void getUserInfo(Context context, final String username, final ValueCallback<UserInfoResponse> callback) {
        // username is the only field added; the reply is parsed as UserInfoResponse.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("username", username);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=info";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                UserInfoResponse result = new Gson().fromJson(response, UserInfoResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 激活帐号登录
     * @param context       上下文
     * @param callback      回调
     */
    public static void activateLogin(Context context, final ValueCallback<Void> callback) {

        // No call-specific fields are added, and the outcome is only success or failure.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=system&ac=activateLogin";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 注销帐号
     * @param context   上下文
     * @param rid       唯一标识
     * @param callback  回调
     */
    public static void invalidateAccount(Context context, final String rid, final ValueCallback<Void> callback) {

        // Sends rid alone to the invalidate action. Success returns null, so the caller learns
        // only that the server answered with code 0.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                params.putIfNotEmpty("rid", rid);
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=invalid";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 游戏公告
     * @param context   上下文
     * @param callback  回调
     */
    public static void getNotice(Context context, final ValueCallback<NoticeResponse> callback) {

        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=notice";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply is parsed as NoticeResponse and passed on whole, whereas getSdkContent
                // unpacks a list of Notice items.
                NoticeResponse result = new Gson().fromJson(response, NoticeResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 游客登录
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void openLogin(Context context, final ValueCallback<AccountLoginResponse> callback) {

        // Guest login. The id from SoldaVioDeviceUtil.getDeviceId is sent as "openid", so the value
        // is tied to this device's id.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public ParamMap buildParams() {
                ParamMap params = super.buildParams();
                // context is captured by the anonymous class without the final keyword because it
                // is effectively final. The device id is read each time buildParams runs, not when
                // openLogin is entered.
                params.putIfNotEmpty("openid", SoldaVioDeviceUtil.getDeviceId(context));
                return params;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=openLogin";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                AccountLoginResponse result = new Gson().fromJson(response, AccountLoginResponse.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 注册上报
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void reportRegister(Context context, final ValueCallback<Void> callback) {

        // Only the base fields are sent; nothing is added to identify the newly registered
        // account.
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=registerReport";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ApiResult result = new Gson().fromJson(response, ApiResult.class);
                if (result.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }

    /**
     * 获取SDK内容列表
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void getSdkContent(Context context, final ValueCallback<ArrayList<Notice>> callback) {
        DeviceParamBuilder builder = new DeviceParamBuilder(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=sdkContent";
            }
        };

        postRequest(context, builder.getUrl(), builder.encodeBody(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // One Gson instance parses both the outer reply and the embedded content string.
                Gson gson = new Gson();
                ContentResponse result = gson.fromJson(response, ContentResponse.class);
                if (result.getCode() == 0) {
                    // The list starts out empty, so onSuccess gets an empty list, never null, when
                    // the content is missing or empty.
                    ArrayList<Notice> sdkContents = new ArrayList<>();
                    // The content is a JSON string nested inside the reply and needs a second
                    // parse. result.getData() must not be null here, because it is dereferenced
                    // without a check.
                    if (!TextUtils.isEmpty(result.getData().getContent())) {
                        // The TypeToken keeps the element type, so entries come back as
                        // Notice objects rather than generic maps. Example: content
                        // "[{...},{...}]" yields a list of two items.
                        sdkContents = gson.fromJson(result.getData().getContent(), new TypeToken<ArrayList<Notice>>() {
                        }.getType());
                    }
                    if (callback != null) {
                        callback.onSuccess(sdkContents);
                    }
                } else {
                    if (callback != null) {
                        // A nonzero code ends the call without parsing the content.
                        callback.onFail(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                if (callback != null) {
                    callback.onFail(code, errorInfo);
                }
            }
        });
    }
}
