/*
 * Handles the answer to a check on whether this device needs an activation code, and drives the
 * dialogs that follow. A failed check shows a network tip whose confirm button runs
 * BaiduActionTracker.checkActivation again with the same activity, source and listener, so checks
 * repeat until one succeeds. A state of "1" asks for a code and sends it through
 * ActivationApi.activate; any other state counts as activated at once. Results go to the optional
 * ActivationListener, which is null-checked before each call.
 */
package soldavio.actiontrack;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.dialog.SoldaVioActivationCodeDialog;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.model.ActivationInfo;
import soldavio.role.ActivationApi;
import soldavio.role.Callback2;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

/**
 *
 *是否需要激活的回调
 */
public final class ActivationCheckCallback implements Callback2<ActivationInfo> {

	/**
	 * Context for every dialog, toast and string lookup, and the activity handed to the retry and
	 * to the activation request.
	 */
	private final Activity activity;
	/**
	 * Passed unchanged both to the retry and to ActivationApi.activate.
	 */
	private final String source;
	private final BaiduActionTracker.ActivationListener listener;

	public ActivationCheckCallback(Activity activity, String source, BaiduActionTracker.ActivationListener listener) {
		this.activity = activity;
		this.source = source;
		this.listener = listener;
	}

	@Override
	public void onFail(int code, String errorMessage) {

		Logger.info("获取是否需要激活接口错误：" + errorMessage);

		// 提示网络异常，确认后重新检查
		String message = ResourceStrings.getString(activity, "joy_string_tips_network_abnormal");
		// Cancel on this dialog has an empty handler, so the listener hears nothing and no further
		// check runs.
		SoldaVioCustomTipsDialog confirmRegisterDialog = new SoldaVioCustomTipsDialog(activity);
		confirmRegisterDialog.setContent(message).show();
		confirmRegisterDialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
			@Override
			public void onSureClick(View v) {
				BaiduActionTracker.checkActivation(activity, source, listener);
			}

			@Override
			public void onCancelClick(View v) {

			}
		});
	}

	@Override
	public void onSuccess(ActivationInfo result) {
		if (result.getActivation().getState().equals("1")) {
			// 需要激活码
			final SoldaVioActivationCodeDialog dialog = new SoldaVioActivationCodeDialog(activity);
			dialog.setShowCancel(true).show();

			dialog.setListener(new SoldaVioActivationCodeDialog.OnActivationCodeListener() {

				@Override
				public void onCancel() {
					if (listener != null) {
						listener.onCancel();
					}
				}

				@Override
				public void onConfirm(String activationCode) {

					Logger.info("输入的激活码是：" + activationCode);
					// An empty code sends no request and leaves the code dialog open with a toast,
					// so the user can type again.
					if (TextUtils.isEmpty(activationCode)) {
						String tips = ResourceStrings.getString(activity, "joy_string_tips_activation_code_cannot_be_empty");
						Logger.error(tips);
						Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
						return;
					}

					final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
					progressDialog.show();
					//请求激活接口
					ActivationApi.activate(activity, source, activationCode, new Callback2<Void>() {

						@Override
						public void onFail(int code, String errorMessage) {
							// On failure only the progress dialog is closed; the code dialog stays
							// up for another attempt while the listener gets the combined message.
							String error = String.format("%s %s", ResourceStrings.getString(activity, "joy_string_tips_activation_failed"), errorMessage);
							Logger.error(error);
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}

							if (listener != null) {
								listener.onActivateFailed(error);
							}
						}

						@Override
						public void onSuccess(Void result) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							// Both dialogs are closed before onActivated, so no dialog from this
							// flow stays on screen afterwards.
							if (dialog.isShowing()) {
								dialog.cancel();
							}
							//回调activated接口
							if (listener != null) {
								listener.onActivated();
							}
						}
					});
				}
			});
		} else {
			// 没需要激活码
			//回调activated接口
			if (listener != null) {
				listener.onActivated();
			}
		}
	}
}
