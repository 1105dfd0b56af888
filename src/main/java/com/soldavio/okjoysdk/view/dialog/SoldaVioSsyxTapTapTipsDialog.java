/*
 * Shows a notice dialog that cannot be cancelled. Its layout and views are looked up by resource
 * name, and its body is filled with a fixed announcement in which two quoted phrases are coloured
 * red. Callers set content, backgroundName and listener before show(). show() lets Dialog run
 * onCreate on first display and then calls updateViews, which puts content in the body and changes
 * the button background when those fields are non-empty. After layout, a posted task aligns the
 * body by its line count, and tapping the button closes the dialog before notifying the listener.
 */
package com.soldavio.okjoysdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

public class SoldaVioSsyxTapTapTipsDialog extends Dialog {

    /**
     * 上下文对象
     */
    public Context context;
    /**
     * 根节点view
     */
    public View contentView;

    /**
     * 点击事件监听
     */
    public OnConfirmListener listener;
    /**
     * 内容
     */
    public CharSequence content;

    // 内容 view
    public TextView contentTextView;
    public Button sureButton;

    // 按钮背景
    public String backgroundName;

    // 监听
    public interface OnConfirmListener {
        void onConfirm(View view);
    }

    /**
     * Protected, so only subclasses or classes in this package can create it. The context is kept
     * for the by-name resource lookups.
     */
    protected SoldaVioSsyxTapTapTipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and every view id are resolved by name at runtime, so these names must match
        // resources packaged with the app.
        int layoutId = SoldaVioResourcesUtil.getLayoutId(this.context, "joy_dialog_ssyx_taptap_tips_layout");
        contentView = LayoutInflater.from(this.context).inflate(layoutId, null);
        setContentView(contentView);

        contentView.findViewById(SoldaVioResourcesUtil.getId(context, "bgView"));
        sureButton = contentView.findViewById(SoldaVioResourcesUtil.getId(context, "sureButton"));
        contentTextView = contentView.findViewById(SoldaVioResourcesUtil.getId(context, "contentTextView"));

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs before the listener, so the dialog is already closing when
                // onConfirm receives the tapped view.
                cancel();
                if(null != listener) {
                    listener.onConfirm(v);
                }
            }
        });

        /////////////////////////////////////
        /////// 禁止取消
        /////////////////////////////////////
        setCancelable(false);
        // With both flags off, back presses and outside touches are ignored, and the button is the
        // only way to close the dialog.
        setCanceledOnTouchOutside(false);

        // 布局完成后按行数调整对齐方式
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                // The task is posted so it runs after the text has been laid out; before layout
                // getLineCount() returns 0.
                int lines = contentTextView.getLineCount();
                if(lines > 1) {
                    contentTextView.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    contentTextView.setGravity(Gravity.CENTER);
                }

                // When the body has one or two lines, this writes the content field with a newline
                // before and after it, replacing whatever text is showing at that moment.
                if(lines <= 2) {
                    contentTextView.setText("\n"+ content + "\n");
                }
            }
        });

        // 设置内容
        CharSequence contentStr = buildHighlightedText("十分感谢大家支持《世上英雄》，本次应邀参与TapTap举办的《2022 TapTap 游戏发布会》，同时也是为了回应长期已来一部分玩家的热情要求，我们决定再次在TapTap上放出试玩版本。\n" +
                "\n" +
                "但接下来，可能有部分已经体验过去年8月版本的玩家，将会发现本次的试玩包，与之前的内容基本一样，为此我们做出解释并恳求玩家们的理解。\n" +
                "\n" +
                "从去年八月上线试玩包到目前为止，我们一直都在全力开发游戏内容中，但由于新制作内容暂时无法作为新版本呈现给广大玩家体验，所以一直没有新版本试玩的动作展开。\n" +
                "\n" +
                "但是这一路走来，我们所制作的内容，都有同步更新在我们各个媒体社区中，本次试玩版本中，也在游戏主页面中的“个人中心”，增加了“更新资料”按钮，玩家们可以通过点击查看目前为止我们所公布出来的全部更新内容。\n" +
                "\n" +
                "另外，相信有部分玩家已经参与到我们举办的摩点众筹中，对支持我们游戏的玩家表示再次感谢。\n" +
                "\n" +
                "细心的玩家会发现我们本次众筹只针对STEAM渠道的激活码进行售卖，因为手机游戏基于国家版署规定的版号原因，可能会无法跟上STEAM的发布节奏，我们也会积极筹备版号的申请，只要获得相关资质就会马上发布手机版本。\n" +
                "\n" +
                "仅代表ACME全体员工，再次感谢大家参与到我们本次试玩版的游玩体验中。如给您带来重复体验的不悦，还请各位玩家谅解。");
        // The link movement method is set so that clickable spans in the text respond to taps.
        contentTextView.setText(contentStr);
        // 启用链接点击
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置点击时的高亮色
        contentTextView.setHighlightColor(SoldaVioResourcesUtil.getColor(context, "joy_clear"));
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void show() {
        super.show();

        updateViews();
    }

    // 将第一个引号起的两段文字标红
    public final SpannableStringBuilder buildHighlightedText(String contentStr) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(contentStr);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(SoldaVioResourcesUtil.getColor(context, "joy_red"));
        // Both red ranges are six characters long, and the second starts four characters after the
        // first ends.
        int startIndex = contentStr.indexOf("“");
        int endIndex = contentStr.indexOf("“") + 6;
        // setSpan rejects a negative start or an end beyond the text, so contentStr must contain a
        // “ with at least fifteen characters after it.
        builder.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        colorSpan = new ForegroundColorSpan(SoldaVioResourcesUtil.getColor(context, "joy_red"));
        // Example: a first “ at index i gives red ranges [i, i+6) and [i+10, i+16). In the
        // announcement these cover two six-character quoted labels with a four-character phrase
        // between them.
        startIndex = endIndex + 4;
        endIndex = startIndex + 6;
        builder.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Called from show() after super.show() has run onCreate, so contentTextView and sureButton
     * already exist. Calling it before the first show would find those fields still null.
     */
    public final void updateViews() {
        // 内容
        if(!TextUtils.isEmpty(content)) {
            // 启用链接点击并设置点击时的高亮色
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            contentTextView.setHighlightColor(SoldaVioResourcesUtil.getColor(this.context, "joy_clear"));

            contentTextView.setText(content);
        }

        // 按钮背景名称
        if(!TextUtils.isEmpty(backgroundName)) {
            // backgroundName must name a drawable resource in the package.
            int drawableId = SoldaVioResourcesUtil.getDrawableId(this.context, backgroundName);
            this.sureButton.setBackgroundResource(drawableId);
        }
    }
}
