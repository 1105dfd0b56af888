/*
 * Account-and-password login screen. onCreateView builds the view once and caches it in rootView.
 * It loads a header image, the saved account records for the drop-down list, and a register link
 * that is then hidden along with the version label. onStart wires the click handlers, and onPause
 * and onResume copy the two fields out and back in. A login tap is throttled, checked for a
 * non-empty account and a 6 to 16 character password, then sent to the login endpoint with a
 * progress dialog.
 */
package soldavio.login4;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.ArrayList;

import soldavio.account.AdEventInfo;
import soldavio.account.UserInfo;
import soldavio.api.AccountLoginRequest;
import soldavio.api.LoginResponseHandler;
import soldavio.policy.BaseFragment;
import soldavio.click.ClickGuard;
import soldavio.core.SdkHelper;
import soldavio.net2.DownloadListener;
import soldavio.fragment.HelpCenterFragment;
import soldavio.login3.LoginRecordAdapter;
import soldavio.storage.SdkConfig;

/**
 * 账号登录
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public ImageView bgImageView;
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomEditText accountEditText;
    public SoldaVioCustomEditText passwordEditText;
    /**
     * Starts true, matching a hidden password; each tap on the eye button flips it.
     */
    public boolean passwordHidden = true;
    public Button loginButton;
    public TextView registerTextView;
    /**
     * Holds the field text copied in onPause for onResume to write back; it is null until the
     * first pause.
     */
    public String savedAccount;
    public String savedPassword;
    public ArrayList<UserInfo> accountList; // 账号登陆记录集合缓存
    public ListView accountListView; // 账号登陆记录展示
    public boolean accountListExpanded; // 账号列表状态标记，默认为关闭
    public LoginRecordAdapter accountAdapter;
    public TextView versionTextView;

    /**
     * Compares the clicked view with each stored button, so a button only reaches here after
     * onStart registers this fragment on it.
     */
    @Override
    public void onClick(View view) {
        if( backButton == view ) {
            goBack();
        } else if( helpButton == view ) {
            showFragment(new HelpCenterFragment(), true);
        } else if( passwordEditText.rightButton == view ) {
            // 密码显示按钮
            passwordHidden = !passwordHidden;
            // The icon starts as the "display" drawable and becomes "not display" when the
            // password is hidden, so after the tap it shows the new state.
            int iconPwdDisplay = SdkHelper.getDrawableId(activity, "joy_icon_pwd_display");
            if (passwordHidden) {
                iconPwdDisplay = SdkHelper.getDrawableId(activity, "joy_icon_pwd_not_display");
                passwordEditText.setInputType("password");
            } else {
                passwordEditText.setInputType("text");
            }
            // Puts the cursor after the last character when there is text; with empty text,
            // setSelection is skipped.
            if( !TextUtils.isEmpty(passwordEditText.getText()) ) {
                passwordEditText.getEditText().setSelection(passwordEditText.getText().length());
            }
            passwordEditText.rightButton.setBackgroundResource(iconPwdDisplay);
        } else if( loginButton == view ) {
            // 快速点击检测
            if (ClickGuard.isFastClick()) {
                // A tap that ClickGuard reports as fast stops here, before any validation or
                // request.
                return;
            }
            //获取账号和密码
            String account = accountEditText.getText();
            // Checks run in order and stop at the first failure, so with both fields empty only
            // the account message is shown.
            String password = passwordEditText.getText();
            //账号不能为空
            if( TextUtils.isEmpty(account) ) {
                String message = SdkHelper.getStringRes(activity, "joy_string_tips_account_cannot_be_empty");
                SdkHelper.logError(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            }
            //密码不能为空
            if( TextUtils.isEmpty(password) ) {
                String message = SdkHelper.getStringRes(activity, "joy_string_tips_password_cannot_be_empty");
                SdkHelper.logError(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            }
            //密码至少为6位数
            if( password.length() < 6 ) {
                String message = SdkHelper.getStringRes(activity, "joy_string_tips_passwrod_min_length");
                SdkHelper.logError(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            }
            //密码最多位16位数
            if( password.length() > 16 ) {
                String message = SdkHelper.getStringRes(activity, "joy_string_tips_passwrod_max_length");
                SdkHelper.logError(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            }

            //显示progressDialog
            SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
            progressDialog.show();
            //初始化登录请求
            AccountLoginRequest loginReq = new AccountLoginRequest(activity, account, password);
            // The dialog and password go to AccountLoginCallback, which LoginResponseHandler wraps
            // to receive the server response.
            SdkHelper.sendRequest(activity, "https://sdk.gamecenter.example/common/?ct=user&ac=login", loginReq.buildRequest(), new LoginResponseHandler(new AccountLoginCallback(this, progressDialog, password)));
        }
    }

    // 切换账号列表展开/折叠状态
    public static void toggleAccountList(AccountLoginFragment fragment) {
        // Two toggles make one full turn of the arrow, 0 to 180 then 180 to 360; setFillAfter
        // keeps it at its end angle between toggles.
        float rotationFrom = 0;
        float rotationTo = 0;

        if (fragment.accountListExpanded) {
            SdkHelper.logDebug("关闭列表");
            // 列表展开后关闭列表，从180到360
            rotationFrom = 180;
            rotationTo = 360;
        } else {
            SdkHelper.logDebug("展开列表");
            // 列表关闭状态，表示即将展开，从0到180
            rotationFrom = 0;
            rotationTo = 180;
        }

        // The pivot is half the arrow's own width and height, so it spins about its centre.
        RotateAnimation rotateAnimation = new RotateAnimation(rotationFrom,
                rotationTo, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        // 设定动画持续时间
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);

        fragment.accountEditText.setRightButtonAnimation(rotateAnimation);

        // Visibility follows the old flag, and the flag flips last. Because the flag starts false,
        // the first toggle opens the list.
        if( !fragment.accountListExpanded ) {
            fragment.accountListView.setVisibility(View.VISIBLE);
        } else {
            fragment.accountListView.setVisibility(View.GONE);
        }
        fragment.accountListExpanded = !fragment.accountListExpanded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run only on the first call; later calls return the cached rootView
        // with its existing state.
        if( null == rootView ) {
            rootView = inflater.inflate(SdkHelper.getLayoutId(activity, "joy_fragment_account_login_layout"), container, false);
            bgImageView = rootView.findViewById(SdkHelper.getIdRes(activity, "bgImageView"));
            backButton = rootView.findViewById(SdkHelper.getIdRes(activity, "backButton"));
            helpButton = rootView.findViewById(SdkHelper.getIdRes(activity, "helpButton"));
            accountEditText = rootView.findViewById(SdkHelper.getIdRes(activity, "accountEditText"));
            passwordEditText = rootView.findViewById(SdkHelper.getIdRes(activity, "passwordEditText"));
            accountListView = rootView.findViewById(SdkHelper.getIdRes(activity, "accountListView"));
            versionTextView = rootView.findViewById(SdkHelper.getIdRes(activity, "versionTextView"));

            SdkHelper.setInputFilters(accountEditText.getEditText());
            SdkHelper.setInputFilters(passwordEditText.getEditText());

            //登录按钮
            loginButton = rootView.findViewById(SdkHelper.getIdRes(activity, "loginButton"));
            //去注册
            String linkPhone = SdkHelper.getStringRes(activity, "joy_string_btn_title_go_to_register");
            registerTextView = rootView.findViewById(SdkHelper.getIdRes(activity, "registerTextView"));

            //加载背景图
            SdkHelper.loadGameHeadImage(activity, SdkConfig.headImageUrl, new DownloadListener() {
                        @Override
                        public void onResult(int resId) {
                            // The header image arrives either as a drawable id or as a Uri, and
                            // each callback sets the background from its own form.
                            bgImageView.setImageResource(resId);
                        }

                        @Override
                        public void onUriReceived(Uri uri) {
                            bgImageView.setImageURI(uri);
                        }
                    });

            // 加载本地存储的用户账号记录
            SoldaVioSdkLoginType type = SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT;
            // Records are loaded with type argument 2. This list feeds both the adapter and the
            // item click handler, which reads it by position.
            accountList = AdEventInfo.loadAccounts(activity, 2);
            // With no records the arrow is hidden, and nothing else in this class shows it again.
            if (accountList.size() == 0) {
                // 登陆记录为空，不显示账号记录按钮，不管用户有没有点击过
                accountEditText.setRightButtonVisibility(false);
            }
            // 设置自定义适配器数据
            accountAdapter = new LoginRecordAdapter(activity, accountList);
            accountListView.setAdapter(accountAdapter);

            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(linkPhone);

            // The click span and the colour span both cover the whole link text, from 0 to its
            // length.
            ThemeColorSpan themeColorSpan = new ThemeColorSpan(this);
            int linkLength = linkPhone.length();
            RegisterLinkSpan clickableSpan = new RegisterLinkSpan(this);
            style.setSpan(clickableSpan, 0, linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(themeColorSpan, 0, linkLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            registerTextView.setText(style);
            // LinkMovementMethod lets the clickable span get taps, and the clear highlight colour
            // hides the press highlight.
            registerTextView.setMovementMethod(LinkMovementMethod.getInstance());
            registerTextView.setHighlightColor(SdkHelper.getColorRes(activity, "joy_clear"));

            String versionString = String.format("v%s", "1.5.3");
            versionTextView.setText(versionString);
            //隐藏注册按钮
            registerTextView.setVisibility(View.GONE);
            //隐藏版本显示
            versionTextView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On the first resume nothing has been saved yet, so both fields are set to null.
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

        // Listeners are set on every start rather than once, each call replacing the earlier one
        // on the cached views.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        passwordEditText.rightButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        accountEditText.setRightButtonOnClickListener(new SoldaVioCustomEditText.OnRightButtonClickListener() {
            @Override
            public void onClick(View view) {
                // 旋转按钮
                toggleAccountList(AccountLoginFragment.this);
            }
        });

        // 列表项点击监听器
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 在这里处理列表项点击事件
                // position 是列表项的位置
                UserInfo userInfo = accountList.get(position);
                // The tapped position indexes accountList, the same list the adapter displays.
                // Both fields are filled, then the list closes.
                accountEditText.setText(userInfo.userName);
                passwordEditText.setText(userInfo.passWord);
                // 切换账号列表展开/折叠状态，关闭列表
                toggleAccountList(AccountLoginFragment.this);
            }
        });
    }
}
