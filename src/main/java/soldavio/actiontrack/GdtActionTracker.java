/*
 * Forwards game lifecycle and conversion events to the GDTAction class through reflection, so a
 * missing library only leads to printed stack traces. init must run first with an Application,
 * whose context every SdkApi.reportAd call here uses; startApp stores the Activity that payEvent
 * reads for the exchange rate and logs START_APP. activateApp, registerEvent and loginEvent each
 * call reportActivation, which sends the "0" report at most once per instance; register adds a "1"
 * report and purchase a "2" report. onActivateFailed passes its argument to the library's
 * setUserUniqueId, and permission results are ignored.
 */
package soldavio.actiontrack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import soldavio.api.SdkApi;
import soldavio.config.AdConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtActionTracker implements ActionTracker {

    private static final String LOG_TAG = "OkGDTActionSDK";
    private static final String AD_API_TYPE = "tencent";

    /**
     * Set only by init when it is given an Application; reportActivation, registerEvent and
     * payEvent dereference it.
     */
    public Application application;
    public Activity activity;
    /**
     * Never cleared, so a new instance is needed to report activation again.
     */
    public boolean activateSent = false;
    /**
     * Stays empty if the reflective init fails, and then the activation report carries the empty
     * string.
     */
    public String trackingDescription = "";

    @Override
    public void init(Object obj) {
        if (!(obj instanceof Application)) {
            return;
        }
        application = (Application) obj;

        Log.i(LOG_TAG, LOG_TAG + " init is called");
        try {
            String setId = AdConfigHelper.getGdtSetId(application);
            String secretKey = AdConfigHelper.getGdtSecretKey(application);
            Log.i(LOG_TAG, "gdtUserActionSetID=" + setId);

            // The set id and key are passed as strings, with no parsing, matching the (Context,
            // String, String) signature looked up here.
            Class.forName("com.qq.gdt.action.GDTAction").getDeclaredMethod("init", Context.class, String.class, String.class).invoke(null, application.getApplicationContext(), setId, secretKey);
            trackingDescription = String.format(" GDTAction.init(application,gdtUserActionSetID=%s,gdtAppSecretKey=%s)", setId, secretKey);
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
    public void onResume(Activity activity) {
        Log.i(LOG_TAG, LOG_TAG + " onResume is called");
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        Log.i(LOG_TAG, LOG_TAG + " onPause is called, but It do nothing");
    }

    @Override
    public void startApp(Activity activity) {
        // Stored before the reflective call, so payEvent can read it even when logging START_APP
        // fails.
        this.activity=activity;

        try {
            Log.i(LOG_TAG, LOG_TAG + " startApp is called");
            Class.forName("com.qq.gdt.action.GDTAction").getDeclaredMethod("logAction", String.class).invoke(null, "START_APP");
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
    public void activateApp(Activity activity) {
        Log.i(LOG_TAG, LOG_TAG + " activateApp is called, but do nothing");
        reportActivation();
    }

    @Override
    public void registerEvent(Activity activity) {
        reportActivation();
        try {
            Log.i(LOG_TAG, LOG_TAG + " registerEvent is called");
            Class.forName("com.qq.gdt.action.GDTAction").getDeclaredMethod("logAction", String.class).invoke(null, "REGISTER");
            // Reached only if logAction returned normally; any reflection exception skips this
            // report.
            SdkApi.reportAd(application.getApplicationContext(), AD_API_TYPE, "1", "GDTAction.logAction(ActionType.REGISTER)",null);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginEvent(Activity activity) {
        // Login sends no action to the library; it only makes sure activation has been reported.
        reportActivation();
    }

    @Override
    public void payEvent(String money) {
        Log.i(LOG_TAG, LOG_TAG + " payEvent is called");
        try {
            // Null, empty and "0" amounts send nothing. Only whole-number strings parse: "6"
            // becomes 600, which is then multiplied by the configured exchange rate, so a rate of
            // 1 logs a value of 600.
            if (TextUtils.isEmpty(money) || money.equals("0")) {
                return;
            }
            int needFen = Integer.parseInt(money) * 100;

            JSONObject actionParam = new JSONObject();
            actionParam.put("value", needFen * AdConfigHelper.getGdtExchangeRate(activity));

            // The two-argument logAction overload is looked up with a JSONObject parameter, which
            // carries the computed value.
            Class.forName("com.qq.gdt.action.GDTAction").getDeclaredMethod("logAction", String.class, JSONObject.class).invoke(null, "PURCHASE", actionParam);
            String desc = String.format(" GDTAction.logAction(ActionType.PURCHASE,actionParam=%s)", actionParam.toString());
            SdkApi.reportAd(application.getApplicationContext(), AD_API_TYPE, "2", desc,null);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivateFailed(String userId) {
        try {
            Log.i("dev-test", LOG_TAG + " setUserUniqueID is called");
            // Forwards the given string unchanged to the library's setUserUniqueId.
            Class.forName("com.qq.gdt.action.GDTAction").getDeclaredMethod("setUserUniqueId", String.class).invoke(null, userId);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    // 只上报一次激活
    public final synchronized void reportActivation() {
        // Check and set run under the instance lock, so concurrent callers still send a single
        // report.
        if (!activateSent) {
            activateSent = true;
            SdkApi.reportAd(application.getApplicationContext(), AD_API_TYPE, "0", trackingDescription, null);
        }
    }

}
