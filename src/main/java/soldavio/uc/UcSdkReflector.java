/*
 * Bridges the ActionTracker callbacks to an SDK reached only through reflection, so the code
 * builds without that SDK; a missing class or method is caught and its stack trace printed. init
 * configures and starts the SDK and asks it for an oaid through a callback. activateApp,
 * registerEvent and payEvent forward launch, registration and payment events, and the last two
 * report through SdkApi.reportAd under "uc" with types "1" and "2". infoText, oaid and reported
 * are shared between these calls and the oaid callback, and reportInit sends the accumulated init
 * text once as type "0". init must have received an Application first, because later methods
 * dereference it.
 */
package soldavio.uc;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import soldavio.actiontrack.ActionTracker;
import soldavio.api.SdkApi;
import soldavio.config.AdConfigHelper;

/**
 * UC 广告 SDK 反射调用
 */
public class UcSdkReflector implements ActionTracker {
    /**
     * Readable description of the init calls, extended by activateApp and by the oaid, and sent
     * once by reportInit.
     */
    public String infoText = "";
    /**
     * Filled in later by the oaid callback proxy; it stays empty until then.
     */
    public String oaid = "";
    /**
     * Guards reportInit, so the init report is sent at most once per instance.
     */
    public boolean reported = false;
    public Application application;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPause(Activity activity) {
        Log.i("SoldaVioUCActionSDKReflect", "onPause: call");
    }

    @Override
    public void init(Object application) {
        Log.i("SoldaVioUCActionSDKReflect", "init: call");
        // Any argument other than an Application is ignored, which leaves application null.
        if (application instanceof Application) {
            this.application = (Application) application;


            final String ucAdAppId = AdConfigHelper.getAppId(this.application.getApplicationContext());
            final String ucAdAppChannel = AdConfigHelper.getAppChannel(this.application.getApplicationContext());
            final String ucAdAppName = AdConfigHelper.getAppName(this.application.getApplicationContext());

            try {
                // 反射调用 GismSDK.init，配置由 GismConfig.newBuilder 构建

                Class<?> gismConfig = Class.forName("com.gism.sdk.GismConfig");
                Method newBuilderMethod = gismConfig.getDeclaredMethod("newBuilder", Application.class); // gismConfig.newBuilder(application);
                // newBuilder is static, hence the null receiver.
                Object configBuilderObj = newBuilderMethod.invoke(null, this.application);

                // getDeclaredMethod finds only methods declared on the builder's own runtime
                // class. The return values of appID, appName and appChannel are ignored, and build
                // is invoked on the original builder object.
                Method appIDMethod = configBuilderObj.getClass().getDeclaredMethod("appID", String.class); // configBuilderObj.appID(ucAdAppId);
                appIDMethod.invoke(configBuilderObj, ucAdAppId);

                Method appNameMethod = configBuilderObj.getClass().getDeclaredMethod("appName", String.class); // configBuilderObj.appName(ucAdAppName);
                appNameMethod.invoke(configBuilderObj, ucAdAppName);

                Method appChannelMethod = configBuilderObj.getClass().getDeclaredMethod("appChannel", String.class); // configBuilderObj.appChannel(okAdId);
                appChannelMethod.invoke(configBuilderObj, ucAdAppChannel);

                Method buildMethod = configBuilderObj.getClass().getDeclaredMethod("build"); // configBuilderObj.build();
                Object configBuildObj = buildMethod.invoke(configBuilderObj);

                Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
                // init is matched by its declared parameter type, the config class, not by the
                // built object's runtime class.
                Method initMethod = gismSDK.getDeclaredMethod("init", gismConfig); // gismSDK.init(configBuildObj);
                initMethod.invoke(null, configBuildObj);

                // 通过动态代理实现 onOaidGetCallback，回调时保存 oaid

                Class<?> onOaidGetCallback = Class.forName("com.gism.sdk.callback.onOaidGetCallback");

                // The callback interface exists only at runtime, so a dynamic proxy implements it.
                // Any call on the proxy with exactly one argument stores that argument as the
                // oaid.
                Object onOaidGetCallbackProxy = Proxy.newProxyInstance(UcSdkReflector.class.getClassLoader(), new Class<?>[]{onOaidGetCallback}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (args.length == 1) {
                            // Written from the SDK's callback, so reportInit includes the oaid
                            // only if it arrived before the first reportInit call.
                            oaid = (String) args[0];
                            Log.i("SoldaVioUCActionSDKReflect", TextUtils.isEmpty(oaid) ? "invoke: currentOaidValue is empty" : "invoke: currentOaidValue = " + oaid);
                        }
                        return null;
                    }
                });

                Method getOaidMethod = gismSDK.getDeclaredMethod("getOaid", onOaidGetCallback);
                getOaidMethod.invoke(null, onOaidGetCallbackProxy);

                // Built only after every reflective call succeeds; on a caught exception infoText
                // keeps its previous value.
                infoText = String.format(
                        "GismSDK.init(GismConfig.newBuilder(application)" +
                        ".appID(ucAdAppId=%s)" +
                        ".appName(ucAdAppName=%s)" +
                        ".appChannel(okAdId=%s)" +
                        ".build());",
                        ucAdAppId, ucAdAppName, ucAdAppChannel);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivateFailed(String uid) {
        Log.i("SoldaVioUCActionSDKReflect", "setUserUniqueID: call");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("SoldaVioUCActionSDKReflect", "onResume: call");
    }

    @Override
    public void loginEvent(Activity activity) {
    }

    public void onExitApp(Activity activity) {
        // Forwards the app exit to the SDK's static no-argument onExitApp.
        try {
            // GismSDK.onExitApp();
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Method onExitAppMethod = gismSDK.getDeclaredMethod("onExitApp");
            onExitAppMethod.invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payEvent(String price) {
        try {
            Log.i("SoldaVioUCActionSDKReflect", "payEvent: GismSDK onEvent onPayEvent , price -> " + price);

            // An empty, null or unparsable price leaves the amount at 0; for example, "6.00"
            // becomes 6.0f.
            float priceValue = 0;
            try {
                if (!TextUtils.isEmpty(price)) {
                    priceValue = Float.parseFloat(price);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Passes the Application itself as the context, whereas init uses
            // getApplicationContext.
            final String ucAdAppChannel = AdConfigHelper.getAppChannel(this.application);

            // 反射构建支付事件并通过 GismSDK.onEvent 上报

            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Class<?> gismEvent = Class.forName("com.gism.sdk.event.IGismEvent");
            Class<?> gismEventBuilder = Class.forName("com.gism.sdk.GismEventBuilder");
            Method onPayEventMethod = gismEventBuilder.getDeclaredMethod("onPayEvent");
            // onPayEvent is a static factory that returns the event builder.
            Object gismEventBuilderObj = onPayEventMethod.invoke(null);

            // getMethod, unlike getDeclaredMethod, also finds public methods the builder's runtime
            // class inherits.
            Method isPaySuccessMethod = gismEventBuilderObj.getClass().getMethod("isPaySuccess", boolean.class);      // gismEventBuilderObj.isPaySuccess(true);
            // The payment is always reported as successful.
            isPaySuccessMethod.invoke(gismEventBuilderObj, true);

            Method payAmountMethod = gismEventBuilderObj.getClass().getMethod("payAmount", float.class);             // gismEventBuilderObj.payAmount(value = "xx");
            payAmountMethod.invoke(gismEventBuilderObj, priceValue);

            Method payChannelNameMethod = gismEventBuilderObj.getClass().getMethod("payChannelName", String.class);  // gismEventBuilderObj.payChannelName(okAdId = "xx");
            payChannelNameMethod.invoke(gismEventBuilderObj, ucAdAppChannel);

            Method buildMethod = gismEventBuilderObj.getClass().getMethod("build");                                   // gismEventBuilderObj.build();
            Object gismEventObj = buildMethod.invoke(gismEventBuilderObj);

            // onEvent is matched by its declared parameter type, the event interface, not by the
            // built object's class.
            Method onEventMethod = gismSDK.getDeclaredMethod("onEvent", gismEvent);
            onEventMethod.invoke(null, gismEventObj);

            // priceValue is formatted with %s, so 6.0f appears as 6.0 in the reported text.
            String actionInfo = String.format("GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(value=%s).payChannelName(okAdId=%s).build());", priceValue, ucAdAppChannel);
            // Type "2" marks a payment report; it is sent only after the SDK event call succeeds.
            SdkApi.reportAd(this.application.getApplicationContext(),
                    "uc", "2", actionInfo , null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startApp(Activity activity) {
        Log.i("SoldaVioUCActionSDKReflect", "startApp: call");
    }

    @Override
    public void activateApp(Activity activity) {
        try {
            Log.i("SoldaVioUCActionSDKReflect", "activateApp: call");
            // GismSDK.onLaunchApp();
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Method onLaunchAppMethod = gismSDK.getDeclaredMethod("onLaunchApp");
            onLaunchAppMethod.invoke(null);
            // Appends the launch call on a new line to the description that reportInit will send.
            infoText = String.format("%s\nGismSDK.onLaunchApp();", infoText);

            // Whichever of activateApp, registerEvent or onStop runs first triggers the single
            // init report.
            reportInit();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerEvent(Activity activity) {
        // Runs before the reflective calls, so the init report goes out even if the registration
        // event fails.
        reportInit();
        try {
            Log.i("SoldaVioUCActionSDKReflect", "registerEvent:GismSDK onEvent onRegisterEvent ");
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");

            Class<?> gismEventBuilder = Class.forName("com.gism.sdk.GismEventBuilder");
            // Static factory for the registration event builder.
            Method onPayEventMethod = gismEventBuilder.getDeclaredMethod("onRegisterEvent");
            Object gismEventBuilderObj = onPayEventMethod.invoke(null);

            Method isRegisterSuccessMethod = gismEventBuilderObj.getClass().getMethod("isRegisterSuccess", boolean.class);      // gismEventBuilderObj.isRegisterSuccess(true);
            isRegisterSuccessMethod.invoke(gismEventBuilderObj, true);

            Method registerTypeMethod = gismEventBuilderObj.getClass().getMethod("registerType", String.class);             // gismEventBuilderObj.registerType("xx");
            // Registration is reported as successful, with the fixed type "register".
            registerTypeMethod.invoke(gismEventBuilderObj, "register");

            Method buildMethod = gismEventBuilderObj.getClass().getMethod("build");                                   // gismEventBuilderObj.build();
            Object gismEventObj = buildMethod.invoke(gismEventBuilderObj);

            Method onEventMethod = gismSDK.getDeclaredMethod("onEvent", Class.forName("com.gism.sdk.event.IGismEvent"));
            onEventMethod.invoke(null, gismEventObj);

            // Type "1" marks a registration report, sent after the event call succeeds.
            SdkApi.reportAd(this.application.getApplicationContext(),
                    "uc", "1",
                    "GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(\"register\").build());", null);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity activity) {
        // onStop also triggers the init report if neither activateApp nor registerEvent has run
        // first.
        reportInit();
    }

    /** 只上报一次初始化信息 */
    public final synchronized void reportInit() {
        // The lock plus the flag means concurrent triggers send one report. The flag is set before
        // sending, so a report that fails is not sent again.
        if (!reported) {
            reported = true;
            if (!TextUtils.isEmpty(oaid)) {
                // Appends the oaid only if the callback has delivered a non-empty value by now,
                // giving text ending in ", ucOaid=<value>".
                infoText = String.format("%s, ucOaid=%s", infoText, oaid);
            }
            // Type "0" marks the init report.
            SdkApi.reportAd(this.application.getApplicationContext(),
                    "uc", "0", infoText, null);
        }
    }
}
