/*
 * Builds the user center screen and routes its buttons to account actions. onCreateView inflates
 * one of two layouts, chosen by channel code, fills the view fields and loads the background
 * image. onStart depends on those fields; it attaches the click listener and shows the current
 * account name. onClick either acts directly (closing, logging out, opening the real-name screen)
 * or picks a sub-fragment, which the shared showFragment call at its end opens. useSsyxLayout is
 * set once at inflation and later decides how logout behaves and whether the logout button may be
 * hidden.
 */
package soldavio.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import app.account.PhoneBindFragment;
import app.account.RealNameFragment;
import soldavio.base.BaseFragment;
import soldavio.config.AdConfigHelper;
import soldavio.login.SdkConfig;
import soldavio.sdklistener.SdkListeners;
import soldavio.uc.ImageLoader;
import soldavio.util.ClickGuard;

/**
 * User center screen: it inflates its view once, handles every button click itself, and opens
 * sub-screens through showFragment.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public ImageView bgImageView;

    public Button backButton;
    public Button helpButton;
    public TextView accountTextView;
    public Button modifyPwdButton;
    public Button bindingPhoneButton;
    public Button realNameButton;
    public Button logoutButton;
    public TextView versionTextView;

    /**
     * Set only during the first inflation; it also switches the logout button from a
     * confirm-and-logout dialog to opening a web page in a browser.
     */
    public boolean useSsyxLayout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built once and cached, so later calls return the same rootView without
        // reading the channel code again or reloading the image.
        if (rootView == null) {

            // 决定是否要使用SSYX的布局
            String channelCode = AdConfigHelper.getChannelCode(activity);
            // A channel code of "78", in any letter case, selects the alternate layout; every
            // other code uses the default one.
            if (channelCode.equalsIgnoreCase("78")) {
                rootView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(activity, "joy_fragment_ssyx_user_center_layout"), container, false);
                useSsyxLayout = true;
            } else {
                rootView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(activity, "joy_fragment_user_center_layout"), container, false);
            }

            bgImageView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "bgImageView"));

            // 按钮和文本视图
            backButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "backButton"));
            helpButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "helpButton"));
            accountTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "accountTextView"));
            modifyPwdButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "modifyPwdButton"));
            bindingPhoneButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "bindingPhoneButton"));
            realNameButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "realNameButton"));
            logoutButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "logoutButton"));
            versionTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "versionTextView"));

            // The loader reports either a bundled resource id or a URI, and the callback sets
            // whichever one arrives on bgImageView.
            ImageLoader.load(activity, SdkConfig.imageUrl, new ImageLoader.ImageLoadCallback() {

                @Override
                public void onImageResourceChosen(int resId) {
                    getBgImageView(UserCenterFragment.this).setImageResource(resId);
                }

                @Override
                public void onImageUriChosen(Uri uri) {
                    getBgImageView(UserCenterFragment.this).setImageURI(uri);
                }
            });

            // 非SSYX布局时，账号切换功能关闭则隐藏切换账号按钮
            if (!useSsyxLayout) {
                // Hiding applies only to the default layout; in the alternate layout the button is
                // kept and opens a web page instead.
                if (SdkConfig.accountSwitchDisabled) {

                    SoldaVioLogUtil.d("SDK账号切换功能已关闭");
                    logoutButton.setVisibility(View.GONE);
                } else {
                    SoldaVioLogUtil.d("SDK账号切换功能未关闭");
                }
            }

            // 版本号
            String ver = "1.7.5";
            // Formats the fixed version string, so the label reads "v1.7.5".
            String displayVer = String.format("v%s", ver);
            versionTextView.setText(displayVer);
        }

        return rootView;
    }

    /**
     * Static accessor that the image-loader callback uses to reach the background view of the
     * given fragment.
     */
    public static ImageView getBgImageView(UserCenterFragment fragment) {
        return fragment.bgImageView;
    }

    /**
     * Runs on every start and relies on onCreateView having set the view fields; the account line
     * is rebuilt each time, so it shows the current user after returning from a sub-screen.
     */
    @Override
    public void onStart() {
        super.onStart();

        // 注册按钮的点击事件
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        modifyPwdButton.setOnClickListener(this);
        bindingPhoneButton.setOnClickListener(this);
        realNameButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // The label is the localized prefix followed directly by the user name, with no separator
        // added.
        String tipsStr = String.format("%s%s",
                SoldaVioResourcesUtil.getString(activity, "joy_string_tips_current_account"),
                SoldaVioCurrentUserManager.getUserName(activity));
        accountTextView.setText(tipsStr);
    }

    @Override
    public void onClick(View v) {

        // This stays null in branches that return early. Only the help, password and phone
        // branches reach showFragment at the end.
        BaseFragment fragment = null;

        if (backButton == v) {

            // The activity is finished first; then the open-user-center listener, if set, gets
            // onClosed with a model built from null.
            activity.finish();

            // 回调关闭事件
            SoldaVioSdkOpenUserCenterListener listener = SdkListeners.openUserCenterListener;
            if (null != listener) {
                SoldaVioSdkOpenUserCenterCallBackModel callBackModel = new SoldaVioSdkOpenUserCenterCallBackModel(null);
                listener.onClosed(callBackModel);
            }

            return;
        } else if (helpButton == v) {
            // Help has no fast-click guard, unlike the other action buttons.
            fragment = new HelpCenterFragment();
        } else if (modifyPwdButton == v) {

            // Rapid repeat taps, as judged by ClickGuard, are dropped without feedback.
            if (ClickGuard.isFastClick()) return;

            SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(activity);
            // Changing the password needs a bound phone; with none, a long toast is shown and
            // nothing opens.
            if (TextUtils.isEmpty(userModel.getPhone())) {
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_modify_pwd_need_phone");
                Toast.makeText(activity, tips, Toast.LENGTH_LONG).show();
                return;
            }
            fragment = new ModifyPasswordFragment();
        } else if (bindingPhoneButton == v) {

            if (ClickGuard.isFastClick()) return;

            SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(activity);

            // This mirrors the password rule: binding opens only when no phone is stored, and
            // otherwise the toast shows the bound number after the localized prefix.
            if (!TextUtils.isEmpty(user.getPhone())) {
                String tips = String.format("%s%s",
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_has_bind_phone"),
                        user.getPhone());
                Toast.makeText(activity, tips, Toast.LENGTH_LONG).show();
                return;
            }

            fragment = new PhoneBindFragment();
        } else if (realNameButton == v) {

            if (ClickGuard.isFastClick()) return;

            SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(activity);
            // The real-name screen is opened here with a "hasReal" flag and the method returns, so
            // the shared showFragment call below is not reached.
            Fragment realNameFragment = new RealNameFragment();
            Bundle args = new Bundle();
            args.putBoolean("hasReal", user.isReal());
            realNameFragment.setArguments(args);
            showFragment(realNameFragment, true);

            // The result listener is registered through a static setter on RealNameFragment, after
            // the screen has been shown.
            RealNameFragment.setListener(new RealNameFragment.RealNameListener() {
                @Override
                public void onRealNameSuccess(SoldaVioUserModel userModel) {
                    // Age defaults to 0 when the user model has no age; an age of "18" becomes 18.
                    // The success model carries true, the adult flag and that age.
                    int age = 0;
                    if (!TextUtils.isEmpty(userModel.getAge())) {
                        age = Integer.parseInt(userModel.getAge());
                    }
                    SoldaVioSdkRealNameCallBackModel callBackModel = new SoldaVioSdkRealNameCallBackModel(true, userModel.isAdult(), age);
                    SoldaVioSdkRealNameListener listener = SdkListeners.realNameListener;
                    if (null != listener) {
                        listener.onSuccess(callBackModel);
                    }
                }

                // Cancelling real-name entry reports nothing to the SDK listener.
                @Override
                public void onCancel() {
                }
            });

            return;
        } else if (logoutButton == v) {

            if (ClickGuard.isFastClick()) return;

            // In the default layout logout asks for confirmation. On sure, the SDK logs out with a
            // null listener and the activity closes; cancel does nothing.
            if (!useSsyxLayout) {
                SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
                dialog.setContent(SoldaVioResourcesUtil.getString(activity, "joy_string_tips_if_sure_logout"))
                        .setShowCancel(true)
                        .setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
                            @Override
                            public void onSureClick(View view) {
                                OKJOYSDK.getInstance().logout(null);
                                activity.finish();
                            }

                            @Override
                            public void onCancelClick(View view) {
                            }
                        }).show();
                return;
            } else {
                // 用SSYX的方式
                Intent mIntent = new Intent();
                mIntent.setAction("android.intent.action.VIEW");
                Uri mUri = Uri.parse("https://link.sdkvendor.example/lp/54er9G0000.html");
                mIntent.setData(mUri);
                // resolveActivity checks that some app can view the page; without one, a toast
                // asks the user to install a browser rather than starting an intent that no app
                // could handle.
                if (mIntent.resolveActivity(activity.getPackageManager()) != null) {
                    Log.i("soldavio_sdk_log", "componentName == " + mIntent.resolveActivity(activity.getPackageManager()).getClassName());
                    // A chooser is shown instead of going straight to the default handler, with a
                    // prompt asking which browser to use.
                    activity.startActivity(Intent.createChooser(mIntent, "请选择打开的浏览器"));
                } else {
                    Toast.makeText(activity, "请下载浏览器后再试", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } else {
            // Clicks from any other view are ignored.
            return;
        }

        showFragment(fragment, true);
    }
}
