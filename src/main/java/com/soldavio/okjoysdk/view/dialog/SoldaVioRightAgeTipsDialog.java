/*
 * Shows an age-suitability notice that cannot be dismissed by back or outside taps, with an agree
 * toggle and a confirm button. onCreate inflates the layout by name and finds the views. It wires
 * the toggle to flip agreed and swap its drawable, and wires the confirm button to cancel the
 * dialog and then notify the RightAgeTipsListener. show then writes any caller content into the
 * text view, and callers read the toggle's state through isAgreed.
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
import android.widget.TextView;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.view.SoldaVioScrollView;

/***
 * 适龄提示弹窗
 */
public class SoldaVioRightAgeTipsDialog extends Dialog {

    public Context context;
    /////////////////  自定义属性
    public RightAgeTipsListener listener;
    public String content;
    /**
     * Starts false and is changed only by the agree button. The sure button closes the dialog
     * whatever this value is.
     */
    public boolean agreed = false;

    //*****************  添加控件
    public View rootView;

    public Button sureButton;
    public Button agreeButton;
    
    public TextView contentTextView;

    public SoldaVioRightAgeTipsDialog(Context context) {
        super(context, SoldaVioResourcesUtil.getStyleId(context,"SoldaVioRightAgeTipsDialogStyle"));
        this.context = context;
    }

    public interface RightAgeTipsListener {
        void onSure(View view);
    }

    public SoldaVioRightAgeTipsDialog setListener(RightAgeTipsListener listener) {
        this.listener = listener;
        return this;
    }

    public SoldaVioRightAgeTipsDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Depends on contentTextView from onCreate, so it works only once the dialog has been created.
     * Null or empty content leaves the layout's text.
     */
    public final void updateContent() {
        if (!TextUtils.isEmpty(content)) {
            contentTextView.setText(content);
        }
    }

    public boolean isAgreed() {
        return agreed;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int resId = SoldaVioResourcesUtil.getLayoutId(context,"joy_dialog_right_age_tips_layout");
        rootView = LayoutInflater.from(context).inflate(resId, null);
        setContentView(rootView);

        rootView.findViewById(SoldaVioResourcesUtil.getId(context,"bgView"));
        sureButton = rootView.findViewById(SoldaVioResourcesUtil.getId(context,"sureButton"));
        contentTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(context,"contentTextView"));
        agreeButton = rootView.findViewById(SoldaVioResourcesUtil.getId(context,"agreeButton"));
        TextView tipsTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(context,"tipsTextView"));
        SoldaVioScrollView scrollView = rootView.findViewById(SoldaVioResourcesUtil.getId(context,"scrollView"));

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state and picks the drawable to match: selected when true,
                // normal when false, so two taps return to the start.
                agreed = !agreed;
                int resId = SoldaVioResourcesUtil.getDrawableId(context, "joy_btn_agree_normal");
                if (agreed) {
                    resId = SoldaVioResourcesUtil.getDrawableId(context, "joy_btn_agree_selected");
                }
                agreeButton.setBackgroundResource(resId);
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Canceled before onSure, so the listener sees a closed dialog and can still read
                // isAgreed to decide what to do.
                cancel();
                if (listener != null) {
                    listener.onSure(v);
                }
            }
        });

        // Back presses and outside taps are ignored, so the sure button is the only way to close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Posted so it runs after layout, when the line count is known. A single line is centered
        // both ways; more lines are centered only vertically.
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                int line = contentTextView.getLineCount();
                if (line > 1) {
                    contentTextView.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    contentTextView.setGravity(Gravity.CENTER);
                }
            }
        });

    }

    @Override
    public void show() {
        super.show();

        // Called after super.show, which runs onCreate on first display, so contentTextView is
        // already assigned.
        updateContent();
    }
}
