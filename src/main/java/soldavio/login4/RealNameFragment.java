/*
 * Real-name verification screen. onCreate reads four flags from the arguments. onCreateView, run
 * once per instance, hides back when verification is required. For an already verified user, it
 * also fills both fields from the current user, makes them read-only and hides confirm. A confirm
 * tap is throttled and checks the name, the ID number and a logged-in user id, then posts the
 * request with a progress dialog. During login or payment, back closes the whole activity and
 * tells the static listener; otherwise it pops this page.
 */
package soldavio.login4;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.account.UserInfo;
import soldavio.net.OrderResponseHandler;
import soldavio.net.RealNameRequest;
import soldavio.policy.BaseFragment;
import soldavio.click.ClickGuard;
import soldavio.core.SdkHelper;
import soldavio.fragment.HelpCenterFragment;

/*
认证
 */
public class RealNameFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomEditText nameEditText;
    public SoldaVioCustomEditText idCardEditText;
    public Button sureButton;

    /**
     * isLogin or isPay make back close the activity, isMust hides back, and hasReal shows stored
     * data read-only; all stay false without arguments.
     */
    public boolean isLogin;
    public boolean isMust;
    public boolean isPay;
    public boolean hasReal;
    public String savedName;
    public String savedIdCard;

    /**
     * Shows a message dialog whose confirm goes to EmptyCallback through
     * TipsDialogConfirmListener; the listener is attached after show.
     */
    public static void showTipsDialog(RealNameFragment fragment, String message) {
        // 显示提示对话框
        SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(fragment.activity);
        tipsDialog.message = message;
        tipsDialog.show();
        tipsDialog.dialogListener = new TipsDialogConfirmListener(fragment, new EmptyCallback(fragment));
    }

    @Override
    public void onClick(View view) {
        if( backButton == view ) {
            // 如果是登录和支付过程，直接关闭实名认证界面
            if( isLogin || isPay ) {
                activity.finish();
                // The listener is static, so the value last passed to setListener gets the cancel,
                // whatever instance set it.
                if( listener != null ) {
                    listener.onCancel();
                }
            } else {
                goBack();
            }
        } else if( helpButton == view ) {
            showFragment(new HelpCenterFragment(), true);
        } else if( sureButton == view ) {
            //快速点击检测
            if (ClickGuard.isFastClick()) {
                return;
            }

            // Checks stop at the first failure: empty name first, then empty ID number, then a
            // current user with no userId.
            String realName = nameEditText.getText();
            //真实姓名不能为空
            if( TextUtils.isEmpty(realName) ) {
                String message = SdkHelper.getStringRes(activity, "joy_string_tips_real_name_cannot_be_empty");
                SdkHelper.logError(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            }

            String idCard = idCardEditText.getText();
            //身份证号码不能为空
            if( TextUtils.isEmpty(idCard) ) {
                String message = SdkHelper.getStringRes(activity, "joy_string_tips_id_card_cannot_be_empty");
                SdkHelper.logError(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            }

            //获取当前登录账号信息
            UserInfo currentUser = SdkHelper.getCurrentUser(activity);
            // currentUser is read without a null check. An empty userId means no one is logged in,
            // and nothing is sent.
            if( TextUtils.isEmpty(currentUser.userId) ) {
                String message = SdkHelper.getStringRes(activity, "joy_string_tips_not_logged_in");
                SdkHelper.logError(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            }
            SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
            progressDialog.show();
            //初始化实名认证请求
            RealNameRequest realNameReq = new RealNameRequest(activity, currentUser.userId, realName, idCard);
            // The submitted name, the ID number and the current user go to RealNameVerifyCallback,
            // wrapped in OrderResponseHandler.
            SdkHelper.sendRequest(activity, "https://sdk.gamecenter.example/common/?ct=user&ac=realName", realNameReq.buildRequest(), new OrderResponseHandler(new RealNameVerifyCallback(this, progressDialog, currentUser, realName, idCard)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if( null == rootView ) {
            rootView = inflater.inflate(SdkHelper.getLayoutId(activity, "joy_fragment_real_name_layout"), container, false);
            backButton = rootView.findViewById(SdkHelper.getIdRes(activity, "backButton"));
            helpButton = rootView.findViewById(SdkHelper.getIdRes(activity, "helpButton"));
            nameEditText = rootView.findViewById(SdkHelper.getIdRes(activity, "nameEditText"));
            idCardEditText = rootView.findViewById(SdkHelper.getIdRes(activity, "idCardEditText"));
            sureButton = rootView.findViewById(SdkHelper.getIdRes(activity, "sureButton"));

            //用户必须实名认证
            if( isMust ) {
                // With isMust set, there is no back button to leave by.
                backButton.setVisibility(View.GONE);
            }
            //是否已实名认证
            if( hasReal ) {
                //获取当前登录账号信息
                UserInfo currentUser = SdkHelper.getCurrentUser(activity);
                nameEditText.setText(currentUser.realName);
                idCardEditText.setText(currentUser.idCard);
                // The saved copies are set too, so onResume writes back the stored values rather
                // than unset ones.
                savedName = currentUser.realName;
                savedIdCard = currentUser.idCard;
                sureButton.setVisibility(View.GONE);
                // Turning off touch focus keeps both fields from being edited; input filters are
                // set only in the editable case.
                nameEditText.setEditTextFocusableInTouchMode(false);
                idCardEditText.setEditTextFocusableInTouchMode(false);
            } else {
                SdkHelper.setInputFilters(nameEditText.getEditText());
                SdkHelper.setInputFilters(idCardEditText.getEditText());
            }
        }
        return rootView;
    }

    /**
     * Shared by all instances and kept until replaced; the back button reports onCancel to it.
     */
    public static RealNameListener listener;

    public static void setListener(RealNameListener listener) {
        RealNameFragment.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递的参数
        Bundle args = getArguments();
        if (args != null) {
            isLogin = args.getBoolean("isLogin", false);
            isMust = args.getBoolean("isMust", false);
            isPay = args.getBoolean("isPay", false);
            hasReal = args.getBoolean("hasReal", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume runs after onCreateView, so what is saved here is restored into the same cached
        // fields.
        savedName = nameEditText.getText();
        savedIdCard = idCardEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        nameEditText.setText(savedName);
        idCardEditText.setText(savedIdCard);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are attached on each start and stay on the cached views between starts.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    /**
     * In this class, onCancel is only called from the back button during login or payment, and
     * onSuccess is never called.
     */
    public interface RealNameListener {
        void onSuccess(UserInfo userInfo);
        void onCancel();
    }

    public interface ConfirmAction {
        void onConfirm();
    }
}
