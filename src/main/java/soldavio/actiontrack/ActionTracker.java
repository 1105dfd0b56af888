package soldavio.actiontrack;

import android.app.Activity;

/**
 * Common interface for ad trackers. init takes an Application, startApp supplies the activity that
 * payEvent later uses, and the lifecycle methods mirror the Activity callbacks of the same name.
 */
public interface ActionTracker {
	/**
	 * 初始化广告SDK
	 * @param obj 目前传入Application
	 */
	void init(Object obj);

	/**
	 * 用户是否激活处理
	 */
	void activateApp(Activity activity);

	/**
	 * 注册处理
	 * @param activity
	 */
	void registerEvent(Activity activity);

	/**
	 * 登录处理
	 * @param activity
	 */
	void loginEvent(Activity activity);

	/**
	 * 支付处理
	 * @param amount 支付金额
	 */
	void payEvent(String amount);

	/**
	 * 设置用户唯一标识
	 * @param userId 用户ID
	 */
	void onActivateFailed(String userId);

	/**
	 * 游戏启动时调用
	 * @param activity
	 */
	void startApp(Activity activity);

	/**
	 * Activity 生命周期，在onResume()中调用
	 * @param activity
	 */
	void onResume(Activity activity);

	/**
	 * Activity 生命周期，在onPause()中调用
	 * @param activity
	 */
	void onPause(Activity activity);

	/**
	 * Activity 生命周期，在onStop()中调用
	 * @param activity
	 */
	void onStop(Activity activity);

	/**
	 * 返回请求权限的结果：onRequestPermissionsResult()中调用
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
