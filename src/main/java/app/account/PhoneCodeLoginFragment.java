/*
 * Signs a user in with the phone number passed in the fragment arguments and an SMS code typed
 * into a code field. Tapping the code field's right button calls sendVerifyCode, which requests an
 * SMS and, on success, starts the shared 60-step countdown that disables and relabels that button.
 * Tapping next calls loginWithPhoneCode, which sends the phone and code to the server. On a
 * successful login the hosting activity is finished and a user model built from the response goes
 * to the static login callback, if one is registered. The countdown is a singleton, so onStart
 * rebinds its listener to this fragment and onDestroy clears it.
 */
package app.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.ads.LoginCallback;
import soldavio.ads.LoginCallbackHolder;
import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.base.BaseFragment;
import soldavio.fragment.HelpCenterFragment;
import soldavio.net.ApiResult;
import soldavio.response.AccountLoginResponse;
import soldavio.util.ClickGuard;
import soldavio.util.Countdown;
import soldavio.util.EditTextUtil;

public class PhoneCodeLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Taken from the "phone" argument and stays null when no arguments were given; both actions
     * reject a null or empty value with a toast.
     */
    public String phone;
    /**
     * Holds the code last read from the code field by loginWithPhoneCode.
     */
    public String verifyCode;

    /**
     * Inflated once and kept, so coming back to this fragment reuses the same views and keeps the
     * typed code.
     */
    public View rootView;
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomCodeEditText codeEditText;
    public Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoldaVioLogUtil.d("onCreate");

        Bundle bundle = getArguments();

        if (null != bundle) {
            phone = bundle.getString("phone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation and view lookups run only on the first call. Layout and id names are resolved
        // at runtime through the resource helper, so these names must exist in the host app's
        // resources.
        if (null == rootView) {
            rootView = inflater.inflate(
                    SoldaVioResourcesUtil.getLayoutId(activity, "joy_fragment_code_login_layout"),
                    container, false);

            backButton = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "backButton"));
            helpButton = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "helpButton"));
            ImageView titleImageView = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "titleImageView"));
            codeEditText = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "codeEditText"));
            nextButton = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "nextButton"));

            // Applies the shared edit-text setup to the inner text field of the code widget.
            EditTextUtil.setup(codeEditText.getEditText());
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        SoldaVioLogUtil.d("onStart");

        // Listeners are attached on every start, not once in onCreateView, and all four views
        // route to onClick.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        codeEditText.rightButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Replaces whatever listener the shared countdown holds with one bound to this fragment,
        // so a countdown started on an earlier visit keeps updating this button. onFinish restores
        // the enabled get-code look. onTick disables the button, switches to the bordered
        // background and gray text, and shows the tick value as the label, e.g. 42 becomes "42".
        Countdown.getInstance().setListener(new Countdown.CountdownListener() {
            @Override
            public void onFinish() {
                // Skips the UI update when the fragment has no activity at the moment a tick
                // arrives.
                if (null != activity) {
                    codeEditText.rightButton.setEnabled(true);

                    final int resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_btn_get_code");
                    codeEditText.rightButton.setBackgroundResource(resId);

                    final String title = SoldaVioResourcesUtil.getString(activity, "joy_string_btn_title_get_verify_code");
                    codeEditText.rightButton.setText(title);

                    final int colorId = SoldaVioResourcesUtil.getColor(activity, "joy_verify_code_color");
                    codeEditText.rightButton.setTextColor(colorId);
                }
            }

            @Override
            public void onTick(int second) {
                if (null != activity) {
                    codeEditText.rightButton.setEnabled(false);

                    final int resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_btn_get_code_border");
                    codeEditText.rightButton.setBackgroundResource(resId);

                    final String title = "" + second;
                    codeEditText.rightButton.setText(title);

                    final int colorId = SoldaVioResourcesUtil.getColor(activity, "joy_gray");
                    codeEditText.rightButton.setTextColor(colorId);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Let go of this fragment and its views; ticks still reach it while it is stopped.
        Countdown.getInstance().setListener(null);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields.
        if (backButton == v) {
            goBack();
        } else if (helpButton == v) {
            BaseFragment fragment = new HelpCenterFragment();
            showFragment(fragment, true);
        } else if (codeEditText.rightButton == v) {
            sendVerifyCode();
        } else if (nextButton == v) {
            // A tap that ClickGuard reports as coming too fast after the last one is ignored,
            // which keeps a double tap from sending two login requests.
            if (ClickGuard.isFastClick()) {
                return;
            }

            // 使用验证码登录
            loginWithPhoneCode();
        }
    }

    /**
     * 发送手机验证码
     */
    public final void sendVerifyCode() {
        // This check comes before the dialog is shown, so a missing phone produces only a log
        // entry and a toast.
        if (TextUtils.isEmpty(phone)) {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            SoldaVioLogUtil.e(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

            return;
        }

        // Both callbacks close this dialog, and each checks isShowing first.
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
        dialog.show();

        // Sends the phone with the fixed "free" argument. The callbacks run later and read
        // activity and codeEditText at that time.
        SdkApi.sendSms(activity, phone, "free", new ValueCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult data) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_verify_has_send");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

                // Starts the shared countdown at 60 with a listener that behaves like the one set
                // in onStart; a later onStart swaps it for a new one bound to the current
                // fragment.
                Countdown.getInstance().start(60, new Countdown.CountdownListener() {
                    @Override
                    public void onFinish() {
                        if (null != activity) {
                            codeEditText.rightButton.setEnabled(true);

                            final int resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_btn_get_code");
                            codeEditText.rightButton.setBackgroundResource(resId);

                            final String title = SoldaVioResourcesUtil.getString(activity, "joy_string_btn_title_get_verify_code");
                            codeEditText.rightButton.setText(title);

                            final int colorId = SoldaVioResourcesUtil.getColor(activity, "joy_verify_code_color");
                            codeEditText.rightButton.setTextColor(colorId);
                        }
                    }

                    @Override
                    public void onTick(int second) {
                        if (null != activity) {
                            codeEditText.rightButton.setEnabled(false);

                            final int resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_btn_get_code_border");
                            codeEditText.rightButton.setBackgroundResource(resId);

                            final String title = "" + second;
                            codeEditText.rightButton.setText(title);

                            final int colorId = SoldaVioResourcesUtil.getColor(activity, "joy_gray");
                            codeEditText.rightButton.setTextColor(colorId);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_get_verify_code_failed");
                // Appends the server code and message, e.g. code 500 and msg "busy" give "<tip
                // text> code = 500 message = busy".
                tips = String.format("%s code = %s message = %s", tips, code, msg);
                SoldaVioLogUtil.e(tips);

                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 使用手机验证码登录
     */
    public final void loginWithPhoneCode() {
        // The phone is checked before the code field is read, so a missing phone is reported even
        // when the code is filled in.
        if (TextUtils.isEmpty(phone)) {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            SoldaVioLogUtil.e(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

            return;
        }

        // Read fresh on every tap, so a code corrected after a failed attempt is the one sent.
        verifyCode = codeEditText.getText();

        if (TextUtils.isEmpty(verifyCode)) {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_verify_code_cannot_be_empty");
            SoldaVioLogUtil.e(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

            return;
        }

        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
        dialog.show();

        // The progress dialog stays up until one of the two callbacks arrives.
        SdkApi.freeLogin(activity, phone, verifyCode, new ValueCallback<AccountLoginResponse>() {
            @Override
            public void onSuccess(AccountLoginResponse data) {
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_phone_login_success");
                SoldaVioLogUtil.d(tips);

                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // The activity is finished before the user model is built and the callback runs,
                // so the host receives onSuccess after this screen has been asked to close.
                activity.finish();

                // The model records the phone-code login type and takes the phone from this
                // fragment rather than from the response.
                SoldaVioUserModel user = new SoldaVioUserModel();
                user.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE);
                // Every field comes from data.getData(), which is dereferenced each time
                // without a null check.
                user.setUserId(data.getData().getUserId());
                user.setUserName(data.getData().getUserName());
                user.setTime(data.getData().getTime());
                user.setVsign(data.getData().getVsign());
                user.setPhone(phone);
                user.setToken(data.getData().getToken());
                user.setAge(data.getData().getAge());
                user.setIsNew(data.getData().getIsNew());

                // The callback comes from a static holder; when none is registered the activity
                // still finishes, but no one is notified of the login.
                LoginCallback<SoldaVioUserModel> loginCallback = LoginCallbackHolder.loginCallback;
                if (null != loginCallback) {
                    loginCallback.onSuccess(user);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_phone_login_failed");
                // Uses the same tip format as the SMS failure path.
                tips = String.format("%s code = %s message = %s", tips, code, msg);
                SoldaVioLogUtil.e(tips);

                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
