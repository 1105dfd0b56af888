/*
 * Shows a consent dialog that cannot be dismissed by back or outside taps; its text links a
 * service agreement and a privacy policy to web pages. onCreate inflates the layout by name and
 * wires the two buttons to the PrivacyPolicyListener. It also fills the text view with
 * buildAgreementText applied to a localized reminder and posts a layout-time pass that adjusts
 * gravity and blank lines. show then calls updateViews, which applies any custom content and
 * button backgrounds, and when showCancel is false it hides cancel and re-anchors the sure button.
 * Link taps go through openBrowser, which opens a chooser only when some activity can handle the
 * URL.
 */
package com.soldavio.okjoysdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.config.AdConfigHelper;

/***
 * 用户协议与隐私政策弹窗
 */
public class SoldaVioPrivacyPolicyDialog extends Dialog {

    public Context context;
    /////////////////  自定义属性
    public CharSequence content;
    /**
     * Drawable resource names, resolved by name in updateViews. Null or empty keeps the layout's
     * own background.
     */
    public String sureButtonDrawable;
    public String cancelButtonDrawable;
    /**
     * Defaults to false, so unless setShowCancel(true) is called before show, updateViews hides
     * the cancel button.
     */
    public boolean showCancel = false;

    //*****************  添加控件
    public View rootView;

    public Button cancelButton;
    public Button sureButton;
    public TextView contentTextView;
    /**
     * May be null. In that case the buttons only do their built-in part: sure still cancels the
     * dialog, and cancel does nothing.
     */
    public PrivacyPolicyListener listener;

    /**
     * An Activity context is kept as given; any other context falls back to the dialog's own
     * context. All resource lookups and browser launches below use this field.
     */
    public SoldaVioPrivacyPolicyDialog(Context context) {
        super(context, SoldaVioResourcesUtil.getStyleId(context,"SoldaVioCustomTipsDialogStyle"));
        if (context instanceof Activity)
            this.context = context;
        else
            this.context = getContext();
    }

    /**
     * onSure fires after the dialog has been canceled. onCancel fires while the dialog is still
     * showing, because the cancel button does not dismiss it.
     */
    public interface PrivacyPolicyListener {
        void onSure(View view);

        void onCancel(View view);
    }

    public SoldaVioPrivacyPolicyDialog setListener(PrivacyPolicyListener listener) {
        this.listener = listener;
        return this;
    }

    public SoldaVioPrivacyPolicyDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    /**
     * Called from show, after onCreate has found the views. A non-empty content replaces the
     * agreement text built in onCreate, and the link movement method is set again so
     * ClickableSpans inside it respond to taps.
     */
    public final void updateViews() {
        //更新content
        if (!TextUtils.isEmpty(content)) {
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            contentTextView.setHighlightColor(SoldaVioResourcesUtil.getColor(context, "joy_clear"));
            contentTextView.setText(content);
        }

        if (!TextUtils.isEmpty(sureButtonDrawable)) {
            int resId = SoldaVioResourcesUtil.getDrawableId(context,sureButtonDrawable);
            sureButton.setBackgroundResource(resId);
        }
        if (!TextUtils.isEmpty(cancelButtonDrawable)) {
            int resId = SoldaVioResourcesUtil.getDrawableId(context,cancelButtonDrawable);
            cancelButton.setBackgroundResource(resId);
        }

        // With cancel hidden, the sure button gets a generated id and is re-added to the root.
        // Then a clone of the root's constraints connects the left edge of the sure button,
        // by its current id, to the left edge of bgView.
        if (!showCancel) {
            //只显示sure
            cancelButton.setVisibility(View.GONE);
            // Requires the inflated root to be a ConstraintLayout; the cast throws
            // ClassCastException for any other root.
            ConstraintLayout root = (ConstraintLayout) rootView;
            //删除原本的sureBtn
            sureButton.setId(View.generateViewId());
            root.removeView(sureButton);
            //加入新的sureBtn
            root.addView(sureButton);
            ConstraintSet set = new ConstraintSet();
            set.clone(root);
            int bgViewId = SoldaVioResourcesUtil.getId(context,"bgView");
            int sureBtnId = sureButton.getId();
            set.connect(sureBtnId, ConstraintSet.LEFT, bgViewId, ConstraintSet.LEFT);
            set.applyTo(root);
        }
    }

    /**
     * 构建agreement
     */
    public final SpannableStringBuilder buildAgreementText(String message) {
        // Both localized labels must occur in message, and the spans cover only their first
        // occurrence. For example, a label of length 4 found at index 10 gives the range 10 to 14,
        // end exclusive.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(message);

        // Each range gets its own span objects, because setting the same span object a second time
        // moves it instead of adding a copy. The override sets the paint color to joy_theme.
        UnderlineSpan serviceUnderlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(SoldaVioResourcesUtil.getColor(context, "joy_theme"));
            }
        };
        UnderlineSpan privacyUnderlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(SoldaVioResourcesUtil.getColor(context, "joy_theme"));
            }
        };

        String serviceAgreement = SoldaVioResourcesUtil.getString(context, "joy_string_tips_service_agreement_string");
        String privacyPolicy = SoldaVioResourcesUtil.getString(context, "joy_string_tips_privacy_policy_string");
        int serviceStart = message.indexOf(serviceAgreement);
        int serviceEnd = serviceStart + serviceAgreement.length();
        int privacyStart = message.indexOf(privacyPolicy);
        int privacyEnd = privacyStart + privacyPolicy.length();

        ClickableSpan serviceClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i("soldavio_sdk_log", "服务协议");

                String url = "https://sdk.example/UserAgreement2.html";
                openBrowser(context, url);
            }
        };
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i("soldavio_sdk_log", "隐私政策");

                // The channel id is read when the link is tapped, not when the text is built. It
                // is compared ignoring case.
                String channelID = AdConfigHelper.getChannelId(context);
                String url = "https://sdk.example/PrivacyPolicy.html";
                if (channelID.equalsIgnoreCase("91")) {
                    // 渠道91使用单独的隐私政策
                    url = "https://sdk.example/channel91PrivacyPolicy.html";
                }
                openBrowser(context, url);
            }
        };

        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right at a range's end becomes part of the
        // link, while text inserted at its start does not.
        builder.setSpan(serviceClickSpan, serviceStart, serviceEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(privacyClickSpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 下划线
        builder.setSpan(serviceUnderlineSpan, serviceStart, serviceEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(privacyUnderlineSpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Resolves the VIEW intent before launching. A device with no handler therefore gets a toast
     * instead of an exception from startActivity. When a handler exists, the user still chooses an
     * app through a chooser.
     */
    public final void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // The second resolveActivity call is used only to log the class that would handle the
            // URL.
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            Log.i("soldavio_sdk_log", "componentName == " + componentName.getClassName());
            context.startActivity(Intent.createChooser(intent, "请选择打开的浏览器"));
        } else {
            Toast.makeText(context, "请下载浏览器后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int resId = SoldaVioResourcesUtil.getLayoutId(context,"joy_dialog_privacy_policy_layout");
        rootView = LayoutInflater.from(context).inflate(resId, null);
        setContentView(rootView);

        rootView.findViewById(SoldaVioResourcesUtil.getId(context,"bgView"));
        cancelButton = rootView.findViewById(SoldaVioResourcesUtil.getId(context,"cancelButton"));
        sureButton = rootView.findViewById(SoldaVioResourcesUtil.getId(context,"sureButton"));
        contentTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(context,"contentTextView"));

        // Cancel only reports to the listener and leaves the dialog showing, so closing it is up
        // to the listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is canceled before onSure, so the listener runs with the dialog
                // already closed.
                cancel();
                if (listener != null) {
                    listener.onSure(v);
                }
            }
        });

        // With both flags off, back presses and outside taps cannot close the dialog, which leaves
        // the sure button as the only built-in way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Posted so it runs after layout, when getLineCount() is meaningful. Before layout it is
        // 0. At two lines or fewer, the current text is wrapped in newlines, keeping its spans.
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                int line = contentTextView.getLineCount();
                // A single line is centered both ways. Several lines are centered only vertically
                // and keep their default horizontal alignment.
                if (line > 1) {
                    contentTextView.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    contentTextView.setGravity(Gravity.CENTER);
                }

                // Example: two lines of text become "\n" + text + "\n", which shows four lines
                // (blank, line one, line two, blank). Three or more lines are left alone.
                if (line <= 2) {
                    contentTextView.setText(new SpannableStringBuilder("\n").append(contentTextView.getText()).append("\n"));
                }
            }
        });

        // The agreement text is built here, before show runs. updateViews replaces it if content
        // is non-empty.
        String privacyContent = SoldaVioResourcesUtil.getString(context, "joy_string_tips_user_agreement_remind");
        contentTextView.setText(buildAgreementText(privacyContent));
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setHighlightColor(SoldaVioResourcesUtil.getColor(context, "joy_clear"));

    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show, so the views created in onCreate already exist. The posted
        // line-count pass runs later, after layout.
        updateViews();
    }
}
