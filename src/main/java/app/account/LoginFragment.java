/*
 * Runs the SDK's main login screen: the view is built once, buttons for third-party providers
 * whose config keys are empty are hidden, saved phone-code logins fill a dropdown for quick
 * refill, and the agreement sentence gets two tappable spans that open policy pages. onClick sends
 * most buttons through a fast-click guard and the agreement checkbox, then starts SMS, account,
 * visitor, WeChat, QQ or TapTap login. onCreate initialises the provider managers using the same
 * empty checks that onCreateView uses to show or hide their buttons. Each successful login
 * finishes the host activity, builds a user model tagged with its login type, and passes it to the
 * static LoginCallbackHolder callback if one is set. Failures only log and toast a localized
 * prefix with the code and message.
 */
package app.account;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomAgreementTextView;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.ArrayList;

import soldavio.ads.LoginCallback;
import soldavio.ads.LoginCallbackHolder;
import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.base.BaseFragment;
import soldavio.config.AdConfigHelper;
import soldavio.fragment.HelpCenterFragment;
import soldavio.login.SdkConfig;
import soldavio.loginrecord2.LoginRecordAdapter;
import soldavio.net.ApiResult;
import soldavio.qq.QQLoginManager;
import soldavio.response.AccountLoginResponse;
import soldavio.response.PolicyResponse;
import soldavio.store.UserLoginDao;
import soldavio.taptap.TapLoginManager;
import soldavio.uc.ImageLoader;
import soldavio.util.ClickGuard;
import soldavio.util.Countdown;
import soldavio.util.EditTextUtil;
import soldavio.wechat.WxLoginManager;

/**
 * SDK主页界面
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated only on the first onCreateView; later calls return this same tree, so the view
     * fields below keep pointing into it across view re-creation.
     */
    public View rootView;


    /**
     * These view fields are assigned in onCreateView and read by onStart, onClick and the login
     * methods, so they stay null until the view has been created.
     */
    public ImageView bgImageView;
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomEditText phoneEditText;
    public Button codeButton;
    public TextView tipsView;
    public Button accountButton;
    public Button visitorButton;
    public Button wxButton;
    public Button qqButton;
    public Button tapButton;
    public ListView phoneListView;
    public SoldaVioCustomAgreementTextView agreementTextView;
    public TextView versionTextView;

    /**
     * Saved phone-code login records. The same list instance backs the adapter, so a position in
     * phoneListView is a direct index into this list.
     */
    public ArrayList<SoldaVioUserModel> userModels;
    public LoginRecordAdapter adapter;

    /**
     * True while phoneListView is shown. It starts false, which toggleUserList treats as
     * collapsed, and is flipped at the end of each toggle.
     */
    public boolean listExpanded = false;

    /**
     * For channel id "91" (compared ignoring case), ProtocolFragment opens with a fixed title and
     * URL and no request is made. Every other channel fetches the title and URL through
     * SdkApi.getPolicy first. Both paths pass their values under the same "title" and "url" keys.
     */
    public final void showPrivacyPolicy() {
        if (AdConfigHelper.getChannelId(activity).equalsIgnoreCase("91")) {
            Fragment fragment = new ProtocolFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "隐私政策");
            bundle.putString("url", "https://policy.example/privacyPolicy.html");
            fragment.setArguments(bundle);
            showFragment(fragment, true);
            return;
        }

        // The title and url from the response go into the bundle unchanged. On failure nothing is
        // navigated; the user only sees a toast.
        SdkApi.getPolicy(activity, new ValueCallback<PolicyResponse>() {
            @Override
            public void onSuccess(PolicyResponse response) {
                String title = response.getData().getTitle();
                String url = response.getData().getUrl();
                SoldaVioLogUtil.d("标题：" + title);
                SoldaVioLogUtil.d("链接：" + url);

                Fragment fragment = new ProtocolFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                fragment.setArguments(bundle);
                showFragment(fragment, true);
            }

            @Override
            public void onFail(int code, String msg) {
                // With code 500 and msg "timeout" this yields the localized prefix followed by "
                // code = 500 message = timeout"; the same pattern is used by every failure branch
                // below.
                String errorMessage = String.format(
                    "%s code = %s message = %s",
                    SoldaVioResourcesUtil.getString(activity, "joy_string_tips_get_privacy_policy_failed"),
                    code, msg);
                SoldaVioLogUtil.e(errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as the network branch of showPrivacyPolicy, except that it calls SdkApi.getProtocol and
     * has no channel shortcut.
     */
    public final void showUserAgreement() {
        SdkApi.getProtocol(activity, new ValueCallback<PolicyResponse>() {
            @Override
            public void onSuccess(PolicyResponse response) {
                String title = response.getData().getTitle();
                String url = response.getData().getUrl();
                SoldaVioLogUtil.d("标题：" + title);
                SoldaVioLogUtil.d("链接：" + url);

                Fragment fragment = new ProtocolFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                fragment.setArguments(bundle);
                showFragment(fragment, true);
            }

            @Override
            public void onFail(int code, String msg) {
                String errorMessage = String.format(
                        "%s code = %s message = %s",
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_get_user_agreement_failed"),
                        code, msg);
                SoldaVioLogUtil.e(errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only emptiness is checked: an empty field is rejected with a toast before any dialog
     * appears. Otherwise a progress dialog is shown and an SMS is requested with type "free". The
     * screen moves to PhoneCodeLoginFragment, carrying the number under "phone", only after the
     * request succeeds.
     */
    public final void sendVerifyCode() {
        // 获取用户输入的手机号
        final String phone = phoneEditText.getText();
        // 判断手机号是否为空
        if (TextUtils.isEmpty(phone)) {
            String phoneEmptyTips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            SoldaVioLogUtil.e(phoneEmptyTips);
            Toast.makeText(activity, phoneEmptyTips, Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示加载弹窗
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        // The dialog is shown before the request, so both callbacks must dismiss it. The isShowing
        // check skips cancel when the dialog has already closed.
        progressDialog.show();

        // 调用接口发起获取验证码的请求
        SdkApi.sendSms(activity, phone, "free", new ValueCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult response) {
                // 取消加载弹窗
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // 跳转到手机验证码登录界面
                Fragment fragment = new PhoneCodeLoginFragment();
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                fragment.setArguments(bundle);
                // 发起倒计时
                Countdown.getInstance().start(60, null);
                showFragment(fragment, true);

                String successTips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_verify_has_send");
                SoldaVioLogUtil.d(successTips);
                Toast.makeText(activity, successTips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int code, String msg) {
                // 取消加载弹窗
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // Built only after the dialog is dismissed, so the toast never appears underneath
                // a visible progress dialog.
                String failTips = String.format(
                        "%s code = %s message = %s",
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_get_verify_code_failed"),
                        code, msg);
                SoldaVioLogUtil.e(failTips);
                Toast.makeText(activity, failTips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When collapsed, the arrow rotates 0 to 180 degrees and the list becomes visible. When
     * expanded, it rotates 180 to 360 and the list is hidden, so the arrow ends where it began.
     * The flag is flipped last, so both the angles and the visibility come from the state before
     * the tap.
     */
    public final void toggleUserList() {
        float startAngle = listExpanded ? 180.0f : 0.0f;
        float endAngle = listExpanded ? 360.0f : 180.0f;
        SoldaVioLogUtil.d(listExpanded ? "关闭列表" : "展开列表");
        // The pivot is the button's own centre (0.5, 0.5 relative to self). setFillAfter keeps the
        // end angle after the 500 ms run instead of snapping back.
        RotateAnimation rotate = new RotateAnimation(
                startAngle,
                endAngle,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(500);
        rotate.setFillAfter(true);
        phoneEditText.setRightButtonAnimation(rotate);
        phoneListView.setVisibility(listExpanded ? View.GONE : View.VISIBLE);
        this.listExpanded = !this.listExpanded;
    }

    /**
     * The activity is passed to QQLoginManager. On success, finish() only asks the activity to
     * close, and the rest of the callback still runs, so the user model is built and delivered
     * after the close request.
     */
    public final void loginQq() {
        QQLoginManager.getInstance().login(activity, new soldavio.qq.LoginCallback() {
            @Override
            public void onSuccess(AccountLoginResponse response) {
                SoldaVioLogUtil.d(SoldaVioResourcesUtil.getString(activity, "joy_string_tips_qq_login_success"));
                activity.finish();

                SoldaVioUserModel userModel = new SoldaVioUserModel();
                userModel.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_QQ);
                userModel.setUserId(response.getData().getUserId());
                userModel.setUserName(response.getData().getUserName());
                userModel.setTime(response.getData().getTime());
                userModel.setVsign(response.getData().getVsign());
                userModel.setToken(response.getData().getToken());
                userModel.setAge(response.getData().getAge());
                userModel.setIsNew(response.getData().getIsNew());
                // The callback is a static field on LoginCallbackHolder. When it is null, no
                // listener is registered and the built model is simply dropped.
                LoginCallback<SoldaVioUserModel> callback =
                        LoginCallbackHolder.loginCallback;
                if (null != callback) {
                    callback.onSuccess(userModel);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                String failTips = String.format(
                        "%s code = %s message = %s",
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_qq_login_failed"),
                        code, msg);
                SoldaVioLogUtil.e(failTips);
                Toast.makeText(activity, failTips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the same flow as loginQq, but uses TapLoginManager.login2 and also copies tapOpenId
     * into the model. Its failure toast uses LENGTH_LONG where the other login paths use
     * LENGTH_SHORT.
     */
    public final void loginTapTap() {
        TapLoginManager.getInstance().login2(activity, new soldavio.taptap.LoginCallback() {
            @Override
            public void onSuccess(AccountLoginResponse response) {
                SoldaVioLogUtil.d(SoldaVioResourcesUtil.getString(activity, "joy_string_tips_taptap_login_success"));
                activity.finish();

                SoldaVioUserModel userModel = new SoldaVioUserModel();
                userModel.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP);
                userModel.setUserId(response.getData().getUserId());
                userModel.setUserName(response.getData().getUserName());
                userModel.setTime(response.getData().getTime());
                userModel.setVsign(response.getData().getVsign());
                userModel.setToken(response.getData().getToken());
                userModel.setAge(response.getData().getAge());
                userModel.setIsNew(response.getData().getIsNew());
                userModel.setTapOpenId(response.getData().getTapOpenId());
                LoginCallback<SoldaVioUserModel> callback =
                        LoginCallbackHolder.loginCallback;
                if (null != callback) {
                    callback.onSuccess(userModel);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                String errorMessage = String.format(
                        "%s code = %s message = %s",
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_taptap_login_failed"),
                        code, msg);
                SoldaVioLogUtil.e(errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Of the four direct login methods, this is the only one that shows a progress dialog, and it
     * is dismissed before finish() on success. visitorButton is set to GONE in onCreateView, so
     * this runs from onClick only if that button is made visible again.
     */
    public final void loginVisitor() {
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();
        SdkApi.openLogin(activity, new ValueCallback<AccountLoginResponse>() {
            @Override
            public void onSuccess(AccountLoginResponse response) {
                SoldaVioLogUtil.d(SoldaVioResourcesUtil.getString(activity, "joy_string_tips_visitor_login_success"));
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                activity.finish();

                SoldaVioUserModel userModel = new SoldaVioUserModel();
                userModel.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_VISITOR);
                userModel.setUserId(response.getData().getUserId());
                userModel.setUserName(response.getData().getUserName());
                userModel.setTime(response.getData().getTime());
                userModel.setVsign(response.getData().getVsign());
                userModel.setToken(response.getData().getToken());
                userModel.setAge(response.getData().getAge());
                userModel.setIsNew(response.getData().getIsNew());
                LoginCallback<SoldaVioUserModel> callback =
                        LoginCallbackHolder.loginCallback;
                if (null != callback) {
                    callback.onSuccess(userModel);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                String errorMessage = String.format(
                        "%s code = %s message = %s",
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_visitor_login_failed"),
                        code, msg);
                SoldaVioLogUtil.e(errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * WxLoginManager.login takes no activity here. The manager received one only through init in
     * onCreate, which runs only when wxAppId is non-empty.
     */
    public final void loginWechat() {
        WxLoginManager.getInstance().login(new soldavio.wechat.LoginCallback() {
            @Override
            public void onSuccess(AccountLoginResponse response) {
                SoldaVioLogUtil.d(SoldaVioResourcesUtil.getString(activity, "joy_string_tips_wechart_login_success"));
                activity.finish();

                SoldaVioUserModel userModel = new SoldaVioUserModel();
                userModel.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_WECHART);
                userModel.setUserId(response.getData().getUserId());
                userModel.setUserName(response.getData().getUserName());
                userModel.setTime(response.getData().getTime());
                userModel.setVsign(response.getData().getVsign());
                userModel.setToken(response.getData().getToken());
                userModel.setAge(response.getData().getAge());
                userModel.setIsNew(response.getData().getIsNew());
                LoginCallback<SoldaVioUserModel> callback =
                        LoginCallbackHolder.loginCallback;
                if (null != callback) {
                    callback.onSuccess(userModel);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                String failTips = String.format(
                        "%s code = %s message = %s",
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_wechart_login_failed"),
                        code, msg);
                SoldaVioLogUtil.e(failTips);
                Toast.makeText(activity, failTips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * No request code is handled here; the result is logged and handed to the base class
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SoldaVioLogUtil.d("SoldaVioMainLoginFragment onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Buttons are matched by reference against the stored fields. Back finishes at once with no
     * checks. accountButton checks only the agreement, with no fast-click guard. The other buttons
     * check ClickGuard before the agreement, so a throttled tap shows no agreement toast.
     */
    @Override
    public void onClick(View v) {

        if (backButton == v) {
            // 结束当前界面
            activity.finish();
        } else if (helpButton == v) {
            // 打开帮助界面
            if (ClickGuard.isFastClick()) {
                return;
            }
            BaseFragment fragment = new HelpCenterFragment();
            showFragment(fragment, true);
        } else if (codeButton == v) {
            // 获取短信验证码
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (agreementTextView.isAgree()) {
                sendVerifyCode();
            } else {
                String tipsString = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tipsString, Toast.LENGTH_SHORT).show();
            }
        } else if (accountButton == v) {
            // 打开账号登录界面
            if (agreementTextView.isAgree()) {
                BaseFragment fragment = new AccountLoginFragment();
                showFragment(fragment, true);
            } else {
                String tipsString = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tipsString, Toast.LENGTH_SHORT).show();
            }
        } else if (visitorButton == v) {
            // 游客登录
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (agreementTextView.isAgree()) {
                loginVisitor();
            } else {
                String tipsString = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tipsString, Toast.LENGTH_SHORT).show();
            }
        } else if (wxButton == v) {
            // 微信登录
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (agreementTextView.isAgree()) {
                loginWechat();
            } else {
                String tipsString = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tipsString, Toast.LENGTH_SHORT).show();
            }
        } else if (qqButton == v) {
            // QQ登录
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (agreementTextView.isAgree()) {
                loginQq();
            } else {
                String tipsString = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tipsString, Toast.LENGTH_SHORT).show();
            }
        } else if (tapButton == v) {
            // TapTap 登录
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (agreementTextView.isAgree()) {
                loginTapTap();
            } else {
                String tipsString = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tipsString, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each provider manager is initialised only when its config keys are non-empty; TapTap needs
     * both client id and token. onCreate runs before onCreateView, so the managers are ready
     * before any login button exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoldaVioLogUtil.d("SoldaVioMainLoginFragment onCreate");

        if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
            WxLoginManager.getInstance().init(activity, SdkConfig.wxAppId);
        }
        if (!TextUtils.isEmpty(SdkConfig.qqAppId)) {
            QQLoginManager.getInstance().init(activity, SdkConfig.qqAppId);
        }
        if (!TextUtils.isEmpty(SdkConfig.tapClientId) && !TextUtils.isEmpty(SdkConfig.tapClientToken)) {
            TapLoginManager.getInstance().init2(activity, SdkConfig.tapClientId, SdkConfig.tapClientToken);
        }
    }

    /**
     * The layout and every view id are looked up by resource name at run time through
     * SoldaVioResourcesUtil, so these names must match the resources in the host app.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(activity, "joy_fragment_main_login_layout"), container, false);

            ImageView borderView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "borderView"));
            this.bgImageView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "bgImageView"));
            this.backButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "backButton"));
            this.helpButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "helpButton"));
            this.phoneEditText = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "phoneEditText"));
            this.codeButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "codeButton"));
            this.tipsView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "tipsView"));
            this.accountButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "accountButton"));
            this.visitorButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "visitorButton"));
            this.wxButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "wxButton"));
            this.qqButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "qqButton"));
            this.tapButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "tapButton"));
            this.phoneListView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "phoneListView"));
            this.agreementTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "agreementTextView"));
            this.versionTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "versionTextView"));

            // 设置背景图片
            ImageLoader.load(activity, SdkConfig.imageUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onImageResourceChosen(int resId) {
                    bgImageView.setImageResource(resId);
                }

                @Override
                public void onImageUriChosen(Uri uri) {
                    bgImageView.setImageURI(uri);
                }
            });

            EditTextUtil.setup(phoneEditText.getEditText());

            // 提示文字居中
            tipsView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            // 设置微信登录按钮是否显示
            if (TextUtils.isEmpty(SdkConfig.wxAppId)) {
                wxButton.setVisibility(View.GONE);
            }

            // 设置QQ登录按钮是否显示
            if (TextUtils.isEmpty(SdkConfig.qqAppId)) {
                qqButton.setVisibility(View.GONE);
            }

            // 设置TapTap登录按钮是否显示
            if (TextUtils.isEmpty(SdkConfig.tapClientId) || TextUtils.isEmpty(SdkConfig.tapClientToken)) {
                tapButton.setVisibility(View.GONE);
            }

            // Hidden without any config check, unlike the provider buttons above.
            visitorButton.setVisibility(View.GONE);

            // 查找保存的本地用户数据
            userModels = UserLoginDao.loadByLoginType(activity, SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE.ordinal());

            // With no saved records, the dropdown arrow is hidden, so toggleUserList cannot be
            // reached from the phone field.
            if (null == userModels || userModels.size() == 0) {
                phoneEditText.setRightButtonVisibility(false);
            }

            adapter = new LoginRecordAdapter(activity, userModels);
            phoneListView.setAdapter(adapter);

            // The version label is a literal prefixed with "v", not read from build configuration.
            String version = String.format("v%s", "1.7.5");
            versionTextView.setText(version);
        }

        return rootView;
    }

    /**
     * Runs every time the fragment starts. Setting the listeners again replaces the earlier ones
     * rather than adding more, and backButton is hidden again each time, overriding the layout.
     */
    @Override
    public void onStart() {
        super.onStart();
        SoldaVioLogUtil.d("SoldaVioMainLoginFragment onStart");

        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        visitorButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        tapButton.setOnClickListener(this);
        backButton.setVisibility(View.GONE);
        // 设置手机号输入框右侧按钮点击事件
        phoneEditText.setRightButtonOnClickListener(new SoldaVioCustomEditText.OnRightButtonClickListener() {

            @Override
            public void onClick(View v) {
                // 展开/收起最近登录的手机号列表
                toggleUserList();
            }
        });

        // The list only receives taps while it is visible, so the toggle after filling the field
        // always collapses it.
        phoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The saved record's user name is what fills the phone field; no other field of
                // the record is used.
                SoldaVioUserModel userModel = userModels.get(position);

                phoneEditText.setText(userModel.getUserName());
                toggleUserList();
            }
        });

        // 设置用户协议和隐私政策点击事件
        String agreeString = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_read_and_agree");
        String serviceAgreementString = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_service_agreement_string");
        String privacyPolicyString = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_privacy_policy_string");
        // indexOf finds the first occurrence of each phrase, and the end is start plus length. For
        // example, a phrase starting at 7 with length 6 covers indices 7 to 13, end exclusive. The
        // localized sentence must contain both phrases verbatim.
        final int serviceAgreementStartIndex = agreeString.indexOf(serviceAgreementString);
        final int serviceAgreementEndIndex = serviceAgreementStartIndex + serviceAgreementString.length();
        final int privacyPolicyStartIndex = agreeString.indexOf(privacyPolicyString);
        final int privacyPolicyEndIndex = privacyPolicyStartIndex + privacyPolicyString.length();

        SpannableString spannableString = new SpannableString(agreeString);
        // 设置用户协议点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SoldaVioLogUtil.d("点击了服务协议");
                showUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(SoldaVioResourcesUtil.getColor(activity, "joy_theme"));
            }
        }, serviceAgreementStartIndex, serviceAgreementEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 设置隐私政策点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SoldaVioLogUtil.d("点击了隐私政策");
                showPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(SoldaVioResourcesUtil.getColor(activity, "joy_theme"));
            }
        }, privacyPolicyStartIndex, privacyPolicyEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets ClickableSpan receive taps in a TextView. The highlight
        // colour comes from the joy_clear resource and replaces the default shading shown while a
        // span is pressed.
        agreementTextView.textView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.textView.setHighlightColor(SoldaVioResourcesUtil.getColor(activity, "joy_clear"));
        agreementTextView.textView.setText(spannableString);
    }
}
