/*
 * Shows the verification-code login screen for a phone number passed in through the fragment
 * arguments. Tapping the code field's right button requests an SMS code; on success a 60-second
 * shared CountdownTimer runs and shows the remaining seconds on that button while keeping it
 * disabled. The next button submits phone and code; on success the activity closes and a
 * UserLoginRecord of the phone-code login type goes to ParamMap.deviceParamBuilder. onCreate fills
 * phone, and onCreateView fills the view fields that onStart and onClick rely on. onStart gives
 * the shared timer a listener with the same button updates as the one passed at start.
 */
package soldavio.api;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.activation2.ActivationResult;
import soldavio.base.BaseFragment;
import soldavio.device.ParamMap;
import soldavio.login.LoginResult;
import soldavio.loginrecord.UserLoginRecord;
import soldavio.role.ActivationApi;
import soldavio.role.Callback2;
import soldavio.usercenter2.HelpFragment;
import soldavio.utils.ClickUtils;
import soldavio.utils.CountdownTimer;
import soldavio.utils.EditTextUtils;
import soldavio.utils.Logger;
import soldavio.utils.ResourceStrings;

/**
 * 验证码登录界面
 */
public class CodeLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Phone number from the "phone" argument. Both requests stop with a toast when it is null or
     * empty.
     */
    public String phone;
    /**
     * Code read from the input at submit time.
     */
    public String code;

    public Button backButton;
    public Button helpButton;
    public Button nextButton;

    /**
     * Cached root view. onCreateView inflates it only once and returns the same view on later
     * calls, so the widget fields stay bound to it.
     */
    public View rootView;
    public SoldaVioCustomCodeEditText codeEditText;

    public CodeLoginFragment() {
    }

    /**
     * 请求验证码
     */
    public final void requestVerifyCode() {
        // Guard: without a phone number no dialog is shown and no network call is made.
        if (TextUtils.isEmpty(phone)) {
            String errorText = ResourceStrings.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            Logger.error(errorText);
            Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();

            return;
        }

        // The dialog is shown before the request and cancelled in both callbacks, each checking
        // isShowing first.
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        // The "free" argument is passed to sendVerifyCode as given.
        ActivationApi.sendVerifyCode(activity, phone, "free", new Callback2<ActivationResult>() {
            @Override
            public void onFail(int code, String desc) {
                // 获取验证码失败
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                String tips = String.format("%s code = %s message = %s", ResourceStrings.getString(activity, "joy_string_tips_get_verify_code_failed"), code, desc);
                Logger.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ActivationResult result) {
                // 获取验证码成功
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                String tips = ResourceStrings.getString(activity, "joy_string_tips_verify_has_send");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

                // 短信验证码相关逻辑
                CountdownTimer.getInstance().start(60, new CountdownTimer.CountdownListener() {
                    @Override
                    public void onFinish() {

                        // The activity may be gone by the time the countdown ends; when it is null
                        // the button is left untouched.
                        if (activity != null) {
                            codeEditText.rightButton.setEnabled(true);
                            int backgroundResId = ResourceStrings.getDrawableId(activity, "joy_btn_get_code");
                            codeEditText.rightButton.setBackgroundResource(backgroundResId);

                            String btnTitle = ResourceStrings.getString(activity, "joy_string_btn_title_get_verify_code");
                            codeEditText.rightButton.setText(btnTitle);
                            int titleColorResId = ResourceStrings.getColor(activity, "joy_verify_code_color");
                            codeEditText.rightButton.setTextColor(titleColorResId);
                        }


                    }

                    @Override
                    public void onTick(int time) {

                        if (activity != null) {
                            codeEditText.rightButton.setEnabled(false);
                            int bgResId = ResourceStrings.getDrawableId(activity, "joy_btn_get_code_border");
                            codeEditText.rightButton.setBackgroundResource(bgResId);
                            // Example: a tick with time 42 sets the button text to "42".
                            codeEditText.rightButton.setText(time + "");
                            int colorResId = ResourceStrings.getColor(activity, "joy_gray");
                            codeEditText.rightButton.setTextColor(colorResId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks phone, then the code field, and only after both pass shows a dialog and calls
     * loginByPhoneCode.
     */
    public final void submitPhoneLogin() {
        if (TextUtils.isEmpty(phone)) {
            String errorText = ResourceStrings.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            Logger.error(errorText);
            Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();

            return;
        }

        // The code is read here, at submit time, so edits made after the SMS arrived are used.
        code = codeEditText.getText();
        if (TextUtils.isEmpty(code)) {
            String errorText = ResourceStrings.getString(activity, "joy_string_tips_verify_code_cannot_be_empty");
            Logger.error(errorText);
            Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();

            return;
        }

        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        ActivationApi.loginByPhoneCode(activity, phone, code, new Callback2<LoginResult>() {
            @Override
            public void onFail(int code, String desc) {
                // 用户登录出现异常
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // Example: code 500 with desc "expired" gives the phone-login-failed prefix
                // followed by " code = 500 message = expired".
                String tips = String.format("%s code = %s message = %s", ResourceStrings.getString(activity, "joy_string_tips_phone_login_failed"), code, desc);
                Logger.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {

                // 用户登录成功
                Logger.debug(ResourceStrings.getString(activity, "joy_string_tips_phone_login_success"));
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // The activity closes before the record is built; dispatching the record still
                // happens afterwards.
                activity.finish();

                // 处理登录回调
                UserLoginRecord record = new UserLoginRecord();
                record.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE);
                record.setUserId(loginResult.getUserInfo().getUserId());
                record.setUserName(loginResult.getUserInfo().getUserName());
                record.setTime(loginResult.getUserInfo().getTime());
                record.setVsign(loginResult.getUserInfo().getVsign());
                // The phone comes from this fragment's field, the number the code was sent to, not
                // from the login result.
                record.setPhone(phone);
                record.setToken(loginResult.getUserInfo().getToken());
                record.setAge(loginResult.getUserInfo().getAge());
                record.setIsNew(loginResult.getUserInfo().getIsNew());

                if (ParamMap.deviceParamBuilder != null) {
                    ParamMap.deviceParamBuilder.onLoginSuccess(record);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored widget fields.
        if (backButton == v) {
            goBack();
        } else if (helpButton == v) {
            Fragment fragment = new HelpFragment();
            this.showFragment(fragment, true);
        } else if (codeEditText.rightButton == v) {
            requestVerifyCode();
        } else if (nextButton == v) {
            // A fast repeated tap on next is ignored so the login request isn't sent twice.
            if (ClickUtils.isFastClick()) {
                return;
            }

            submitPhoneLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("onCreate");

        // Arguments may be absent; phone then stays null and both requests stop at their empty
        // check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up by resource name through ResourceStrings, so the layout must define
        // these ids.
        if (rootView == null) {
            int layoutResId = ResourceStrings.getLayoutId(this.activity, "joy_fragment_code_login_layout");
            rootView = inflater.inflate(layoutResId, container, false);

            // 返回按钮
            int backButtonResId = ResourceStrings.getViewId(this.activity, "backButton");
            backButton = rootView.findViewById(backButtonResId);

            // 帮助按钮
            int helpButtonResId = ResourceStrings.getViewId(this.activity, "helpButton");
            helpButton = rootView.findViewById(helpButtonResId);

            int imageViewResId = ResourceStrings.getViewId(this.activity, "titleImageView");
            ImageView titleImageView = rootView.findViewById(imageViewResId);

            // 验证码输入框
            int codeEditTextResId = ResourceStrings.getViewId(this.activity, "codeEditText");
            codeEditText = rootView.findViewById(codeEditTextResId);

            // 下一步按钮
            int nextButtonResId = ResourceStrings.getViewId(this.activity, "nextButton");
            nextButton = rootView.findViewById(nextButtonResId);

            // Applies the shared edit-text setup to the inner text field of the code input.
            EditTextUtils.setup(codeEditText.getEditText());
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.debug("onStart");

        // Listeners are set on every start, after onCreateView has filled the widget fields.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        codeEditText.rightButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Replaces the timer's listener with one that updates this fragment's button. A countdown
        // already running when the screen starts again then drives this view's button.
        CountdownTimer.getInstance().setListener(new CountdownTimer.CountdownListener() {
            @Override
            public void onFinish() {

                if (activity != null) {
                    codeEditText.rightButton.setEnabled(true);
                    int backgroundResId = ResourceStrings.getDrawableId(activity, "joy_btn_get_code");
                    codeEditText.rightButton.setBackgroundResource(backgroundResId);

                    String btnTitle = ResourceStrings.getString(activity, "joy_string_btn_title_get_verify_code");
                    codeEditText.rightButton.setText(btnTitle);
                    int titleColorResId = ResourceStrings.getColor(activity, "joy_verify_code_color");
                    codeEditText.rightButton.setTextColor(titleColorResId);
                }
            }

            @Override
            public void onTick(int time) {

                if (activity != null) {
                    codeEditText.rightButton.setEnabled(false);
                    int bgResId = ResourceStrings.getDrawableId(activity, "joy_btn_get_code_border");
                    codeEditText.rightButton.setBackgroundResource(bgResId);
                    codeEditText.rightButton.setText(time + "");
                    int colorResId = ResourceStrings.getColor(activity, "joy_gray");
                    codeEditText.rightButton.setTextColor(colorResId);
                }
            }
        });
    }
}
