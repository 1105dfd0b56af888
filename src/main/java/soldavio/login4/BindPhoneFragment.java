/*
 * Screen for linking a phone number to the current account, or for removing the link when the
 * "unbind" argument is set. The user enters a phone and asks for an SMS code; VerifyCodeCallback
 * then starts the shared SmsCountdown. The user then submits phone and code to the bind or unbind
 * endpoint along with the current user's id. Because the countdown is a shared singleton, onStart
 * registers a listener on it that drives this fragment's code button. The typed phone and code
 * survive pause and resume through the saved fields, and the phone may be prefilled from the
 * arguments.
 */
package soldavio.login4;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.fragment.HelpCenterFragment;
import soldavio.net.BindPhoneParams;
import soldavio.net.BindPhoneResponseHandler;
import soldavio.net.UnbindPhoneParams;
import soldavio.net.UnbindPhoneResponseHandler;
import soldavio.policy.BaseFragment;
import soldavio.tools.ClickGuard;
import soldavio.tools.countdown.CountdownListener;
import soldavio.tools.countdown.SmsCountdown;
import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

//  绑定手机
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once and cached, so the view fields below stay bound across repeated onCreateView
     * calls while the fragment lives.
     */
    public View rootView;
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomEditText phoneEditText;
    public SoldaVioCustomCodeEditText codeEditText;
    public Button nextButton;
    //  保存数据
    public String savedPhone;
    public String savedCode;
    //  接收的参数
    public boolean unbind;
    /**
     * Holds either the prefilled argument or the number last used to request a code; the submit
     * path reads the edit text instead.
     */
    public String phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check keeps the first inflated view, so returning to this fragment reuses the
        // same widgets and any text in them.
        if (rootView == null) {
            //  获得根视图
            rootView = inflater.inflate(SoldaVioHelper.getLayoutId(activity, "joy_fragment_binding_phone"), container, false);
            //  关联控件
            backButton = rootView.findViewById(SoldaVioHelper.getIdRes(activity, "backButton"));
            helpButton = rootView.findViewById(SoldaVioHelper.getIdRes(activity, "helpButton"));
            phoneEditText = rootView.findViewById(SoldaVioHelper.getIdRes(activity, "phoneEditText"));
            codeEditText = rootView.findViewById(SoldaVioHelper.getIdRes(activity, "codeEditText"));
            nextButton = rootView.findViewById(SoldaVioHelper.getIdRes(activity, "nextButton"));
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Click listeners are set on every start, and each call replaces the previous listener on
        // the same button.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        codeEditText.codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        //  输入过滤
        SoldaVioHelper.setInputFilters(phoneEditText.getEditText());
        SoldaVioHelper.setInputFilters(codeEditText.getEditText());
        //  获取参数
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments are read on every start, so the prefill and the unbind flag always follow
            // the bundle the fragment was created with.
            phone = arguments.getString("phone");
            unbind = arguments.getBoolean("unbind");
            if (!TextUtils.isEmpty(phone)) {
                phoneEditText.setText(phone);
                // savedPhone must be updated here because onResume runs after onStart and writes
                // savedPhone back into the field; without this, the prefilled number would be
                // overwritten by the old or null saved value.
                savedPhone = phoneEditText.getText();
            }
        }
        //  检测倒计时
        SmsCountdown.instance.setListener(new CountdownListener() {
            @Override
            public void onCountdownFinish() {
                // Updates are skipped while the fragment's activity field is null, since every
                // resource lookup needs it.
                if (activity != null) {
                    codeEditText.codeButton.setEnabled(true);
                    int drawableId = SoldaVioHelper.getDrawableId(activity, "joy_btn_get_code");
                    codeEditText.codeButton.setBackgroundResource(drawableId);
                    String sectionTitle = SoldaVioHelper.getStringRes(activity, "joy_string_btn_title_get_verify_code");
                    codeEditText.codeButton.setText(sectionTitle);
                    int textColorId = SoldaVioHelper.getColorRes(activity, "joy_verify_code_color");
                    codeEditText.codeButton.setTextColor(textColorId);
                }
            }

            @Override
            public void onCountdownTick(int second) {
                if (activity != null) {
                    codeEditText.codeButton.setEnabled(false);
                    int drawableId = SoldaVioHelper.getDrawableId(activity, "joy_btn_get_code_border");
                    codeEditText.codeButton.setBackgroundResource(drawableId);
                    // The remaining seconds become the label, e.g. 37 shows as "37", and the
                    // button stays disabled until the finish event.
                    codeEditText.codeButton.setText(second + "");
                    int textColorId = SoldaVioHelper.getColorRes(activity, "joy_gray");
                    codeEditText.codeButton.setTextColor(textColorId);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (backButton == view) {
            goBack();
        } else if (helpButton == view) {
            //  帮助中心
            switchFragment(new HelpCenterFragment(), true);
        } else if (codeEditText.codeButton == view) {
            //  获取验证码
            phone = phoneEditText.getText();
            if (TextUtils.isEmpty(phone)) {
                //  手机号不能为空
                String sectionTitle = SoldaVioHelper.getStringRes(activity, "joy_string_tips_phone_cannot_be_empty");
                SoldaVioHelper.logError(sectionTitle);
                Toast.makeText(activity, sectionTitle, Toast.LENGTH_SHORT).show();
            } else {
                final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
                progressDialog.show();
                //  发送验证码
                String scene = unbind ? "unbind" : "bind";
                // The progress dialog is handed to VerifyCodeCallback, which cancels it on either
                // outcome.
                SoldaVioHelper.sendSms(activity, phone, scene, new VerifyCodeCallback(this, progressDialog));
            }
        } else if (nextButton == view) {
            //  防抖
            if (ClickGuard.isFastClick()) {
                return;
            }
            // message is set only on validation failures; every successful path returns after
            // sending, so the log and toast at the end run only for an empty phone or code.
            String message;
            if (unbind) {
                //  解绑手机
                String phone = phoneEditText.getText();
                if (TextUtils.isEmpty(phone)) {
                    message = SoldaVioHelper.getStringRes(activity, "joy_string_tips_phone_cannot_be_empty");
                } else {
                    String code = codeEditText.getText();
                    if (TextUtils.isEmpty(code)) {
                        message = SoldaVioHelper.getStringRes(activity, "joy_string_tips_verify_code_cannot_be_empty");
                    } else {
                        //  获取登录信息
                        UserInfo userInfo = SoldaVioHelper.getCurrentUser(activity);
                        SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
                        progressDialog.show();
                        //  解绑请求
                        SoldaVioHelper.sendRequest(activity, "https://sdk.gameservice.example/common/?ct=user&ac=unbind",
                                new UnbindPhoneParams(activity, userInfo.userId, phone, code).build(),
                                new UnbindPhoneResponseHandler(new UnbindPhoneCallback(this, progressDialog, userInfo)));
                        return;
                    }
                }
            } else {
                //  绑定手机
                String phone = phoneEditText.getText();
                if (TextUtils.isEmpty(phone)) {
                    message = SoldaVioHelper.getStringRes(activity, "joy_string_tips_phone_cannot_be_empty");
                } else {
                    String code = codeEditText.getText();
                    if (TextUtils.isEmpty(code)) {
                        message = SoldaVioHelper.getStringRes(activity, "joy_string_tips_verify_code_cannot_be_empty");
                    } else {
                        //  获取登录信息
                        UserInfo userInfo = SoldaVioHelper.getCurrentUser(activity);
                        SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
                        progressDialog.show();
                        //  绑定请求
                        SoldaVioHelper.sendRequest(activity, "https://sdk.gameservice.example/common/?ct=user&ac=bind",
                                new BindPhoneParams(activity, userInfo.userId, phone, code).build(),
                                new BindPhoneResponseHandler(new BindPhoneCallback(this, progressDialog, userInfo, phone)));
                        return;
                    }
                }
            }
            // Checks run phone first, then code: with both empty, only the phone message is shown.
            SoldaVioHelper.logError(message);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //  数据保存
        savedPhone = phoneEditText.getText();
        savedCode = codeEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        //  数据还原
        phoneEditText.setText(savedPhone);
        codeEditText.setText(savedCode);
    }
}
