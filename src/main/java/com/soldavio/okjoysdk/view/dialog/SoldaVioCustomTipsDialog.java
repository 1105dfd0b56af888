/*
 * Generic tip dialog with a message plus sure and cancel buttons. Callers set content, sure text,
 * cancel visibility and listener through chained setters, and cancelBackground directly, then call
 * show. The first show runs onCreate to inflate and wire the views, and show then applies the
 * settings through updateViews. Either button cancels the dialog and then notifies the listener.
 * After layout, the message gravity is chosen by line count and short messages are padded with
 * blank lines.
 */
package com.soldavio.okjoysdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

/**
 * 自定义提示信息的 Dialog
 */
public class SoldaVioCustomTipsDialog extends Dialog {
    public Context context;
    public boolean showCancel = false;
    public String content;
    public String cancelBackground;
    /**
     * Replaces the sure button label when non-empty; null or empty keeps the layout's label.
     */
    public String sureText;
    public OnCustomTipsListener listener;

    public View rootView;
    public Button cancelButton, sureButton;
    public TextView contentTextView;

    public SoldaVioCustomTipsDialog(Context context) {
        super(context,
                SoldaVioResourcesUtil.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        this.context = context;
    }

    public SoldaVioCustomTipsDialog setListener(OnCustomTipsListener listener) {
        this.listener = listener;
        return this;
    }

    public SoldaVioCustomTipsDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public SoldaVioCustomTipsDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    /**
     * Needs the view fields from onCreate, which is why show calls it after super.show; an empty
     * content or sure text leaves the layout's value.
     */
    public final void updateViews() {
        // 更新文本内容
        if (!TextUtils.isEmpty(this.content)) {
            this.contentTextView.setText(this.content);
        }
        // 切换确定按钮文本
        if (!TextUtils.isEmpty(this.sureText)) {
            this.sureButton.setText(this.sureText);
        }
        // 切换取消按钮背景
        if (!TextUtils.isEmpty(this.cancelBackground)) {
            int bgId = SoldaVioResourcesUtil.getDrawableId(this.context, this.cancelBackground);
            this.cancelButton.setBackgroundResource(bgId);
        }
        // 是否显示取消按钮
        // 如果不显示取消按钮，则隐藏取消按钮并调整确定按钮的位置
        if (!this.showCancel) {
            this.cancelButton.setVisibility(View.GONE);
            // 把确定按钮的左边约束到背景图的左边
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            // The button gets a new generated id and is moved to the end of the layout's children
            // before the constraints are cloned, so connect targets that new id. From then on the
            // sure button is reachable only through its field.
            sureButton.setId(View.generateViewId());
            constraintLayout.removeView(this.sureButton);
            constraintLayout.addView(this.sureButton);

            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            int bgImageViewId = SoldaVioResourcesUtil.getId(context, "bgImageView");
            int sureButtonId = sureButton.getId();
            set.connect(sureButtonId, ConstraintSet.LEFT, bgImageViewId, ConstraintSet.LEFT);

            set.applyTo(constraintLayout);
        }
    }

    public SoldaVioCustomTipsDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = SoldaVioResourcesUtil.getLayoutId(context, "joy_dialog_custom_tips_layout");
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);

        ImageView bgImageView = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "bgImageView"));

        cancelButton = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "cancelButton"));
        sureButton = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "sureButton"));
        contentTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "contentTextView"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoldaVioCustomTipsDialog.this.cancel();
                if (listener != null) {
                    listener.onCancelClick(view);
                }
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the activation code dialog, the sure button also closes this dialog
                // before notifying.
                SoldaVioCustomTipsDialog.this.cancel();
                if(listener != null) {
                    listener.onSureClick(view);
                }
            }
        });

        // Back and outside taps are ignored, so the dialog closes through its buttons or the
        // caller.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // Posted once from onCreate, so the line count is measured after layout and after
        // updateViews has set the content on the first show.
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = contentTextView.getLineCount();
                if (lineCount > 1) {
                    contentTextView.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    contentTextView.setGravity(Gravity.CENTER);
                }
                // Text of one or two lines gets a blank line above and below, e.g. "OK" becomes
                // three lines. The padded text is built from the content field, or from the
                // layout's text when content is empty.
                if (lineCount <= 2) {
                    // Line counts of 0, 1 and 2 all get padding. This runs only after the first
                    // show; a later show calls updateViews, which puts the unpadded content back.
                    contentTextView.setText("\n" + (TextUtils.isEmpty(content) ? contentTextView.getText() : content) + "\n");
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        updateViews();
    }

    public interface OnCustomTipsListener {
        void onCancelClick(View view);

        void onSureClick(View view);
    }
}
