/*
 * Non-cancellable loading dialog with a message. The constructor applies a named style, onCreate
 * inflates the layout and finds the label, and show() pushes any text stored by setText into it.
 * setText should come before show(); text set while the dialog is already showing is applied only
 * at the next show().
 */
package com.soldavio.okjoysdk.view.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

public class SoldaVioCustomProgressDialog extends ProgressDialog {

    public Context mContext;

    public View view;
    public TextView textView;
    public String text;

    public SoldaVioCustomProgressDialog(Context context) {
        super(context, SoldaVioResourcesUtil.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        mContext = context;
    }

    private void refreshView() {
        // textView is assigned in onCreate, which runs during the first super.show(), so this is
        // reached only after it. Empty text keeps the layout's default label.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = LayoutInflater.from(mContext).inflate(SoldaVioResourcesUtil.getLayoutId(mContext, "joy_dialog_progress_loading_layout"), null);
        setContentView(view);

        // Neither the back key nor an outside touch dismisses the dialog; the caller must dismiss
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        textView = view.findViewById(SoldaVioResourcesUtil.getId(mContext, "textView"));
    }

    public SoldaVioCustomProgressDialog setText(String pText) {
        // Returns this so calls chain, as in new
        // SoldaVioCustomProgressDialog(ctx).setText(msg).show().
        text = pText;
        return this;
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }
}
