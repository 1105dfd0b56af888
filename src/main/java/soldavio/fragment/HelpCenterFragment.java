/*
 * Help screen with four buttons: back, customer service, user agreement and privacy policy.
 * onClick dispatches on the clicked view. Back runs straight away; the other three first pass
 * ClickGuard.isFastClick, so rapid repeat taps are dropped. Each of the three then fetches its
 * content and pushes a new fragment with showFragment. Customer service fetches a list through
 * CustomerInfoLoader behind a progress dialog. The two documents fetch a title and address from
 * SdkApi and open them in ProtocolFragment via the "title" and "url" arguments.
 */
package soldavio.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.ArrayList;

import app.account.ProtocolFragment;
import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.base.BaseFragment;
import soldavio.config.AdConfigHelper;
import soldavio.loginrecord.Notice;
import soldavio.response.PolicyResponse;
import soldavio.usercenter.CustomerInfoLoader;
import soldavio.util.ClickGuard;

/**
 * 客服与帮助
 */
public class HelpCenterFragment extends BaseFragment implements View.OnClickListener {
    public Button backButton;
    public Button customServiceButton;
    public Button userAgreementButton;
    public Button privacyAgreementButton;

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and looked up only once; later onCreateView calls return the cached
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(appContext, "joy_fragment_help_center_layout"), container, false);

            backButton = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "backButton"));
            customServiceButton = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "customServiceButton"));
            userAgreementButton = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "userAgreementButton"));
            privacyAgreementButton = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "privacyAgreementButton"));
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are attached in onStart, after onCreateView has created the buttons.
        backButton.setOnClickListener(this);
        customServiceButton.setOnClickListener(this);
        userAgreementButton.setOnClickListener(this);
        privacyAgreementButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity. Back skips the fast-click guard so it always responds.
        if (backButton == v) {
            goBack();
            return;
        }


        if (customServiceButton == v) {
            if (ClickGuard.isFastClick())
                return;
            showCustomService();
            return;
        }


        if (userAgreementButton == v) {
            if (ClickGuard.isFastClick())
                return;
            showUserAgreement();
            return;
        }


        if (privacyAgreementButton == v) {
            if (ClickGuard.isFastClick())
                return;
            showPrivacyPolicy();
            return;
        }
    }

    public final void showCustomService() {
        // The dialog is closed in both callbacks. The isShowing check avoids cancelling a dialog
        // that is already gone.
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(appContext);
        progressDialog.show();
        CustomerInfoLoader.fetch(appContext, new CustomerInfoLoader.CustomerInfoCallback() {
            @Override
            public void onFailure(String message) {
                if (progressDialog.isShowing())
                    progressDialog.cancel();
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess4(ArrayList<Notice> list) {
                if (progressDialog.isShowing())
                    progressDialog.cancel();

                // The list must be set before showFragment, because the target fragment builds its
                // adapter from it when its view is first created.
                CustomerServiceInfoFragment f = new CustomerServiceInfoFragment();
                f.setInfoList(list);

                showFragment(f, true);
            }
        });
    }

    public final void showUserAgreement() {
        // On success, the response's title and url become the "title" and "url" arguments that
        // ProtocolFragment reads.
        SdkApi.getProtocol(appContext, new ValueCallback<PolicyResponse>() {
            @Override
            public void onSuccess(PolicyResponse aVoid) {
                String title = aVoid.getData().getTitle();
                String url = aVoid.getData().getUrl();
                SoldaVioLogUtil.d("标题：" + title);
                SoldaVioLogUtil.d("链接：" + url);
                Fragment fragment = new ProtocolFragment();
                Bundle arguments = new Bundle();
                arguments.putString("title", title);
                arguments.putString("url", url);
                fragment.setArguments(arguments);
                showFragment(fragment, true);
            }

            @Override
            public void onFail(int code, String message) {
                // Joins the localized failure text with the server's code and message. For
                // example, code 500 with message "x" gives "<tip> code = 500 message = x", which
                // is both logged and shown.
                String msg = String.format("%s code = %s message = %s", SoldaVioResourcesUtil.getString(appContext,
                        "joy_string_tips_get_user_agreement_failed"), code, message);
                SoldaVioLogUtil.e(msg);
                Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void showPrivacyPolicy() {
        // When the channel id equals "91", ignoring case, the page opens with a fixed title and
        // fixed address and no network request is made. Every other channel fetches the policy
        // from the server.
        if (AdConfigHelper.getChannelId(appContext).equalsIgnoreCase("91")) {
            ProtocolFragment f = new ProtocolFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "隐私政策");
            bundle.putString("url", "https://sdk.privacy.example/PrivacyPolicy.html");
            f.setArguments(bundle);
            showFragment(f, true);
            return;
        }

        // Same flow as showUserAgreement, but it calls getPolicy and uses the privacy-policy
        // failure text.
        SdkApi.getPolicy(appContext, new ValueCallback<PolicyResponse>() {
            @Override
            public void onSuccess(PolicyResponse aVoid) {
                String title = aVoid.getData().getTitle();
                String url = aVoid.getData().getUrl();
                SoldaVioLogUtil.d("标题：" + title);
                SoldaVioLogUtil.d("链接：" + url);

                Fragment fragment = new ProtocolFragment();
                Bundle arguments = new Bundle();
                arguments.putString("title", title);
                arguments.putString("url", url);
                fragment.setArguments(arguments);
                showFragment(fragment, true);
            }

            @Override
            public void onFail(int code, String message) {
                String msg = String.format("%s code = %s message = %s", SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_get_privacy_policy_failed"), code, message);
                SoldaVioLogUtil.e(msg);
                Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
