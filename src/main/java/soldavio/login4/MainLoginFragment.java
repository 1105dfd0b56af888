/*
 * Runs the main login screen: a phone field with a history dropdown, a get-code button, buttons
 * for account, visitor, WeChat, QQ and TapTap login, and agreement and privacy links. onCreate
 * configures the shared WeChat, QQ and TapTap singletons from SdkConfig. onCreateView inflates and
 * binds the views once and hides each platform button whose keys are missing. onStart wires the
 * listeners and builds the clickable agreement text. onClick routes each button and holds every
 * login path behind the agreement checkbox. Results come back through the callback classes in this
 * package, each of which keeps a reference to this fragment.
 */
package soldavio.login4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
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

import com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginErrorCode;
import com.soldavio.okjoysdk.login.third.taptap.SoldaVioTapTapLoginErrorCode;
import com.soldavio.okjoysdk.login.third.wx.SoldaVioWXLoginErrorCode;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomAgreementTextView;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tds.common.entities.TapConfig;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;

import soldavio.account.AdEventInfo;
import soldavio.account.UserInfo;
import soldavio.fragment.HelpCenterFragment;
import soldavio.login3.LoginRecordAdapter;
import soldavio.net.LoginRequestBuilder;
import soldavio.net.LoginRequestCallback;
import soldavio.net2.DownloadListener;
import soldavio.policy.BaseFragment;
import soldavio.qqlogin.QqLoginHelper;
import soldavio.request.SdkContext;
import soldavio.storage.SdkConfig;
import soldavio.taptap.TapLoginManager;
import soldavio.tool.AppListUtils;
import soldavio.tool.ClickGuard;
import soldavio.util.SoldaVioHelper;

/**
 * onClick matches the tapped view against each button by reference identity, so one listener
 * serves every button.
 */
public class MainLoginFragment extends BaseFragment implements View.OnClickListener {


    /* ---------------------------------------------------------------------------------------------
     * Members
     * ---------------------------------------------------------------------------------------------
     */

    public View rootView;
    /**
     * Receives the login background loaded in onCreateView, set either from a URI or from a
     * resource id.
     */
    public ImageView bgImageView;
    public Button backButton;
    public Button helpButton;
    /**
     * Its right button toggles the history list, and its getText returns the entered number as a
     * String.
     */
    public com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText phoneEditText;
    public Button codeButton;
    public TextView tipsView;
    public Button accountButton;
    public Button visitorButton;
    public Button wxButton;
    public Button qqButton;
    public Button tapButton;
    /**
     * Shown and hidden only by toggleAccountList. An item click copies the record's userName into
     * phoneEditText.
     */
    public ListView phoneListView;
    /**
     * Its checked flag holds back each login branch in onClick. Its contentTextView shows the
     * clickable agreement text built in onStart.
     */
    public com.soldavio.okjoysdk.view.widget.SoldaVioCustomAgreementTextView agreementTextView;
    public TextView versionTextView;

    /**
     * Records loaded once in onCreateView. Their order matches the rows of accountAdapter, and the
     * item click listener relies on that to index by position.
     */
    public ArrayList<UserInfo> accountList;
    public LoginRecordAdapter accountAdapter;
    /**
     * Starts false, meaning collapsed. toggleAccountList reads it to pick the arrow rotation and
     * the list visibility, then flips it.
     */
    public boolean listExpanded;

    /* ---------------------------------------------------------------------------------------------
     * API
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onClick(View v) {
        // Back finishes the host activity directly, with no fast-click guard and no agreement
        // check.
        if (this.backButton == v) {
            this.activity.finish();
        } else if (this.helpButton == v) {
            // Taps that ClickGuard reports as too fast are ignored, so a double tap does not push
            // two fragments or start two requests.
            if (ClickGuard.isFastClick()) {
                return;
            }
            fragmentSwitch(new HelpCenterFragment(), true);
        } else if (this.codeButton == v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // A login branch acts only when the agreement box is checked. If it acts, it returns
            // early so the reminder toast at the end is skipped. If the box is unchecked, control
            // falls out of the if-else chain to that toast.
            if (this.agreementTextView.checked) {
                String phone = this.phoneEditText.getText();

                //检查手机号是否为空
                if (TextUtils.isEmpty(phone)) {
                    String phoneLostTips = SoldaVioHelper.getStringRes(this.activity, "joy_string_tips_phone_cannot_be_empty");
                    SoldaVioHelper.logError(phoneLostTips);
                    Toast.makeText(this.activity, phoneLostTips, Toast.LENGTH_SHORT).show();
                    return;
                }

                //发送请求获取验证码
                SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(this.activity);
                progressDialog.show();
                // The request goes out with the fixed argument "free". SendCodeCallback later
                // cancels this dialog and, on success, opens VerifyCodeFragment with the same
                // number.
                SoldaVioHelper.sendSms(this.activity, phone, "free", new SendCodeCallback(this, progressDialog, phone));
                return;
            }
        } else if (this.accountButton == v) {
            // Account login has no fast-click guard. With the box checked it only opens
            // AccountLoginFragment.
            if (this.agreementTextView.checked) {
                fragmentSwitch(new AccountLoginFragment(), true);
                return;
            }
        } else if (this.visitorButton == v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (this.agreementTextView.checked) {
                SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(this.activity);
                progressDialog.show();
                Activity activity = this.activity;
                VisitorLoginCallback visitorLoginCallback = new VisitorLoginCallback(this, progressDialog);
                // The request body comes from LoginRequestBuilder. LoginRequestCallback wraps
                // VisitorLoginCallback, which cancels this dialog and finishes the activity once
                // login succeeds.
                SoldaVioHelper.postRequest(activity, "https://sdk.gamesdk.example/common/?ct=user&ac=openLogin",
                        new LoginRequestBuilder(activity).build(), new LoginRequestCallback(visitorLoginCallback));
                return;
            }
        } else if (this.wxButton == v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (this.agreementTextView.checked) {
                // onCreate fills this shared state only when SdkConfig.wxAppId is set. The two
                // checks below report problems through the callback, with code 1 for a missing app
                // id and 2 for WeChat not being installed, and no request is sent in either case.
                SdkContext wxLoginManager = SdkContext.Holder.INSTANCE;
                WechatLoginFailCallback wechatLoginCallback = new WechatLoginFailCallback(this);
                if (TextUtils.isEmpty(wxLoginManager.appId)) {
                    String noAppIdTips = SoldaVioHelper.getStringRes(wxLoginManager.activity, "joy_string_tips_wechart_appid_no_config");
                    SoldaVioHelper.logError(noAppIdTips);
                    SoldaVioWXLoginErrorCode errorCode = SoldaVioWXLoginErrorCode.ERROR_NO_APPID;
                    wechatLoginCallback.onFailure(1, noAppIdTips);
                    return;
                }
                if (!wxLoginManager.wxApi.isWXAppInstalled()) {
                    String uninstalledTips = SoldaVioHelper.getStringRes(wxLoginManager.activity, "joy_string_tips_wechart_no_installed");
                    SoldaVioHelper.logError(uninstalledTips);
                    SoldaVioWXLoginErrorCode errorCode = SoldaVioWXLoginErrorCode.ERROR_UNINSTALL;
                    wechatLoginCallback.onFailure(2, uninstalledTips);
                    return;
                }
                // The callback is stored on the shared instance before sendReq, so code that later
                // reads that instance can reach it. authRequested is set only after the request
                // has been sent.
                wxLoginManager.loginCallback = wechatLoginCallback;
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo is the WeChat OAuth scope for profile access. WeChat returns the
                // state string unchanged with its reply.
                req.scope = "snsapi_userinfo";
                req.state = "joy_sdk_wx_state";
                wxLoginManager.wxApi.sendReq(req);
                wxLoginManager.authRequested = true;
                return;
            }
        } else if (this.qqButton == v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (this.agreementTextView.checked) {
                // QQ state comes from onCreate. The same two checks apply as for WeChat: code 1
                // when the app id is empty, code 2 when QQ is not installed.
                QqLoginHelper qqLoginHelper = QqLoginHelper.Holder.INSTANCE;
                Activity activity = this.activity;
                QqLoginCallback qqLoginCallback = new QqLoginCallback(this);
                SoldaVioHelper.logDebug("SoldaVioQQLoginManager login");
                if (TextUtils.isEmpty(qqLoginHelper.appId)) {
                    String noAppIdTips = SoldaVioHelper.getStringRes(qqLoginHelper.activity, "joy_string_tips_qq_appid_no_config");
                    SoldaVioHelper.logError(noAppIdTips);
                    SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_NO_APPID;
                    qqLoginCallback.onFailure(1, noAppIdTips);
                    return;
                }
                if (!qqLoginHelper.tencent.isQQInstalled(activity)) {
                    String uninstalledTips = SoldaVioHelper.getStringRes(qqLoginHelper.activity, "joy_string_tips_qq_no_installed");
                    SoldaVioHelper.logError(uninstalledTips);
                    SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_UNINSTALL;
                    qqLoginCallback.onFailure(2, uninstalledTips);
                    return;
                }
                // The callback is stored on the shared helper before login starts. The QQ SDK
                // itself is given the helper's uiListener, not this callback.
                qqLoginHelper.loginCallback = qqLoginCallback;
                HashMap<String, Object> params = new HashMap<>();
                // The restore-landscape flag is added only when the activity is in landscape; in
                // portrait the map holds only the scope entry.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.put(Constants.KEY_RESTORE_LANDSCAPE, Boolean.TRUE);
                }
                params.put(Constants.KEY_SCOPE, "all");
                qqLoginHelper.tencent.login(activity, qqLoginHelper.uiListener, params);
                return;
            }
        } else if (this.tapButton == v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (this.agreementTextView.checked) {
                TapLoginManager tapLoginManager = TapLoginManager.Holder.INSTANCE;
                Activity activity = this.activity;
                TapLoginCallback tapLoginCallback = new TapLoginCallback(this);
                SoldaVioHelper.logDebug("SoldaVioTapTapLoginManager login");
                // TapTap needs both a client id and a secret. A missing id fails with code 1 and
                // ERROR_NO_APPID, a missing secret with code 2 and ERROR_NO_APPSECRET.
                if (TextUtils.isEmpty(tapLoginManager.clientId)) {
                    String noClientIdTips = SoldaVioHelper.getStringRes(tapLoginManager.activity, "joy_string_tips_taptap_clientid_no_config");
                    SoldaVioHelper.logError(noClientIdTips);
                    SoldaVioTapTapLoginErrorCode errorCode = SoldaVioTapTapLoginErrorCode.ERROR_NO_APPID;
                    tapLoginCallback.onFailure(1, noClientIdTips);
                    return;
                }
                if (TextUtils.isEmpty(tapLoginManager.clientSecret)) {
                    String noClientSecretTips = SoldaVioHelper.getStringRes(tapLoginManager.activity, "joy_string_tips_taptap_clientSecret_no_config");
                    SoldaVioHelper.logError(noClientSecretTips);
                    SoldaVioTapTapLoginErrorCode errorCode = SoldaVioTapTapLoginErrorCode.ERROR_NO_APPSECRET;
                    tapLoginCallback.onFailure(2, noClientSecretTips);
                    return;
                }
                tapLoginManager.loginCallback = tapLoginCallback;
                // If a TapTap token already exists, it is logged out first so the new login does
                // not run on top of an earlier session.
                if (TapBootstrap.getCurrentToken() != null) {
                    SoldaVioHelper.logDebug("logout before TapTap login");
                    TapBootstrap.logout();
                }
                TapBootstrap.login(activity, 0, "public_profile");
                return;
            }
        } else {
            // Clicks from any view that is not one of the buttons return here with no toast.
            return;
        }

        //提示同意协议
        String agreeAgreementTips = SoldaVioHelper.getStringRes(this.activity, "joy_string_tips_login_agree_agreement");
        Toast.makeText(this.activity, agreeAgreementTips, Toast.LENGTH_SHORT).show();
    }

    /* ---------------------------------------------------------------------------------------------
     * Override
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoldaVioHelper.logDebug("SoldaVioMainLoginFragment onCreate");
        // Each platform is set up only when its keys exist in SdkConfig. onCreateView hides the
        // matching button under the same test, so a visible platform button has a configured
        // singleton as long as SdkConfig does not change between the two calls. TapTap needs both
        // the id and the secret.
        if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
            SdkContext wxLoginManager = SdkContext.Holder.INSTANCE;
            Activity activity = this.activity;
            String wxAppId = SdkConfig.wxAppId;
            wxLoginManager.activity = activity;
            wxLoginManager.appId = wxAppId;
            // The third argument true turns on signature checking in the WeChat SDK. registerApp
            // then registers the stored app id.
            wxLoginManager.wxApi = WXAPIFactory.createWXAPI(activity, wxAppId, true);
            wxLoginManager.wxApi.registerApp(wxLoginManager.appId);
        }
        if (!TextUtils.isEmpty(SdkConfig.qqAppId)) {
            QqLoginHelper qqLoginHelper = QqLoginHelper.Holder.INSTANCE;
            Activity activity = this.activity;
            String qqAppId = SdkConfig.qqAppId;
            qqLoginHelper.activity = activity;
            qqLoginHelper.appId = qqAppId;
            // The QQ branch of onClick calls isQQInstalled and login on this instance, so it has
            // to exist before the QQ button is pressed.
            qqLoginHelper.tencent = Tencent.createInstance(qqAppId, activity.getApplicationContext());
        }
        if (!TextUtils.isEmpty(SdkConfig.tapClientId) && !TextUtils.isEmpty(SdkConfig.tapClientSecret)) {
            TapLoginManager tapLoginManager = TapLoginManager.Holder.INSTANCE;
            Activity activity = this.activity;
            String tapClientId = SdkConfig.tapClientId;
            String tapClientSecret = SdkConfig.tapClientSecret;
            SoldaVioHelper.logDebug("SoldaVioTapTapLoginManager init");
            tapLoginManager.activity = activity;
            tapLoginManager.clientId = tapClientId;
            tapLoginManager.clientSecret = tapClientSecret;
            // The id and secret stored just above are the values the TapTap branch of onClick
            // checks. Region type 1 is passed to TapConfig as is.
            TapBootstrap.init(activity,
                    new TapConfig.Builder().withAppContext(activity.getApplicationContext()).withClientId(tapLoginManager.clientId)
                            .withClientSecret(tapLoginManager.clientSecret).withRegionType(1).build());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs, then defers to the superclass; no request codes are inspected here.
        SoldaVioHelper.logDebug("SoldaVioMainLoginFragment onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so inflation, view lookup and setup happen only on the
        // first call. Later calls return the same tree without reloading accountList.
        if (null == this.rootView) {
            // The layout and every view id are resolved by resource name through SoldaVioHelper
            // rather than through generated R constants.
            this.rootView = inflater.inflate(SoldaVioHelper.getLayoutId(this.activity, "joy_fragment_main_login_layout"), container, false);
            ImageView borderView = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "borderView"));
            this.bgImageView = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "bgImageView"));
            this.backButton = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "backButton"));
            this.helpButton = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "helpButton"));
            this.phoneEditText = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "phoneEditText"));
            this.codeButton = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "codeButton"));
            this.tipsView = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "tipsView"));
            this.accountButton = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "accountButton"));
            this.visitorButton = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "visitorButton"));
            this.wxButton = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "wxButton"));
            this.qqButton = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "qqButton"));
            this.tapButton = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "tapButton"));
            this.phoneListView = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "phoneListView"));
            this.agreementTextView = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "agreementTextView"));
            this.versionTextView = this.rootView.findViewById(SoldaVioHelper.getIdRes(this.activity, "versionTextView"));

            // The background arrives either as a URI or as a drawable resource id. Whichever
            // callback fires sets bgImageView.
            SoldaVioHelper.loadGameHeadImage(this.activity, SdkConfig.loginBackground, new DownloadListener() {
                @Override
                public void onUriReceived(Uri uri) {
                    MainLoginFragment.this.bgImageView.setImageURI(uri);
                }

                @Override
                public void onResult(int result) {
                    MainLoginFragment.this.bgImageView.setImageResource(result);
                }
            });
            SoldaVioHelper.setInputFilters(this.phoneEditText.getEditText());

            this.tipsView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            if (TextUtils.isEmpty(SdkConfig.wxAppId)) {
                this.wxButton.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(SdkConfig.qqAppId)) {
                this.qqButton.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(SdkConfig.tapClientId) || TextUtils.isEmpty(SdkConfig.tapClientSecret)) {
                this.tapButton.setVisibility(View.GONE);
            }
            //游客登录默认关闭
            this.visitorButton.setVisibility(View.GONE);

            //获取手机验证码登录的历史账号
            SoldaVioSdkLoginType loginType = SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE;
            // The returned records back both the adapter and the item clicks in onStart. When the
            // list is empty, the field's right button is hidden, so the list cannot be toggled
            // open.
            this.accountList = AdEventInfo.queryAccounts(this.activity, 1);
            if (this.accountList.size() == 0) {
                this.phoneEditText.setRightButtonVisibility(false);
            }

            this.accountAdapter = new LoginRecordAdapter(this.activity, this.accountList);
            this.phoneListView.setAdapter(this.accountAdapter);

            String versionStr = String.format("v%s", "1.5.3");
            this.versionTextView.setText(versionStr);
        }
        return this.rootView;
    }

    @Override
    public void onStart() {
        // Listeners are attached again on every start. setOnClickListener and
        // setOnItemClickListener replace any earlier listener, so repeated starts do not stack
        // handlers.
        super.onStart();
        SoldaVioHelper.logDebug("SoldaVioMainLoginFragment onStart");

        this.backButton.setOnClickListener(this);
        this.helpButton.setOnClickListener(this);
        this.codeButton.setOnClickListener(this);
        this.accountButton.setOnClickListener(this);
        this.visitorButton.setOnClickListener(this);
        this.wxButton.setOnClickListener(this);
        this.qqButton.setOnClickListener(this);
        this.tapButton.setOnClickListener(this);

        this.backButton.setVisibility(View.GONE);

        this.phoneEditText.setRightButtonOnClickListener(new SoldaVioCustomEditText.OnRightButtonClickListener() {
            @Override
            public void onClick(View v) {
                toggleAccountList(MainLoginFragment.this);
            }
        });

        this.phoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes accountList directly. Choosing a record fills in the number and
                // collapses the list through the same toggle that the arrow button uses.
                UserInfo record = MainLoginFragment.this.accountList.get(position);
                MainLoginFragment.this.phoneEditText.setText(record.userName);
                toggleAccountList(MainLoginFragment.this);
            }
        });

        // The link ranges come from the first 《...》 pair (user agreement) and the last pair
        // (privacy policy) in the tip text. Each end index adds 1 so the closing bracket falls
        // inside the span: in "x《AB》y《C》" the agreement span is [1,5) and the policy span is
        // [6,9). The text must contain the brackets, because indexOf returns -1 without them and
        // setSpan rejects a negative start.
        String beforeStr = SoldaVioHelper.getStringRes(this.activity, "joy_string_tips_read_and_agree");
        int agreementFrom = beforeStr.indexOf("《");
        int agreementTo = beforeStr.indexOf("》") + 1;
        int policyFrom = beforeStr.lastIndexOf("《");
        int policyTo = beforeStr.lastIndexOf("》") + 1;
        // When useFixedAgreementRange returns true, the fixed offsets replace the computed ones.
        // They must still fit inside beforeStr, or setSpan throws.
        if (AppListUtils.useFixedAgreementRange()) {
            //使用固定的协议文字位置
            agreementFrom = 22;
            agreementTo = 40;
            policyFrom = 44;
            policyTo = 58;
        }
        SpannableString spannableString = new SpannableString(beforeStr);
        // Tapping the first span opens WebViewFragment on the user agreement page with an empty
        // title, pushed through the same fragmentSwitch the buttons use.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SoldaVioHelper.logDebug("点击了服务协议");
                Fragment webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                bundle.putString("url", "https://sdk-dept1.publisher.example/UserAgreement2.html");
                webViewFragment.setArguments(bundle);
                fragmentSwitch(webViewFragment, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The default link styling is applied first, then overridden with an underline and
                // the joy_theme colour.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(SoldaVioHelper.getColorRes(MainLoginFragment.this.activity, "joy_theme"));
            }
        }, agreementFrom, agreementTo, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second span does the same for the privacy policy page.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SoldaVioHelper.logDebug("点击了隐私政策");
                Fragment webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                bundle.putString("url", "https://sdk-dept1.publisher.example/PrivacyPolicy.html");
                webViewFragment.setArguments(bundle);
                fragmentSwitch(webViewFragment, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(SoldaVioHelper.getColorRes(MainLoginFragment.this.activity, "joy_theme"));
            }
        }, policyFrom, policyTo, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans. The
        // highlight colour is set to joy_clear for the pressed state.
        this.agreementTextView.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreementTextView.contentTextView.setHighlightColor(SoldaVioHelper.getColorRes(this.activity, "joy_clear"));
        this.agreementTextView.contentTextView.setText(spannableString);
    }

    /* ---------------------------------------------------------------------------------------------
     * Helper
     * ---------------------------------------------------------------------------------------------
     */

    public static void toggleAccountList(MainLoginFragment fragment) {
        // Rotates the field's right button and shows or hides the list in one step. Expanding
        // rotates 0 to 180 degrees and collapsing rotates 180 to 360, so the arrow always turns
        // the same way and is back at its start angle after two taps.
        float fromDegrees, toDegrees;

        if (fragment.listExpanded) {
            SoldaVioHelper.logDebug("关闭列表");
            fromDegrees = 180f;
            toDegrees = 360f;
        } else {
            SoldaVioHelper.logDebug("展开列表");
            fromDegrees = 0f;
            toDegrees = 180f;
        }

        // The pivot at 0.5 and 0.5 relative to the view is its centre. setFillAfter keeps the end
        // angle once the 500 ms animation finishes.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(500L);
        rotateAnimation.setFillAfter(true);
        fragment.phoneEditText.setRightButtonAnimation(rotateAnimation);

        int visibilityCode;
        // Visibility is chosen from the old flag before it is flipped below, so the arrow
        // direction and the list state always change together.
        if (!fragment.listExpanded) {
            visibilityCode = View.VISIBLE;
        } else {
            visibilityCode = View.GONE;
        }

        fragment.phoneListView.setVisibility(visibilityCode);
        fragment.listExpanded = !fragment.listExpanded;
    }
}
