/*
 * Post-login notice dialog showing a text with a single sure button. setContent stores the text,
 * and the first show runs onCreate to inflate and wire the views. show then calls updateContent to
 * put the text in place. Once laid out, the text is fully centered when it fits on one line and
 * only vertically centered when it wraps.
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

/**
 * 登入成功后的防沉迷弹窗
 */
public class SoldaVioAfterLoginRightAgeTipsDialog extends Dialog {
    public Context context;

    public String content;
    public OnAgeTipsListener listener;

    public View rootView;
    public Button sureButton;
    public TextView contentTextView;

    public SoldaVioAfterLoginRightAgeTipsDialog(Context context) {
        super(context,
                SoldaVioResourcesUtil.getStyleId(context, "SoldaVioRightAgeTipsDialogStyle"));
        this.context = context;
    }

    public SoldaVioAfterLoginRightAgeTipsDialog setListener(OnAgeTipsListener listener) {
        this.listener = listener;
        return this;
    }

    public SoldaVioAfterLoginRightAgeTipsDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * An empty or null content leaves the layout's own text in the view.
     */
    public final void updateContent() {
        // 更新文本内容
        if (!TextUtils.isEmpty(this.content)) {
            this.contentTextView.setText(this.content);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = SoldaVioResourcesUtil.getLayoutId(context, "joy_dialog_after_login_right_age_tips_layout");
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);

        View bgView = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "bgView"));

        sureButton = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "sureButton"));
        contentTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "contentTextView"));
        SoldaVioScrollView scrollView = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "scrollView"));

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener is told, so the listener sees it
                // already closing.
                SoldaVioAfterLoginRightAgeTipsDialog.this.cancel();
                if (listener != null) {
                    listener.onSureClick(v);
                }
            }
        });

        // Neither back nor an outside tap closes it, so users close it through the sure button.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // post defers the check until after layout, when getLineCount is valid. updateContent sets
        // the text right after super.show returns and before this runs, so the count reflects the
        // content text. The check is queued once, from onCreate, so later shows keep the gravity
        // picked the first time.
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = contentTextView.getLineCount();
                if (lineCount > 1) {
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
        updateContent();
    }

    public interface OnAgeTipsListener {
        void onSureClick(View view);
    }
}
