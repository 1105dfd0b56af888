/*
 * Lets the user bind or unbind a phone number with an SMS verification code, and the "unbind"
 * argument chooses the mode. onCreateView inflates the views once into rootView. onStart wires
 * clicks, reads the "phone" and "unbind" arguments and gives the shared Countdown singleton a
 * listener that restyles the get-code button; onDestroy clears that listener. sendVerifyCode
 * requests an SMS for the current mode and, on success, starts a 60-count countdown. bindPhone or
 * unbindPhone then sends the stored user's id, phone and code, and on success saves the updated
 * user locally and goes back.
 */
package app.account;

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
import soldavio.fragment.HelpCenterFragment;
import soldavio.net.ApiResult;
import soldavio.util.ClickGuard;
import soldavio.util.Countdown;
import soldavio.util.EditTextUtil;

/**
 * The fragment is its own click listener; onClick tells the buttons apart by comparing the clicked
 * view to each stored one by reference.
 */
public class PhoneBindFragment extends BaseFragment implements View.OnClickListener
{
    public Button backButton;
    public Button helpButton;

    public SoldaVioCustomEditText phoneEditText;
    public SoldaVioCustomCodeEditText codeEditText;
    public Button nextButton;

    // 保存已输入的手机号码
    public String savedPhone;
    // 保存已输入的验证码
    public String savedCode;

    // 手机号码
    public String phone;
    // 是否是解绑手机号码，默认是绑定手机号操作
    public boolean unbindMode;

    /**
     * Cached inflated layout. Views are looked up only while this is null, so a recreated view
     * keeps the same widget instances and their contents.
     */
    public View rootView;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        if(null == rootView)
        {
            rootView =
                    inflater.inflate(
                            SoldaVioResourcesUtil.getLayoutId(activity, "joy_fragment_binding_phone"),
                            container,
                            false);

            backButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "backButton"));
            helpButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "helpButton"));
            phoneEditText = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "phoneEditText"));
            codeEditText = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "codeEditText"));
            nextButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "nextButton"));
        }

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // 保存输入的内容
        savedPhone = phoneEditText.getText();
        // Both values are written back in onResume, so input typed before a pause reappears.
        savedCode = codeEditText.getText();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // onStart runs before onResume, so a phone set from the arguments in onStart is first
        // stored in savedPhone and restored here. Without that step it would be replaced by the
        // previously saved value, which is null on the first resume.
        phoneEditText.setText(savedPhone);
        codeEditText.setText(savedCode);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Listeners and field setup are applied on every start, not only at inflation.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        codeEditText.rightButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        EditTextUtil.setup(phoneEditText.getEditText());
        EditTextUtil.setup(codeEditText.getEditText());

        // Arguments are optional: with no bundle the fragment stays in bind mode with an empty
        // phone, and getBoolean returns false when "unbind" is absent.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            phone = bundle.getString("phone");
            unbindMode = bundle.getBoolean("unbind");

            // A non-empty "phone" argument is reapplied on each start and then also replaces what
            // onPause saved, so after a stop and start the field shows the argument value again.
            if (!TextUtils.isEmpty(phone))
            {
                phoneEditText.setText(phone);
                // 保存输入的内容
                savedPhone = phoneEditText.getText();
            }
        }

        // 设置倒计时回调
        Countdown
                .getInstance()
                .setListener(
                        new Countdown.CountdownListener()
                        {
                            // This listener applies the same button styling as the one passed to
                            // Countdown.start in sendVerifyCode, so the code field looks the same
                            // whichever of the two listeners Countdown is holding.
                            @Override
                            public void onFinish()
                            {
                                // Returns early when activity is null, because each step below
                                // needs it to look up resources.
                                if (null == activity)
                                {
                                    return;
                                }

                                // Restores the tappable get-code state: button enabled, normal
                                // background, the get-code title and the highlight text color.
                                getCodeEditText(PhoneBindFragment.this).rightButton.setEnabled(true);
                                int resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_btn_get_code");
                                getCodeEditText(PhoneBindFragment.this).rightButton.setBackgroundResource(resId);
                                String text = SoldaVioResourcesUtil.getString(activity, "joy_string_btn_title_get_verify_code");
                                getCodeEditText(PhoneBindFragment.this).rightButton.setText(text);
                                int color = SoldaVioResourcesUtil.getColor(activity, "joy_verify_code_color");
                                getCodeEditText(PhoneBindFragment.this).rightButton.setTextColor(color);
                            }

                            @Override
                            public void onTick(int count)
                            {
                                if (null == activity)
                                {
                                    return;
                                }

                                // While counting, the button is disabled, gets a bordered
                                // background and gray text, and shows the remaining count as its
                                // label, for example "42".
                                getCodeEditText(PhoneBindFragment.this).rightButton.setEnabled(false);
                                int resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_btn_get_code_border");
                                getCodeEditText(PhoneBindFragment.this).rightButton.setBackgroundResource(resId);
                                getCodeEditText(PhoneBindFragment.this).rightButton.setText(count + "");
                                int color = SoldaVioResourcesUtil.getColor(activity, "joy_gray");
                                getCodeEditText(PhoneBindFragment.this).rightButton.setTextColor(color);
                            }
                        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Let go of this fragment and its views; ticks still reach it while it is stopped.
        Countdown.getInstance().setListener(null);
    }

    @Override
    public void onClick(View v)
    {
        if (backButton == v)
        {
            goBack();
        } else if (helpButton == v)
        {
            showFragment(new HelpCenterFragment(), true);
        } else if (codeEditText.rightButton == v) // 获取验证码
        {
            // Unlike the next button, this path has no ClickGuard check before sending.
            sendVerifyCode();
        } else if (nextButton == v) // 绑定或解绑手机号
        {
            // A tap that ClickGuard.isFastClick() flags is dropped, so a quick second tap does not
            // send a second bind or unbind request.
            if(ClickGuard.isFastClick())
            {
                return;
            }

            // The mode read from the arguments decides which request is sent; both requests read
            // the same phone and code fields.
            if (unbindMode)
            {
                unbindPhone();
            } else
            {
                bindPhone();
            }
        }
    }

    /**
     * 发送验证码
     */
    public final void sendVerifyCode()
    {
        // The typed number is stored in the phone field, which replaces any value taken from the
        // arguments in onStart.
        phone = phoneEditText.getText();
        if (TextUtils.isEmpty(phone))
        {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            SoldaVioLogUtil.e(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        // The SMS type follows the mode: "bind" by default and "unbind" when unbindMode is set.
        String type = "bind";
        if (unbindMode)
        {
            type = "unbind";
        }

        SdkApi.sendSms(
                activity,
                phone,
                type,
                new ValueCallback<ApiResult>()
                {
                    @Override
                    public void onSuccess(ApiResult result)
                    {
                        // The progress dialog is cancelled in both branches, and each branch
                        // checks isShowing first.
                        if(progressDialog.isShowing())
                        {
                            progressDialog.cancel();
                        }

                        String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_verify_has_send");
                        SoldaVioLogUtil.d(tips);
                        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

                        // 开始倒计时
                        Countdown.getInstance().start(
                                60,
                                new Countdown.CountdownListener()
                                {
                                    // The countdown starts only after a successful send, with 60
                                    // as its count and its own listener. The button is disabled
                                    // from the first tick and re-enabled in onFinish, so a failed
                                    // request leaves it tappable.
                                    @Override
                                    public void onFinish()
                                    {
                                        if (null == activity)
                                        {
                                            return;
                                        }

                                        getCodeEditText(PhoneBindFragment.this).rightButton.setEnabled(true);
                                        int resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_btn_get_code");
                                        getCodeEditText(PhoneBindFragment.this).rightButton.setBackgroundResource(resId);
                                        String text = SoldaVioResourcesUtil.getString(activity, "joy_string_btn_title_get_verify_code");
                                        getCodeEditText(PhoneBindFragment.this).rightButton.setText(text);
                                        int color = SoldaVioResourcesUtil.getColor(activity, "joy_verify_code_color");
                                        getCodeEditText(PhoneBindFragment.this).rightButton.setTextColor(color);
                                    }

                                    @Override
                                    public void onTick(int count)
                                    {
                                        if (null == activity)
                                        {
                                            return;
                                        }

                                        getCodeEditText(PhoneBindFragment.this).rightButton.setEnabled(false);
                                        int resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_btn_get_code_border");
                                        getCodeEditText(PhoneBindFragment.this).rightButton.setBackgroundResource(resId);
                                        getCodeEditText(PhoneBindFragment.this).rightButton.setText(count + "");
                                        int color = SoldaVioResourcesUtil.getColor(activity, "joy_gray");
                                        getCodeEditText(PhoneBindFragment.this).rightButton.setTextColor(color);
                                    }
                                });
                    }

                    @Override
                    public void onFail(int code, String message)
                    {
                        if(progressDialog.isShowing())
                        {
                            progressDialog.cancel();
                        }

                        String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_get_verify_code_failed");
                        // Produces text such as "<tip> code = 500 message =timeout"; this format
                        // has no space after "message =", unlike the other failure messages.
                        tips = String.format("%s code = %s message =%s", tips, code, message);
                        SoldaVioLogUtil.e(tips);
                        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 解绑手机号
     */
    public final void unbindPhone()
    {
        // Both fields only need to be non-empty; no format or length check is made on the phone or
        // the code here.
        final String phone = phoneEditText.getText();
        if(TextUtils.isEmpty(phone))
        {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            SoldaVioLogUtil.e(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        String code = codeEditText.getText();
        if(TextUtils.isEmpty(code))
        {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_verify_code_cannot_be_empty");
            SoldaVioLogUtil.e(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // The stored current user supplies the user id for the request and is the same object that
        // is changed and saved when the request succeeds.
        final SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(activity);

        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        SdkApi.unbindPhone(
                activity,
                user.getUserId(),
                phone,
                code,
                new ValueCallback<ApiResult>()
                {
                    @Override
                    public void onSuccess(ApiResult response)
                    {
                        if(progressDialog.isShowing())
                        {
                            progressDialog.cancel();
                        }

                        // 解绑成功后，保存清空手机号后的用户信息
                        user.setPhone("");
                        // The cleared phone is saved locally only after the server reports
                        // success, and this happens before leaving the screen.
                        SoldaVioCurrentUserManager.saveUser(activity, user);

                        goBack();

                        String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_unbind_phone_success");
                        SoldaVioLogUtil.d(tips);
                        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int code, String message)
                    {
                        if(progressDialog.isShowing())
                        {
                            progressDialog.cancel();
                        }

                        String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_unbind_phone_failed");
                        tips = String.format("%s code = %s message = %s", tips, code, message);
                        SoldaVioLogUtil.e(tips);
                        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 绑定手机
     */
    public final void bindPhone()
    {
        // The phone and code are final locals, so the success callback saves the number that was
        // actually sent rather than whatever the field holds later.
        final String phone = phoneEditText.getText();
        if(TextUtils.isEmpty(phone))
        {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            SoldaVioLogUtil.e(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        final String code = codeEditText.getText();
        if(TextUtils.isEmpty(code))
        {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_verify_code_cannot_be_empty");
            SoldaVioLogUtil.e(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // The stored current user provides the id sent with the request and is the object updated
        // on success.
        final SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(activity);

        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        SdkApi.bindPhone(
                activity,
                user.getUserId(),
                phone,
                code,
                new ValueCallback<ApiResult>()
                {
                    @Override
                    public void onSuccess(ApiResult response)
                    {
                        if(progressDialog.isShowing())
                        {
                            progressDialog.cancel();
                        }

                        // 更新保存的用户信息
                        user.setPhone(phone);
                        // The new number is saved locally only after the bind succeeds, and this
                        // happens before goBack leaves the screen.
                        SoldaVioCurrentUserManager.saveUser(activity, user);

                        goBack();

                        String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_bind_phone_success");
                        SoldaVioLogUtil.d(tips);
                        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int code, String message)
                    {
                        if(progressDialog.isShowing())
                        {
                            progressDialog.cancel();
                        }

                        // Failure text combines the localized tip with the server code and
                        // message, for example "<tip> code = 400 message = wrong code", and is
                        // both logged and shown as a toast.
                        String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_bind_phone_failed");
                        tips = String.format("%s code = %s message = %s", tips, code, message);
                        SoldaVioLogUtil.e(tips);
                        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取验证码输入框
     */
    public static SoldaVioCustomCodeEditText getCodeEditText(PhoneBindFragment fg)
    {
        // Static accessor used by the countdown listeners to reach this fragment's code field and
        // its right button.
        return fg.codeEditText;
    }
}
