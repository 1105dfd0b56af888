/*
 * Collects a real name and ID card number, submits them for the logged-in user, and saves the
 * confirmed identity into the stored user. Four argument flags shape the screen. isMust hides
 * back, hasReal shows the saved values read-only with no submit button, and isLogin or isPay make
 * leaving finish the whole activity instead of popping this fragment. A verified result goes
 * through handleRealNameResult, which either shows a dialog and updates anti-addiction state or
 * closes straight away, and then reports to the static listener. Failures show a tips dialog and
 * keep the user on this screen.
 */
package app.account;

import android.app.Activity;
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
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.antiaddiction.AntiAddiction;
import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.base.BaseFragment;
import soldavio.fragment.HelpCenterFragment;
import soldavio.login.SdkConfig;
import soldavio.response.RealNameResponse;
import soldavio.util.ClickGuard;
import soldavio.util.EditTextUtil;

public class RealNameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each of the four flags defaults to false when the arguments are missing or lack the key.
     */
    public boolean isLogin;
    public boolean isMust;
    public boolean isPay;
    public boolean hasReal;
    /**
     * Static, so it is set before the fragment runs and shared by every instance; it keeps the
     * most recent non-null value passed to setListener.
     */
    public static RealNameListener listener;

    // 保存的姓名
    public String savedName;
    // 保存的身份证号
    public String savedIdCard;

    /**
     * Inflated once and reused on later onCreateView calls.
     */
    public View rootView;
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomEditText nameEditText;
    public SoldaVioCustomEditText idCardEditText;
    public Button sureButton;

    /**
     * Invoked when the tips dialog's confirm button is pressed.
     */
    public interface TipsCallback {
        void onConfirm();
    }

    /**
     * A null argument is ignored, so this method cannot clear the listener; onDestroy does that.
     */
    public static void setListener(RealNameListener l) {
        if (null != l) {
            listener = l;
        }
    }

    /**
     * onRealNameSuccess fires after a verified submission once the screen has been left; onCancel
     * fires when back is pressed in login or pay mode.
     */
    public interface RealNameListener {
        void onRealNameSuccess(SoldaVioUserModel user);
        void onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (null != bundle) {
            isLogin = bundle.getBoolean("isLogin", false);
            isMust = bundle.getBoolean("isMust", false);
            isPay = bundle.getBoolean("isPay", false);
            hasReal = bundle.getBoolean("hasReal", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (null == rootView) {
            rootView = inflater.inflate(
                    SoldaVioResourcesUtil.getLayoutId(activity, "joy_fragment_real_name_layout"), container, false);

            backButton = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "backButton"));
            helpButton = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "helpButton"));
            nameEditText  = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "nameEditText"));
            idCardEditText = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "idCardEditText"));
            sureButton = rootView.findViewById(
                    SoldaVioResourcesUtil.getId(activity, "sureButton"));

            // In isMust mode the back button is removed from the layout.
            if (isMust) {
                backButton.setVisibility(View.GONE);
            }

            if (hasReal) {
                // 已经进行过实名认证，直接用代码填充，然后隐藏确定按钮

                SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(activity);
                nameEditText.setText(user.getRealName());
                idCardEditText.setText(user.getIdCard());

                // Seeding the saved fields matters because onResume writes them back into the
                // views after this step.
                savedName = user.getRealName();
                savedIdCard = user.getIdCard();
                
                sureButton.setVisibility(View.GONE);

                // The fields stop taking focus in touch mode, so tapping them does not open them
                // for editing.
                nameEditText.setEditTextFocusableInTouchMode(false);
                idCardEditText.setEditTextFocusableInTouchMode(false);
            } else {
                EditTextUtil.setup(nameEditText.getEditText());
                EditTextUtil.setup(idCardEditText.getEditText());
            }
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Typed values are captured on pause and written back on resume, so the fields show what
        // was typed when this fragment comes back, for example after the help screen.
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

        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener survives a configuration change, when the activity is being recreated, and
        // is dropped otherwise; a null activity also clears it.
        if (null == activity || !activity.isChangingConfigurations()) {
            listener = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            // Outside the login and pay flows, back only pops this fragment and the listener is
            // not called. In those flows the activity is finished and onCancel is sent.
            if (!isLogin && !isPay) {
                goBack();
            } else {
                activity.finish();
                if (null != listener) {
                    listener.onCancel();
                }
            }
        } else if (helpButton == v) {
            BaseFragment fragment = new HelpCenterFragment();
            showFragment(fragment, true);
        } else if (sureButton == v) {
            // A tap that ClickGuard reports as too fast is ignored, so a double tap does not
            // submit twice.
            if (ClickGuard.isFastClick()) {
                return;
            }

            submitRealName();
        }
    }

    /**
     * 显示忠告对话框
     *
     * @param activity activity
     * @param message message
     * @param callback  callback
     */
    public final void showTipsDialog(Activity activity, String message,
                                final TipsCallback callback) {

        // Confirm runs the callback when one is given; the cancel handler adds nothing of its own.
        SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
        dialog.setContent(message)
                .show();
        dialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
            @Override
            public void onSureClick(View v) {
                if (null != callback) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onCancelClick(View v) {
                // do nothing
            }
        });
    }

    /**
     * Shows a message whose confirm callback does nothing; failures use it so the user stays on
     * this screen.
     */
    public final void showTipsMessage(String message) {
        showTipsDialog(activity, message, new TipsCallback() {
            @Override
            public void onConfirm() {
                // do nothing
            }
        });
    }

    /**
     * 处理实名认证结果
     *
     * @param needRes 如果为true，需要处理返回的内容，否则不需要额外进行其他处理
     * @param user    user
     */
    public final void handleRealNameResult(boolean needRes, final SoldaVioUserModel user, final String message) {
        // needRes comes from the anti-addiction config flag. When it is true, anti-addiction state
        // gets the updated user first, and leaving the screen and notifying the listener wait
        // until the user confirms the dialog that shows the server message.
        if (needRes) {
            AntiAddiction.updateCurrentUser(user);

            showTipsDialog(activity, message, new TipsCallback() {
                @Override
                public void onConfirm() {
                    if (isLogin || isPay) {
                        activity.finish();
                    } else {
                        goBack();
                    }

                    if (null != listener) {
                        listener.onRealNameSuccess(user);
                    }
                }
            });
        } else {
            // Without anti-addiction the screen closes at once, and a fixed success toast is shown
            // instead of the message.
            if (isLogin || isPay) {
                activity.finish();
            } else {
                goBack();
            }

            String tips = "实名认证成功";
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

            if (null != listener) {
                listener.onRealNameSuccess(user);
            }
        }
    }

    /**
     * 提交实名认证
     */
    public final void submitRealName() {
        // Checks run in order: name, then ID card, then a stored user with a user id. The first
        // failure shows a toast and stops before any request is sent.
        final String realName = nameEditText.getText();

        if (TextUtils.isEmpty(realName)) {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_real_name_cannot_be_empty");
            SoldaVioLogUtil.e(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

            return;
        }

        final String idCard = idCardEditText.getText();

        if (TextUtils.isEmpty(idCard)) {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_id_card_cannot_be_empty");
            SoldaVioLogUtil.e(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

            return;
        }

        // The stored user supplies the id and is later updated in place and saved back.
        SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(activity);

        final SoldaVioUserModel finalUser;

        if (TextUtils.isEmpty(user.getUserId())) {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_not_logged_in");
            SoldaVioLogUtil.e(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

            return;
        } else {
            finalUser = user;
        }

        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
        dialog.show();

        SdkApi.submitRealName(activity, user.getUserId(), realName, idCard,
                new ValueCallback<RealNameResponse>() {
                    @Override
                    public void onSuccess(RealNameResponse data) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }

                        // The flag is read when the response arrives, not when the request was
                        // sent.
                        boolean needRes = SdkConfig.antiAddictionEnabled; // 此处是实名认证返回，需要判断此功能是否开启
                        String message = data.getMsg();
                        // Only a status of exactly "1" counts as verified; any other value, such
                        // as "0", goes to the failure branch.
                        if (data.getData().getStatus().equals("1")) {
                            // An empty server message falls back to the local success text.
                            if (TextUtils.isEmpty(message)) {
                                message = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_real_name_success");
                            }

                            SoldaVioLogUtil.d(message);

                            finalUser.setReal(true);
                            finalUser.setRealName(realName);
                            finalUser.setIdCard(idCard);
                            finalUser.setAge(data.getData().getAge());
                            // Adult is stored as true only when the server sends 1; 0 or any other
                            // number gives false.
                            boolean isAdult = data.getData().getAdult() == 1;
                            finalUser.setAdult(isAdult);
                            // The user is saved before the result is handled, so the
                            // anti-addiction update and the listener get the verified values.
                            SoldaVioCurrentUserManager.saveUser(activity, finalUser);

                            handleRealNameResult(needRes, finalUser, message);
                        } else {
                            message = data.getMsg();
                            if (TextUtils.isEmpty(message)) {
                                message = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_real_name_failed");
                            }
                            SoldaVioLogUtil.e(message);

                            // On failure the screen stays open with a dialog whose confirm does
                            // nothing.
                            showTipsMessage(message);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }

                        String message = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_real_name_failed");
                        // The server message is appended with no separator, e.g. local text A and
                        // msg B give AB.
                        message = String.format("%s%s", message, msg);
                        SoldaVioLogUtil.e(message);

                        showTipsMessage(message);
                    }
                });
    }
}
