/*
 * Shows the account center screen and routes its buttons. onCreateView inflates and binds the
 * layout once per instance, picking one of two layouts by channel id and recording the choice in
 * isAlternateGame. onStart then attaches this fragment as click listener and refreshes the account
 * line on each start. onClick compares the clicked view with each stored button and closes the
 * screen, pushes another fragment, shows a toast or dialog, or opens a web page. Results reach the
 * host through the static listeners held by DatabaseHelper.
 */
package soldavio.usercenter2;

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
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.api.RealNameFragment;
import soldavio.api.SdkApi;
import soldavio.db.DatabaseHelper;
import soldavio.config.SdkConfig;
import soldavio.loginrecord.Notice;
import soldavio.loginrecord.UserLoginRecord;
import soldavio.loginrecord2.LoginRecordAdapter;
import soldavio.util.AppInfo;
import soldavio.util.ClickUtils;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;
import soldavio.base.BaseFragment;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Cached so a re-created view reuses the same tree and the button fields keep pointing at what
     * is on screen.
     */
    public View rootView;
    public ImageView backgroundImageView;
    public Button backButton;
    public Button helpButton;
    public TextView accountTextView;
    public Button modifyPwdButton;
    public Button bindingPhoneButton;
    public Button realNameButton;
    public Button logoutButton;
    public TextView versionTextView;

    /**
     * Set true only in onCreateView when the channel id equals "78" ignoring case; it changes what
     * the logout button does and whether the account-switch setting applies.
     */
    public boolean isAlternateGame = false;

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity with the views found in onCreateView; any other view
        // does nothing.
        if (backButton == v) {
            // 返回游戏
            activity.finish();

            // 关闭用户中心之后的回调
            SoldaVioSdkOpenUserCenterListener openUserCenterListener = DatabaseHelper.userCenterListener;
            // The close callback is optional; when set, it gets a model built from null after
            // finish has been requested.
            if (openUserCenterListener != null) {
                SoldaVioSdkOpenUserCenterCallBackModel model = new SoldaVioSdkOpenUserCenterCallBackModel(null);
                openUserCenterListener.onClosed(model);
            }
        } else if (helpButton == v) {
            //帮助与反馈
            showFragment(new HelpFragment(), true);
        } else if (modifyPwdButton == v) {
            //修改密码
            if (ClickUtils.isFastClick()) {
                // Taps that ClickUtils reports as too fast are dropped, so a double tap does not
                // open the same screen twice.
                return;
            }
            //必须绑定了手机之后才能修改密码
            UserLoginRecord userLoginRecord = Notice.getLoginRecord(activity);
            // The stored login record decides: with no phone, password change is refused with a
            // toast.
            if (TextUtils.isEmpty(userLoginRecord.getPhone())) {
                String tips = ResourceStrings.getString(activity, "joy_string_tips_modify_pwd_need_phone");
                Toast.makeText(activity, tips, Toast.LENGTH_LONG).show();
            } else {
                showFragment(new ModifyPasswordFragment(), true);
            }
        } else if (bindingPhoneButton == v) {
            //没有绑定就去绑定手机号码，已绑定则提示当前手机号码
            if (ClickUtils.isFastClick()) {
                return;
            }

            UserLoginRecord userLoginRecord = Notice.getLoginRecord(activity);
            if (TextUtils.isEmpty(userLoginRecord.getPhone())) {
                // With no phone on record, the SdkApi fragment is pushed to bind one; otherwise
                // the bound number is shown in a toast.
                showFragment(new SdkApi(), true);
            } else {
                String tips = String.format("%s%s", ResourceStrings.getString(activity, "joy_string_tips_has_bind_phone"), userLoginRecord.getPhone());
                Toast.makeText(activity, tips, Toast.LENGTH_LONG).show();
            }
        } else if (realNameButton == v) {
            //实名认证
            if (ClickUtils.isFastClick()) {
                return;
            }

            // 把当前账号是否已实名传给实名认证界面
            UserLoginRecord loginRecord = Notice.getLoginRecord(activity);

            Fragment fragment = new RealNameFragment();
            Bundle bundle = new Bundle();
            // Tells the real-name fragment whether the current account is already verified.
            bundle.putBoolean("hasReal", loginRecord.isReal());
            fragment.setArguments(bundle);
            showFragment(fragment, true);
            // 实名认证成功回调
            RealNameFragment.setRealNameCallback(new RealNameFragment.RealNameCallback(){
                @Override
                public void onSuccess(UserLoginRecord userLoginRecord) {
                    // 实名认证回调
                    int age = 0;
                    // An empty age is reported as 0; an age of "18" becomes 18 in the model,
                    // alongside the adult flag.
                    if (!TextUtils.isEmpty(userLoginRecord.getAge())) {
                        age = Integer.parseInt(userLoginRecord.getAge());
                    }
                    SoldaVioSdkRealNameCallBackModel model = new SoldaVioSdkRealNameCallBackModel(true, userLoginRecord.isAdult(), age);
                    SoldaVioSdkRealNameListener listener = DatabaseHelper.realNameListener;
                    if (listener != null) {
                        listener.onSuccess(model);
                    }
                }

                @Override
                public void onCancel() {

                }
            });

        } else if (logoutButton == v) {
            //切换账号
            if (ClickUtils.isFastClick()) {
                return;
            }

            // 如果不是78渠道
            if (!isAlternateGame) {
                String tips = ResourceStrings.getString(activity, "joy_string_tips_if_sure_logout");
                SoldaVioCustomTipsDialog customTipsDialog = new SoldaVioCustomTipsDialog(activity);
                // Confirm logs out through OKJOYSDK with a null listener and then finishes the
                // activity; cancel runs nothing.
                customTipsDialog.setContent(tips).setShowCancel(true).setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
                    @Override
                    public void onSureClick(View v) {
                        //退出登录并关闭界面
                        OKJOYSDK.getInstance().logout(null);
                        activity.finish();
                    }

                    @Override
                    public void onCancelClick(View v) {

                    }
                }).show();
            } else {
                Intent intent = new Intent();

                //动作定义为查看的动作
                intent.setAction(Intent.ACTION_VIEW);

                //定义链接，使用 parse 解析为 URI
                Uri content_url = Uri.parse("https://link.company.example/lp/page.html");

                //把数据添加到意图中
                intent.setData(content_url);

                // The page opens only if some installed activity can handle the view intent, and
                // the chooser lets the user pick one; otherwise a toast asks for a browser.
                if(intent.resolveActivity(this.activity.getPackageManager()) != null){

                    Log.i("company_sdk_log","componentName == " + intent.resolveActivity(activity.getPackageManager()).getClassName());
                    //启动定义的意图
                    this.activity.startActivity(Intent.createChooser(intent,"请选择打开的浏览器"));

                }else{

                    Toast.makeText(this.activity,"请下载浏览器后再试",Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view lookups run only on the first call; later calls return the cached
        // tree unchanged.
        if (rootView == null) {
            /**
             * 1.判断是不是78渠道
             * 2.动态加载界面
             */
            if (AppInfo.getChannelId(activity).equalsIgnoreCase("78")){
                rootView = inflater.inflate(ResourceStrings.getLayoutId(activity, "joy_fragment_ssyx_user_center_layout"), container, false);
                isAlternateGame = true;
            } else {
                rootView = inflater.inflate(ResourceStrings.getLayoutId(activity, "joy_fragment_user_center_layout"), container, false);
            }
            // Ids are resolved by name at runtime, so every named id must exist in both layouts or
            // the lookup yields null.
            backgroundImageView = (ImageView) rootView.findViewById(ResourceStrings.getViewId(activity, "bgImageView"));
            backButton = (Button) rootView.findViewById(ResourceStrings.getViewId(activity, "backButton"));
            helpButton = (Button) rootView.findViewById(ResourceStrings.getViewId(activity, "helpButton"));
            accountTextView = (TextView) rootView.findViewById(ResourceStrings.getViewId(activity, "accountTextView"));
            modifyPwdButton = (Button) rootView.findViewById(ResourceStrings.getViewId(activity, "modifyPwdButton"));
            bindingPhoneButton = (Button) rootView.findViewById(ResourceStrings.getViewId(activity, "bindingPhoneButton"));
            realNameButton = (Button) rootView.findViewById(ResourceStrings.getViewId(activity, "realNameButton"));
            logoutButton = (Button) rootView.findViewById(ResourceStrings.getViewId(activity, "logoutButton"));
            versionTextView = (TextView) rootView.findViewById(ResourceStrings.getViewId(activity, "versionTextView"));

            //加载背景图，可能是资源id或者本地Uri
            LoginRecordAdapter.loadBackground(activity, SdkConfig.userCenterBackground, new LoginRecordAdapter.ImageCallback() {
                @Override
                public void onImageResourceChosen(int resId) {
                    backgroundImageView.setImageResource(resId);
                }

                @Override
                public void onImageUriChosen(Uri localUri) {
                    backgroundImageView.setImageURI(localUri);
                }
            });


            //账号切换是否开启，true是关闭，false是开启
            //不是78渠道
            if (!isAlternateGame) {
                // Only for the non-"78" layout: when SdkConfig disables account switching, the
                // logout button is hidden.
                if (SdkConfig.accountSwitchDisabled) {
                    Logger.info("SDK账号切换功能已关闭");
                    logoutButton.setVisibility(View.GONE);
                } else {
                    Logger.info("SDK账号切换功能未关闭");
                }
            }

            //设置版本号
            String version = String.format("v%s", "1.7.3");
            versionTextView.setText(version);

            // The real-name entry is hidden when the channel name is "okgame-hwb".
            if(AppInfo.getChannelName(activity).equals("okgame-hwb")){
                realNameButton.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //给按钮绑定方法
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        modifyPwdButton.setOnClickListener(this);
        bindingPhoneButton.setOnClickListener(this);
        realNameButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // Rebuilt on each start, so an account change made elsewhere shows up the next time the
        // fragment starts.
        String tips = String.format("%s%s", ResourceStrings.getString(activity, "joy_string_tips_current_account"), Notice.getCurrentAccount(activity));
        accountTextView.setText(tips);
    }
}
