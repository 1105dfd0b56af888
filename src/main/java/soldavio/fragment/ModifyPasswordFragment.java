/*
 * Password-reset screen. The user enters a phone number, an SMS code and a new password twice,
 * then submits the change to the server. Typed text is copied into the saved fields in onPause and
 * written back in onResume. onStart attaches the listeners and prefills the current user's phone
 * number. The verification-code button is driven by the shared Countdown singleton: sendVerifyCode
 * starts a 60-second countdown after the SMS is sent, and onStart re-attaches an identical
 * listener so the button keeps updating when the screen returns. submitPasswordChange checks every
 * field locally, in a fixed order, before calling SdkApi.changePassword.
 */
package soldavio.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.base.BaseFragment;
import soldavio.net.ApiResult;
import soldavio.util.ClickGuard;
import soldavio.util.Countdown;
import soldavio.util.EditTextUtil;

/**
 * 修改密码
 */
public class ModifyPasswordFragment  extends BaseFragment implements View.OnClickListener {
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomEditText phoneInput;
    public SoldaVioCustomCodeEditText codeInput;
    public SoldaVioCustomEditText passwordInput;
    public SoldaVioCustomEditText repeatPasswordInput;
    public Button sureButton;

    //保存输入状态
    public String savedPhone;
    public String savedCode;
    public String savedPassword;
    public String savedRepeatPassword;

    //密码是否隐藏
    public boolean passwordHidden;
    public boolean repeatPasswordHidden;
    
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(appContext, "joy_fragment_modify_password_layout"), container, false);
            backButton = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "backButton"));
            helpButton = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "helpButton"));
            phoneInput = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "phoneEditText"));
            codeInput = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "codeEditText"));
            passwordInput = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "pwdEditText"));
            repeatPasswordInput = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "repwdEditText"));
            sureButton = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "sureButton"));
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reading the text here and restoring it in onResume keeps what the user typed when the
        // fragment is paused and its views are reused.
        savedPhone = phoneInput.getText();
        savedCode = codeInput.getText();
        savedPassword = passwordInput.getText();
        savedRepeatPassword = repeatPasswordInput.getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onStart, so whatever is in savedPhone replaces the phone field's
        // content here.
        phoneInput.setText(savedPhone);
        codeInput.setText(savedCode);
        passwordInput.setText(savedPassword);
        repeatPasswordInput.setText(savedRepeatPassword);
    }

    @Override
    public void onStart() {
        super.onStart();

        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        // The code, password and repeat-password fields each expose a rightButton, and all of them
        // go to the shared onClick.
        codeInput.rightButton.setOnClickListener(this);
        passwordInput.rightButton.setOnClickListener(this);
        repeatPasswordInput.rightButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        EditTextUtil.setup(phoneInput.getEditText());
        EditTextUtil.setup(codeInput.getEditText());
        EditTextUtil.setup(passwordInput.getEditText());
        EditTextUtil.setup(repeatPasswordInput.getEditText());

        final SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(appContext);
        if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            phoneInput.setText(user.getPhone());
            // Updating savedPhone as well matters because onResume runs next and writes savedPhone
            // back into the field. Without this, a null or older value would replace the prefilled
            // number.
            savedPhone = user.getPhone();
        }

        //倒计时服务
        Countdown.getInstance().setListener(new Countdown.CountdownListener() {
            @Override
            public void onTick(int seconds) {
                // The appContext check skips UI updates when the fragment no longer has a context.
                if (appContext != null) {
                    codeInput.rightButton.setEnabled(false);
                    int background = SoldaVioResourcesUtil.getDrawableId(appContext, "joy_btn_get_code_border");
                    codeInput.rightButton.setBackgroundResource(background);
                    codeInput.rightButton.setText(seconds + "");
                    int grayColor = SoldaVioResourcesUtil.getColor(appContext, "joy_gray");
                    codeInput.rightButton.setTextColor(grayColor);
                }
            }

            @Override
            public void onFinish() {
                if (appContext != null) {
                    codeInput.rightButton.setEnabled(true);
                    int background = SoldaVioResourcesUtil.getDrawableId(appContext, "joy_btn_get_code");
                    codeInput.rightButton.setBackgroundResource(background);
                    String reget = SoldaVioResourcesUtil.getString(appContext, "joy_string_btn_title_get_verify_code");
                    codeInput.rightButton.setText(reget);
                    int colorPrimary = SoldaVioResourcesUtil.getColor(appContext, "joy_verify_code_color");
                    codeInput.rightButton.setTextColor(colorPrimary);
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
        if (backButton == v) {
            goBack();
            return;
        }

        if (helpButton == v) {
            showFragment(new HelpCenterFragment(), true);
        }


        if (codeInput.rightButton == v) {
            sendVerifyCode();
            return;
        }


        int drawableId;
        // Each tap flips the flag. Hidden switches the field to password input with the "not
        // display" icon; visible switches it to plain text with the "display" icon.
        if (passwordInput.rightButton == v) {
            passwordHidden = !passwordHidden;
            drawableId = SoldaVioResourcesUtil.getDrawableId(appContext, "joy_icon_pwd_display");
            if (passwordHidden) {
                drawableId = SoldaVioResourcesUtil.getDrawableId(appContext, "joy_icon_pwd_not_display");
                passwordInput.setInputType("password");
            } else {
                passwordInput.setInputType("text");
            }
            if (!TextUtils.isEmpty(passwordInput.getText())) {
                // Moves the cursor to the end of the existing text after the input type changes.
                // It is skipped when the field is empty.
                passwordInput.getEditText().setSelection(passwordInput.getText().length());
            }
            passwordInput.rightButton.setBackgroundResource(drawableId);
            return;
        }

        if (repeatPasswordInput.rightButton == v) {
            repeatPasswordHidden = !repeatPasswordHidden;
            drawableId = SoldaVioResourcesUtil.getDrawableId(appContext, "joy_icon_pwd_display");
            if (repeatPasswordHidden) {
                drawableId = SoldaVioResourcesUtil.getDrawableId(appContext, "joy_icon_pwd_not_display");
                repeatPasswordInput.setInputType("password");
            } else {
                repeatPasswordInput.setInputType("text");
            }
            if (!TextUtils.isEmpty(repeatPasswordInput.getText())) {
                repeatPasswordInput.getEditText().setSelection(repeatPasswordInput.getText().length());
            }

            repeatPasswordInput.rightButton.setBackgroundResource(drawableId);
            return;
        }


        if (sureButton == v) {
            // Only submission is guarded against fast repeat taps, since it starts a network
            // request.
            if (ClickGuard.isFastClick())
                return;
            submitPasswordChange();
            return;
        }
    }

    /**
     * 提交密码更改
     */
    public final void submitPasswordChange() {
        // The checks run in order and stop at the first failure: phone, code, password, password
        // length, repeat password, then match. Each failure shows only its own toast.
        String phone = phoneInput.getText();
        if (TextUtils.isEmpty(phone)) {
            String msg = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_phone_cannot_be_empty");
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        final String code = codeInput.getText();
        if (TextUtils.isEmpty(code)) {
            String msg = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_verify_code_cannot_be_empty");
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        final String password = passwordInput.getText();
        if (TextUtils.isEmpty(password)) {
            String msg = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_password_cannot_be_empty");
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        // Accepted lengths are 6 to 16 inclusive. For example, "abc12" (5 characters) fails here
        // and a 17-character password fails the next check.
        if (password.length() < 6) {
            String msg = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_passwrod_min_length");
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.length() > 16) {
            String msg = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_passwrod_max_length");
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        String repeatPwd = repeatPasswordInput.getText();
        // An empty repeat field reuses the "password cannot be empty" message.
        if (TextUtils.isEmpty(repeatPwd)) {
            String msg = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_password_cannot_be_empty");
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!password.equals(repeatPwd)) {
            String msg = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_two_pwd_diff");
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        final SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(appContext);
        // With no current user the method returns silently: no dialog and no toast.
        if (user == null)
            return;

        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(appContext);
        progressDialog.show();

        SdkApi.changePassword(appContext, user.getUserId(), phone, code, password, repeatPwd, new ValueCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult value) {
                if (progressDialog.isShowing())
                    progressDialog.cancel();
                // The locally stored user gets the new password only after the server accepts it,
                // so a failed request leaves the saved credentials unchanged.
                user.setPassWord(password);
                SoldaVioCurrentUserManager.saveUser(appContext, user);
    
                // goBack runs before the success toast. The toast uses appContext rather than the
                // view, so it still appears after the fragment leaves.
                goBack();
    
                String modPwdSuccessMsg = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_modify_pwd_success");
                SoldaVioLogUtil.d(modPwdSuccessMsg);
                Toast.makeText(appContext, modPwdSuccessMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int code, String message) {
                if (progressDialog.isShowing())
                    progressDialog.cancel();
                String show = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_modify_pwd_failed");
                // Joins the localized failure text with the server's code and message. Here code
                // is the callback's error code, not the SMS code entered above.
                String modPwdFailedMsg = String.format("%s code = %s message = %s", show, code, message);
                SoldaVioLogUtil.d(modPwdFailedMsg);
                Toast.makeText(appContext, modPwdFailedMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 发送验证码
     */
    public final void sendVerifyCode() {
        // Only an empty phone number is rejected here. The number's format is left to the server.
        String phone = phoneInput.getText();
        if (TextUtils.isEmpty(phone)) {
            String msg = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_phone_cannot_be_empty");
            SoldaVioLogUtil.e(msg);
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            return;
        }


        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(appContext);
        progressDialog.show();

        // "find" is passed as the SMS type for this reset flow.
        SdkApi.sendSms(appContext, phone, "find", new ValueCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult value) {
                if (progressDialog.isShowing())
                    progressDialog.cancel();
                String msg = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_verify_has_send");
                SoldaVioLogUtil.e(msg);
                Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();

                // The countdown starts only after the SMS has been sent successfully, so a failed
                // send leaves the button enabled for another try.
                Countdown.getInstance().start(60, new Countdown.CountdownListener() {
                    @Override
                    public void onTick(int seconds) {
                        if (appContext != null) {
                            codeInput.rightButton.setEnabled(false);
                            int background = SoldaVioResourcesUtil.getDrawableId(appContext, "joy_btn_get_code_border");
                            codeInput.rightButton.setBackgroundResource(background);
                            codeInput.rightButton.setText(seconds + "");
                            int grayColor = SoldaVioResourcesUtil.getColor(appContext, "joy_gray");
                            codeInput.rightButton.setTextColor(grayColor);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (appContext != null) {
                            codeInput.rightButton.setEnabled(true);
                            int background = SoldaVioResourcesUtil.getDrawableId(appContext, "joy_btn_get_code");
                            codeInput.rightButton.setBackgroundResource(background);
                            String reget = SoldaVioResourcesUtil.getString(appContext, "joy_string_btn_title_get_verify_code");
                            codeInput.rightButton.setText(reget);
                            int colorPrimary = SoldaVioResourcesUtil.getColor(appContext, "joy_verify_code_color");
                            codeInput.rightButton.setTextColor(colorPrimary);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                if (progressDialog.isShowing())
                    progressDialog.cancel();
                // The server's message is shown as is, without the localized prefix used for other
                // failures.
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                SoldaVioLogUtil.e(message);
            }
        });
    }
}
