/*
 * Runs the account-and-password login screen and hands the result to the embedding app.
 * onCreateView inflates and wires the layout once, caching rootView, and fills a drop-down of
 * saved account logins from UserLoginDao. onStart attaches the listeners, and onClick routes taps
 * on the back, help, password-visibility and login buttons. login() checks the fields, shows a
 * progress dialog and calls SdkApi.login; on success it finishes the hosting activity and passes a
 * SoldaVioUserModel to LoginCallbackHolder.loginCallback. Typed text is copied into savedAccount
 * and savedPassword in onPause and written back in onResume.
 */
package app.account;

import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.ArrayList;

import soldavio.ads.LoginCallback;
import soldavio.ads.LoginCallbackHolder;
import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.base.BaseFragment;
import soldavio.fragment.HelpCenterFragment;
import soldavio.response.AccountLoginResponse;
import soldavio.loginrecord2.LoginRecordAdapter;
import soldavio.login.SdkConfig;
import soldavio.util.ClickGuard;
import soldavio.util.EditTextUtil;
import soldavio.store.UserLoginDao;
import soldavio.uc.ImageLoader;

/**
 * Implements View.OnClickListener itself, so one onClick method serves the back, help,
 * password-toggle and login buttons; each tap is matched by reference against the cached views.
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {


    /********************************************* 用户界面 ********************************************/
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomEditText accountEditText;
    public SoldaVioCustomEditText passwordEditText;
    public ListView accountListView;
    public TextView versionTextView;

    public Button loginButton;
    public TextView registerTextView;
    public ImageView bgImageView;
    public View rootView;


    /********************************************* 业务 ********************************************/
    public boolean passwordHidden = true;
    /**
     * Stays false until toggleAccountList runs. Its value before a tap decides both the rotation
     * range and whether the list is shown.
     */
    public boolean accountListExpanded;

    /**
     * Null or empty when no account-type logins are stored. The adapter reports zero rows in both
     * cases, so the item click handler that indexes into this list only runs when rows exist.
     */
    public ArrayList<SoldaVioUserModel> accountList;
    public LoginRecordAdapter accountAdapter;
    /**
     * Both fields are null until the first onPause, so the first onResume passes null to the
     * widgets' setText.
     */
    public String savedAccount;
    public String savedPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Because of the null check, inflation and wiring run only on the first onCreateView. If
        // the view is requested again, the same rootView, widgets and adapter are returned
        // unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(activity, "joy_fragment_account_login_layout"), container, false);

            bgImageView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "bgImageView"));

            backButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "backButton"));
            helpButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "helpButton"));
            accountEditText = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "accountEditText"));
            passwordEditText = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "passwordEditText"));
            accountListView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "accountListView"));
            versionTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "versionTextView"));

            // The custom widgets wrap a plain EditText, and EditTextUtil.setup is applied to those
            // inner fields rather than to the wrappers.
            EditText accountEditText1 = accountEditText.getEditText();
            EditText passwordEditText1 = passwordEditText.getEditText();
            EditTextUtil.setup(accountEditText1);
            EditTextUtil.setup(passwordEditText1);

            loginButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "loginButton"));
            registerTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "registerTextView"));

            // ImageLoader picks the background from SdkConfig.imageUrl and reports either a
            // bundled drawable id or a Uri. Both callbacks apply their result to bgImageView.
            ImageLoader.load(activity, SdkConfig.imageUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onImageResourceChosen(int resId) {
                    bgImageView.setImageResource(resId);
                }

                @Override
                public void onImageUriChosen(Uri picUri) {
                    bgImageView.setImageURI(picUri);
                }
            });


            // 账号登录记录
            accountList = UserLoginDao.loadByLoginType(activity, SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT.ordinal());
            // With no saved account logins, the account field's right button is turned off, so the
            // list cannot be opened. The adapter is still attached and simply reports zero rows.
            if (accountList != null && accountList.size() != 0) {
            } else {
                accountEditText.setRightButtonVisibility(false);
            }
            accountAdapter = new LoginRecordAdapter(activity, accountList);
            accountListView.setAdapter(accountAdapter);

            // The whole register string becomes one clickable, coloured span that opens
            // AccountRegisterFragment. It is fully set up even though the view is hidden further
            // down.
            String str = SoldaVioResourcesUtil.getString(activity, "joy_string_btn_title_go_to_register");
            SpannableStringBuilder spanContent = buildRegisterLinkText(str);
            registerTextView.setText(spanContent);

            // 需要添加下面这一行，否则点击“超链接文本”时不会有响应
            registerTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // 去除点击超链接文本后出现的背景色
            registerTextView.setHighlightColor(SoldaVioResourcesUtil.getColor(activity, "joy_clear"));

            // 版本号
            String version = String.format("v%s", "1.7.5");
            versionTextView.setText(version);
            // invisible register button and version number.
            registerTextView.setVisibility(View.GONE);
            versionTextView.setVisibility(View.GONE);
        }


        return rootView;
    }

    // 构建跳转账号注册页面的超链接文本
    public final SpannableStringBuilder buildRegisterLinkText(String str) {
        // Both spans cover the whole string, from 0 to str.length(). With
        // SPAN_EXCLUSIVE_INCLUSIVE, text appended at the end would join the link, but text
        // inserted at the start would not.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(str);
        // 设置链接文字颜色
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The override does not call super, so this span only sets the text colour to the
                // theme colour.
                ds.setColor(SoldaVioResourcesUtil.getColor(activity, "joy_theme"));
            }
        };

        // 添加点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                SoldaVioLogUtil.d("打开账号注册页面");
                AccountRegisterFragment fragment = new AccountRegisterFragment();
                showFragment(fragment, true);
            }
        };

        //使用Spannable使Clickablespan在TextView中生效
        spannableStringBuilder.setSpan(clickableSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(underlineSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableStringBuilder;
    }


    @Override
    public void onClick(View v) {
        // passwordEditText.rightButton is the button inside the password widget that toggles
        // whether the password is shown.
        if (backButton == v) {
            goBack();
        } else if (helpButton == v) {
            showFragment(new HelpCenterFragment(), true);
        } else if (passwordEditText.rightButton == v) {
            // The flag is flipped first and the icon chosen afterwards. resId defaults to the
            // display icon and is replaced by the not-display icon when the new state is hidden.
            // For example, hidden true, then a tap, gives false, plain text input and
            // joy_icon_pwd_display.
            passwordHidden = !passwordHidden;
            int resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_icon_pwd_display");
            if (passwordHidden) {
                resId = SoldaVioResourcesUtil.getDrawableId(activity, "joy_icon_pwd_not_display");
                passwordEditText.setInputType("password");
            } else {
                passwordEditText.setInputType("text");
            }

            // Switching the input type can move the cursor, so it is put back at the end of the
            // existing text. This step is skipped when the field is empty.
            if (!TextUtils.isEmpty(passwordEditText.getText())) {
                passwordEditText.getEditText().setSelection(passwordEditText.getText().length());
            }
            passwordEditText.rightButton.setBackgroundResource(resId);
        } else if (loginButton == v) {
            /** 点击事件防抖 */
            if (ClickGuard.isFastClick()) {
                return;
            }
            login();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Snapshots the typed text here so that onResume can write it back into the widgets.
        savedAccount = accountEditText.getText();
        savedPassword = passwordEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        accountEditText.setText(savedAccount);
        passwordEditText.setText(savedPassword);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listeners are reassigned on every start. Setting a listener replaces the previous
        // one, so repeated starts do not stack handlers.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        passwordEditText.rightButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        accountEditText.setRightButtonOnClickListener(new SoldaVioCustomEditText.OnRightButtonClickListener() {
            @Override
            public void onClick(View view) {
                // 展开或者折叠用户名列表
                toggleAccountList();
            }
        });
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes accountList directly, the same list the adapter draws from. Row
                // i fills both fields from entry i, and the list then collapses through
                // toggleAccountList.
                SoldaVioUserModel userModel = accountList.get(position);
                accountEditText.setText(userModel.getUserName());
                passwordEditText.setText(userModel.getPassWord());

                toggleAccountList();
            }
        });

    }


    /** 登录 */
    public final void login() {

        // The checks run in order and stop at the first failure with a logged toast: empty
        // account, empty password, password shorter than 6, then password longer than 16. For
        // example, "abc12" (5 chars) fails the minimum check, while a 16-character password passes
        // both length limits.
        String account = accountEditText.getText();
        String password = passwordEditText.getText();
        String tipsMsg;
        if (TextUtils.isEmpty(account)) {
            tipsMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_account_cannot_be_empty");
            SoldaVioLogUtil.e(tipsMsg);
            Toast.makeText(activity, tipsMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            tipsMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_password_cannot_be_empty");
            SoldaVioLogUtil.e(tipsMsg);
            Toast.makeText(activity, tipsMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        int accountMinLength = 6;
        if (password.length() < accountMinLength) {
            tipsMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_passwrod_min_length");
            SoldaVioLogUtil.e(tipsMsg);
            Toast.makeText(activity, tipsMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        int accountMaxLength = 16;
        if (password.length() > accountMaxLength) {
            tipsMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_passwrod_max_length");
            SoldaVioLogUtil.e(tipsMsg);
            Toast.makeText(activity, tipsMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is shown before the request, and both callbacks cancel it only if it is still
        // showing.
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();
        SdkApi.login(activity, account, password, new ValueCallback<AccountLoginResponse>() {
            @Override
            public void onSuccess(AccountLoginResponse response) {
                SoldaVioLogUtil.d(SoldaVioResourcesUtil.getString(activity, "joy_string_tips_account_login_success"));
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // The hosting activity is finished before the user model is built from
                // response.getData() and before the external callback fires.
                activity.finish();


                // 接入方登录结果回调
                SoldaVioUserModel userModel = new SoldaVioUserModel();
                userModel.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT);
                userModel.setUserId(response.getData().getUserId());
                userModel.setUserName(response.getData().getUserName());
                userModel.setTime(response.getData().getTime());
                userModel.setVsign(response.getData().getVsign());
                userModel.setPhone(response.getData().getPhone());
                userModel.setToken(response.getData().getToken());
                userModel.setAge(response.getData().getAge());
                userModel.setIsNew(response.getData().getIsNew());
                // The password stored on the model is the one typed on this screen, not a value
                // from the response.
                userModel.setPassWord(password);

                // If no callback is set in LoginCallbackHolder, a successful login only closes the
                // activity.
                LoginCallback<SoldaVioUserModel> loginCallback = LoginCallbackHolder.loginCallback;
                if (loginCallback != null) {
                    loginCallback.onSuccess(userModel);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                String msg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_account_login_failed");
                // The toast joins the localized failure prefix with the code and the server
                // message, for example "<prefix> code = 500 message = <text>".
                errorMessage = String.format("%s code = %s message = %s", msg, errorCode, errorMessage);
                SoldaVioLogUtil.e(errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    // 展开或者折叠用户名列表
    public final void toggleAccountList() {
        // When the list is closed, the arrow rotates from 0 to 180 and the list is shown; when it
        // is open, the arrow rotates from 180 to 360 and the list is hidden. After two taps the
        // arrow is back at its starting angle. The flag is flipped last, so the branch and the
        // visibility both read the state from before the tap.
        float from = 0, to = 180;

        String tips;
        if (accountListExpanded) {
            from = 180;
            to = 360;
            tips = "关闭列表";
        } else {
            tips = "展开列表";
        }

        SoldaVioLogUtil.d(tips);

        // Pivots at the centre of the button, and setFillAfter keeps the final angle between taps.
        RotateAnimation rotateAnimation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);

        accountEditText.setRightButtonAnimation(rotateAnimation);
        accountListView.setVisibility(!accountListExpanded ? View.VISIBLE : View.GONE); // 如果是没有展开状态，则需要展示数据
        accountListExpanded = !accountListExpanded;
    }

}
