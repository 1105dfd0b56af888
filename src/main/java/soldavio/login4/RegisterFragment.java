/*
 * Account registration screen: the user types an account and password, can toggle the password
 * between hidden and shown, and submits. Input is checked on the client first: the account must be
 * present, and the password must be present and 6 to 16 characters long. Only then is a register
 * request sent, with RegisterCallback closing the dialog and finishing the login once the server
 * answers. The header image is loaded once, when the view is first built, and typed values are
 * saved on pause and restored on resume.
 */
package soldavio.login4;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.fragment.HelpCenterFragment;
import soldavio.net.RegisterParams;
import soldavio.net.RegisterResponseHandler;
import soldavio.net2.DownloadListener;
import soldavio.policy.BaseFragment;
import soldavio.storage.SdkConfig;
import soldavio.tools.ClickGuard;
import soldavio.util.SoldaVioHelper;

//  注册
public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public ImageView backgroundImage;
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomEditText accountEditText;
    public SoldaVioCustomEditText passwordEditText;
    public Button sureButton;
    //  密码是否隐藏
    public boolean passwordHidden = true;
    //  保存数据
    public String savedAccount;
    public String savedPassword;

    @Override
    public void onStart() {
        super.onStart();
        // Click listeners are attached on each start; the views they attach to come from
        // onCreateView, which runs before onStart.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        passwordEditText.displayButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, its input filters and the image load are set up only on the first call; later
        // calls return the cached view with its text.
        if (rootView == null) {
            //  获得根视图
            rootView = inflater.inflate(SoldaVioHelper.getLayoutId(activity, "joy_fragment_account_register_layout"), container, false);
            //  关联控件
            backgroundImage = rootView.findViewById(SoldaVioHelper.getIdRes(activity, "bgImageView"));
            backButton = rootView.findViewById(SoldaVioHelper.getIdRes(activity, "backButton"));
            helpButton = rootView.findViewById(SoldaVioHelper.getIdRes(activity, "helpButton"));
            accountEditText = rootView.findViewById(SoldaVioHelper.getIdRes(activity, "accountEditText"));
            passwordEditText = rootView.findViewById(SoldaVioHelper.getIdRes(activity, "passwordEditText"));
            sureButton = rootView.findViewById(SoldaVioHelper.getIdRes(activity, "sureButton"));
            //  输入框过滤
            SoldaVioHelper.setInputFilters(accountEditText.getEditText());
            SoldaVioHelper.setInputFilters(passwordEditText.getEditText());
            //  加载头图
            SoldaVioHelper.loadGameHeadImage(activity, SdkConfig.gameHeadUrl, new DownloadListener() {
                @Override
                public void onUriReceived(Uri uri) {
                    backgroundImage.setImageURI(uri);
                }

                @Override
                public void onResult(int resId) {
                    backgroundImage.setImageResource(resId);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (backButton == view) {
            goBack();
        } else if (helpButton == view) {
            //  帮助中心
            switchFragment(new HelpCenterFragment(), true);
        } else if (passwordEditText.displayButton == view) {
            //  密码显示
            passwordHidden = !passwordHidden;
            // The shown-state icon is the default and is replaced only when the password is now
            // hidden.
            int drawableId = SoldaVioHelper.getDrawableId(activity, "joy_icon_pwd_display");
            if (passwordHidden) {
                //  不显示
                drawableId = SoldaVioHelper.getDrawableId(activity, "joy_icon_pwd_not_display");
                passwordEditText.setInputType("password");
            } else {
                //  显示
                passwordEditText.setInputType("text");
            }
            //  设置 EditText 光标停留在末尾
            if (!TextUtils.isEmpty(passwordEditText.getText())) {
                passwordEditText.getEditText().setSelection(passwordEditText.getText().length());
            }
            passwordEditText.displayButton.setBackgroundResource(drawableId);
        } else if (sureButton == view) {
            //  防抖
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Checks run in order and stop at the first failure: a 5-character password gives the
            // minimum-length message and a 17-character one the maximum, while lengths 6 and 16
            // both pass.
            String account = accountEditText.getText();
            String password = passwordEditText.getText();
            String message;
            if (TextUtils.isEmpty(account)) {
                //  账号不能为空
                message = SoldaVioHelper.getStringRes(activity, "joy_string_tips_account_cannot_be_empty");
            } else if (TextUtils.isEmpty(password)) {
                //  密码不能为空
                message = SoldaVioHelper.getStringRes(activity, "joy_string_tips_password_cannot_be_empty");
            } else if (password.length() < 6) {
                //  密码不能小于 6 位
                message = SoldaVioHelper.getStringRes(activity, "joy_string_tips_passwrod_min_length");
            } else if (password.length() > 16) {
                //  密码不能大于 16 位
                message = SoldaVioHelper.getStringRes(activity, "joy_string_tips_passwrod_max_length");
            } else {
                //  注册
                SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
                progressDialog.show();
                // The password goes both into the request and to the callback, which stores it on
                // the resulting UserInfo.
                SoldaVioHelper.sendRequest(activity, "https://sdk.gameservice.example/common/?ct=user&ac=register",
                        new RegisterParams(activity, account, password).build(),
                        new RegisterResponseHandler(new RegisterCallback(this, progressDialog, password)));
                // Returning here limits the toast below to validation failures; unlike the bind
                // screen, these messages are not logged.
                return;
            }
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //  数据保存
        savedAccount = accountEditText.getText();
        savedPassword = passwordEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        //  数据还原
        accountEditText.setText(savedAccount);
        passwordEditText.setText(savedPassword);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
