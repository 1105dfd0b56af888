/*
 * Shows an account registration form with account and password fields over a background image,
 * checks the input locally and submits it through SdkApi.register. onCreateView inflates and looks
 * up the views once and caches them in rootView. onStart makes this fragment the click listener,
 * and onPause/onResume carry typed text across a pause. A successful registration finishes the
 * hosting activity and hands a user model built from the response to the callback in
 * LoginCallbackHolder. A failure shows a toast with the server code and message.
 */
package app.account;

import android.net.Uri;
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
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.base.BaseFragment;
import soldavio.ads.LoginCallback;
import soldavio.ads.LoginCallbackHolder;
import soldavio.login.SdkConfig;
import soldavio.fragment.HelpCenterFragment;
import soldavio.response.AccountLoginResponse;
import soldavio.uc.ImageLoader;
import soldavio.util.ClickGuard;
import soldavio.util.EditTextUtil;

/**
 * The fragment is its own click listener, so a single onClick serves every button and tells them
 * apart by comparing the clicked view to each stored button by reference.
 */
public class AccountRegisterFragment extends BaseFragment implements
        View.OnClickListener
{
    // 背景视图
    public ImageView backgroundImage;
    // 返回按钮
    public Button backButton;
    // 帮助按钮
    public Button helpButton;
    // 账号输入框
    public SoldaVioCustomEditText accountEditText;
    // 密码输入框
    public SoldaVioCustomEditText passwordEditText;
    // 确认按钮
    public Button sureButton;

    // 保存已输入的账号
    public String savedAccount;
    // 保存已输入的密码
    public String savedPassword;

    // 密码是否是隐藏的
    public boolean passwordHidden = true;

    /**
     * Cached inflated layout. Views are looked up only while this is null, so a recreated view
     * reuses the same widgets and the background that was already loaded.
     */
    public View rootView;

    /**
     * 获取背景视图
     */
    public static ImageView getBackgroundImage(AccountRegisterFragment fragment)
    {
        // Static accessor that lets the anonymous image callback in onCreateView reach the
        // background view.
        return fragment.backgroundImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        if (null == rootView)
        {
            rootView = inflater.inflate(
                    SoldaVioResourcesUtil.getLayoutId(activity, "joy_fragment_account_register_layout"),
                    container,
                    false);

            backgroundImage = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "bgImageView"));
            backButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "backButton"));
            helpButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "helpButton"));
            accountEditText = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "accountEditText"));
            passwordEditText = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "passwordEditText"));
            sureButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "sureButton"));

            // These run only on first inflation, because a cached rootView skips this whole block;
            // setup is applied to the inner EditText each custom field exposes.
            EditTextUtil.setup(accountEditText.getEditText());
            EditTextUtil.setup(passwordEditText.getEditText());

            // ImageLoader is given SdkConfig.imageUrl and answers with either a drawable resource
            // id or a Uri, and each callback sets the background from the form it receives.
            ImageLoader.load(activity,
                          SdkConfig.imageUrl,
                          new ImageLoader.ImageLoadCallback()
                          {
                              @Override
                              public void onImageResourceChosen(int resId)
                              {
                                  getBackgroundImage(AccountRegisterFragment.this).setImageResource(resId);
                              }

                              @Override
                              public void onImageUriChosen(Uri uri)
                              {
                                  getBackgroundImage(AccountRegisterFragment.this).setImageURI(uri);
                              }
                          });
        }

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Text is copied out on pause and written back in onResume, so the fields show what was
        // typed before another screen covered this one.
        savedAccount = accountEditText.getText();
        savedPassword = passwordEditText.getText();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        accountEditText.setText(savedAccount);
        passwordEditText.setText(savedPassword);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Listeners are attached on every start; setting the same listener again simply replaces
        // the earlier one.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        passwordEditText.rightButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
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
        } else if (passwordEditText.rightButton == v)
        {
            // The flag is flipped first and then drives the new state: hidden gives the
            // not-display icon and input type "password", otherwise the display icon and "text".
            // Because passwordHidden starts true, the first tap shows the text.
            passwordHidden = !passwordHidden;

            int resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_icon_pwd_display");
            String inputType = "text";

            if (passwordHidden)
            {
                resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_icon_pwd_not_display");
                inputType = "password";
            }

            passwordEditText.setInputType(inputType);

            // 当输入框有内容时，将光标移到末尾
            if (!TextUtils.isEmpty(passwordEditText.getText()))
            {
                // The selection goes to the text length, for example 6 for "abc123", which leaves
                // the cursor after the last character.
                passwordEditText.getEditText().setSelection(passwordEditText.getText().length());
            }

            passwordEditText.rightButton.setBackgroundResource(resId);
        } else if (sureButton == v) // 注册
        {
            // When ClickGuard.isFastClick() reports true the tap is ignored, so a quick second tap
            // does not send another registration request.
            if(ClickGuard.isFastClick())
            {
                return;
            }
            register();
        }

    }

    /**
     * 注册账号
     */
    public final void register()
    {
        // Both values are read once into finals, so the success callback stores the password that
        // was submitted even if the field changes later.
        final String account = accountEditText.getText();
        final String password = passwordEditText.getText();
        // Checks run in order and stop at the first failure with a toast: empty account, then
        // empty password, then the two length limits.
        if(TextUtils.isEmpty(account))
        {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_account_cannot_be_empty");
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(password))
        {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_password_cannot_be_empty");
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // Limits are inclusive: a 5-character password gets the minimum-length tip, a 17-character
        // one gets the maximum-length tip, and lengths 6 to 16 pass.
        if (password.length() < 6)
        {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_passwrod_min_length");
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.length() > 16)
        {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_passwrod_max_length");
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is shown before the request and cancelled in both callback branches, and each
        // branch checks isShowing first so a dialog that was already dismissed is left alone.
        final SoldaVioCustomProgressDialog progressDialog =
                new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        SdkApi.register(activity,
                        account,
                        password,
                        new ValueCallback<AccountLoginResponse>()
        {
            @Override
            public void onSuccess(AccountLoginResponse response)
            {
                SoldaVioLogUtil.d("账号注册成功");
                if(progressDialog.isShowing())
                {
                    progressDialog.cancel();
                }

                // The hosting activity is finished before the user model is built and the login
                // callback runs.
                activity.finish();

                // The model copies each shown field from response.getData(), marks the login type
                // as account, and adds the plain password from the form.
                SoldaVioUserModel user = new SoldaVioUserModel();
                user.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT);
                user.setUserId(response.getData().getUserId());
                user.setUserName(response.getData().getUserName());
                user.setTime(response.getData().getTime());
                user.setVsign(response.getData().getVsign());
                user.setPhone(response.getData().getPhone());
                user.setToken(response.getData().getToken());
                user.setAge(response.getData().getAge());
                user.setIsNew(response.getData().getIsNew());
                user.setPassWord(password);

                // The callback comes from a static holder and may be unset; with none registered,
                // the new user is built and then dropped.
                LoginCallback<SoldaVioUserModel> callback = LoginCallbackHolder.loginCallback;
                if (null != callback)
                {
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onFail(int code, String message)
            {
                if(progressDialog.isShowing())
                {
                    progressDialog.cancel();
                }

                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_account_register_failed");
                // Produces text such as "<tip> code = 1001 message = exists" from the localized
                // tip plus the server values, and the same text goes to the log and the toast.
                tips = String.format("%s code = %s message = %s", tips, code, message);
                SoldaVioLogUtil.e(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
