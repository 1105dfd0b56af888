/*
 * Forwards game lifecycle and conversion events to the BaiduAction class, reached only by
 * reflection so the app builds and runs without that library. It also mirrors chosen events to
 * SdkApi.reportAd with code "0" for activation, "1" for register and "2" for purchase. init must
 * run first with an Application because later reports use it, and startApp supplies the Activity
 * that payEvent reads for the exchange rate. activateApp, registerEvent and loginEvent all go
 * through the synchronized onActivated, so activation is reported at most once per instance. Every
 * reflection failure is printed and swallowed.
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

public class BaiduActionTracker implements ActionTracker {
	private static final String LOG_TAG = "OkBaiDuActionSDK";
	private static final String AD_API_TYPE = "baidufeed";

	/**
	 * Set only by init when it is given an Application; onActivated and payEvent dereference it.
	 */
	public Application application;
	public Activity activity;
	/**
	 * Never cleared, so a new instance is needed to report activation again.
	 */
	public boolean activateSent = false;
	/**
	 * Stays empty if init fails before its last step, and then the activation report carries the
	 * empty string.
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
			// The set id must be a decimal string, because the reflective init takes it as a long
			// through Long.parseLong.
			String setId = AdConfigHelper.getBaiduSetId(application);
			String secretKey = AdConfigHelper.getBaiduSecretKey(application);
			Log.i(LOG_TAG, "baiDuActionSetID=" + setId);

			Class<?> baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
			// Lookups use the exact parameter types; a mismatch throws NoSuchMethodException,
			// caught below, and the remaining setup steps are skipped.
			baiduAction.getDeclaredMethod("setPrintLog", boolean.class).invoke(null, true);

			baiduAction.getDeclaredMethod("init", Context.class, long.class, String.class).invoke(null,
					application.getApplicationContext(), Long.parseLong(setId), secretKey);

			/**
			 * 设置激活间隔
			 */
			baiduAction.getDeclaredMethod("setActivateInterval", Context.class, int.class).invoke(null, application, 7);
			/**
			 *设置隐私合规状态
			 */
			baiduAction.getDeclaredMethod("setPrivacyStatus",int.class).invoke(null,1);
			trackingDescription = String.format(" BaiduAction.init(application,baiDuActionSetID=%s,baiDuSecretKey=%s)",setId, secretKey);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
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
		this.activity=activity;
		Log.i(LOG_TAG, LOG_TAG + " startApp is called");
	}

	@Override
	public void activateApp(Activity activity) {
		Log.i(LOG_TAG, LOG_TAG + " activateApp is called, but do nothing");
		onActivated();
	}

	@Override
	public void registerEvent(Activity activity) {
		// Activation goes out before the register event, so the first registration also produces
		// the "0" report if it is still pending.
		onActivated();
		try {
			Log.i(LOG_TAG, LOG_TAG + " registerEvent is called");
			Class.forName("com.baidu.mobads.action.BaiduAction").getDeclaredMethod("logAction", String.class)
					.invoke(null, "REGISTER");
			// Reached only if logAction returned normally, since any reflection exception jumps to
			// the catch blocks first; this report uses the activity argument as its context.
			SdkApi.reportAd(activity, AD_API_TYPE, "1", "BaiduAction.logAction(ActionType.REGISTER)", null);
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
		onActivated();
		try {
			Log.i(LOG_TAG, LOG_TAG + " loginEvent is called");
			Class.forName("com.baidu.mobads.action.BaiduAction").getDeclaredMethod("logAction", String.class)
					.invoke(null, "LOGIN");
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
			// 百度 转化计费字段
			JSONObject actionParam = new JSONObject();
			actionParam.put("value", needFen * AdConfigHelper.getBaiduExchangeRate(activity));

			Class.forName("com.baidu.mobads.action.BaiduAction").getDeclaredMethod("logAction", String.class, JSONObject.class).invoke(null, "PURCHASE", actionParam);

			String desc = String.format(" BaiduAction.logAction(ActionType.PURCHASE,actionParam=%s)", actionParam.toString());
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
		// Only logs; the given id is not passed on.
		Log.i("dev-test", LOG_TAG + " setUserUniqueID is called, but It do nothing");
	}

	/**
	 * 设置激活的唯一性标志
	 */
	public final synchronized void onActivated() {
		// Check and set run under the instance lock, so two threads calling together still send a
		// single report.
		if (!activateSent) {
			activateSent = true;
			SdkApi.reportAd(application.getApplicationContext(), AD_API_TYPE, "0", trackingDescription,null);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try {
			Log.i("dev-test", LOG_TAG + " onRequestPermissionsResult is called");
			Class.forName("com.baidu.mobads.action.BaiduAction").getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class).invoke(null, requestCode, permissions, grantResults);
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

	/**
	 * Receives the outcome of the activation-code flow in ActivationCheckCallback: onActivated
	 * when no code is needed or the code is accepted, onActivateFailed with the error text when
	 * the request fails, and onCancel when the user closes the code dialog.
	 */
	public interface ActivationListener {
		void onActivated();

		void onActivateFailed(String event);

		void onCancel();
	}
}
