/*
 * Makes part of the register screen's text act as a privacy-policy link. A click shows a loading
 * dialog and sends a policy request through SoldaVioSdk. The reply goes to a PrivacyPolicyCallback
 * wrapped in a PrivacyResultCallback. When drawn, the span is underlined and colored with the
 * theme color.
 */
package soldavio.login3;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.request.PrivacyRequest;
import soldavio.request.PrivacyResultCallback;
import soldavio.ui.ThemeResolver;
import soldavio.util.SoldaVioSdk;

/**
 * 隐私相关的点击事件 ClickableSpan 实现类，包裹在 SpannableString 中，表现为富文本
 */
public class PrivacySpan extends ClickableSpan {

    public final RegisterFragment fragment;

    public PrivacySpan(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SoldaVioSdk.log("点击了隐私政策");
        RegisterFragment fragment = this.fragment;
        // The dialog is created here and passed to the callback, so the code that handles the
        // reply can reach it.
        SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(fragment.activity);
        progressDialog.message = "加载中...";
        progressDialog.show();
        // 请求隐私政策
        Activity activity = fragment.activity;
        PrivacyPolicyCallback callback = new PrivacyPolicyCallback(fragment, progressDialog);
        SoldaVioSdk.request("https://sdk.vendor.example/common/?ct=info&ac=policy", new PrivacyRequest(activity).getParams(), new PrivacyResultCallback(callback));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 设置文字下划线，文字颜色使用主题色
        ds.setUnderlineText(true);
        // The color is looked up by resource name from the fragment's activity each time the span
        // is drawn.
        ds.setColor(ThemeResolver.getColor(this.fragment.getActivity(), "joy_theme"));
    }
}
