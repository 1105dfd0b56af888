/*
 * Modal dialog for entering an activation code. Callers configure it through the chained setters
 * and public fields, then call show. The first show triggers onCreate, which inflates the layout
 * and wires the buttons. show then calls updateViews to apply backgrounds and to hide the cancel
 * button when showCancel is false. Cancel closes the dialog and calls onCancel, while sure passes
 * the entered text to onConfirm and leaves closing to the listener.
 */
package com.soldavio.okjoysdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

/**
 * 激活码输入框对话框
 *
 */
public class SoldaVioActivationCodeDialog extends Dialog {
    public Context context;
    public boolean showCancel = false;
    /**
     * Drawable resource names, resolved by name in updateViews; an empty or null name keeps the
     * layout's background.
     */
    public String cancelBackground;
    public String sureBackground;
    public OnActivationCodeListener listener;

    public View rootView;
    public Button cancelButton, sureButton;
    public SoldaVioCustomEditText codeEditText;

    public SoldaVioActivationCodeDialog(Context context) {
        super(context,
                SoldaVioResourcesUtil.getStyleId(context, "SoldaVioCustomTipsDialogStyle"));
        this.context = context;
    }

    public SoldaVioActivationCodeDialog setListener(OnActivationCodeListener listener) {
        this.listener = listener;
        return this;
    }

    public SoldaVioActivationCodeDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }


    /**
     * Must run after onCreate, since it uses rootView and the button fields; show guarantees this
     * by calling it after super.show.
     */
    public final void updateViews() {
        if (!TextUtils.isEmpty(this.sureBackground)) {
            int bgId = SoldaVioResourcesUtil.getDrawableId(this.context, this.sureBackground);
            this.sureButton.setBackgroundResource(bgId);
        }
        if (!TextUtils.isEmpty(this.cancelBackground)) {
            int bgId = SoldaVioResourcesUtil.getDrawableId(this.context, this.cancelBackground);
            this.cancelButton.setBackgroundResource(bgId);
        }
        // With cancel hidden, the constraints are cloned from the current layout. The left edge of
        // the sure button, under its current id, is tied to bgView's left, and the set is applied back.
        if (!this.showCancel) {
            this.cancelButton.setVisibility(View.GONE);

            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            // The generated id replaces the layout id, so afterwards the button is reached through
            // the sureButton field only. Each show with cancel hidden assigns it another new id.
            sureButton.setId(View.generateViewId());
            constraintLayout.removeView(this.sureButton);
            constraintLayout.addView(this.sureButton);

            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            int bgViewId = SoldaVioResourcesUtil.getId(context, "bgView");
            int sureButtonId = sureButton.getId();
            set.connect(sureButtonId, ConstraintSet.LEFT, bgViewId, ConstraintSet.LEFT);

            set.applyTo(constraintLayout);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Runs once per dialog, during the first show, so the view fields are null until then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = SoldaVioResourcesUtil.getLayoutId(context, "joy_dialog_activation_code_layout");
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(rootView);

        View bgView = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "bgView"));

        cancelButton = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "cancelButton"));
        sureButton = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "sureButton"));
        codeEditText = rootView.findViewById(SoldaVioResourcesUtil.getId(context, "codeEditText"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoldaVioActivationCodeDialog.this.cancel();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does not dismiss the dialog: the listener decides when to close it, and with no
                // listener the tap does nothing.
                if(listener != null) {
                    String codeValue = codeEditText.getText();
                    listener.onConfirm(codeValue);
                }
            }
        });

        // Back and outside taps cannot close it, so the cancel button, when shown, or the caller
        // must.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

    }

    @Override
    public void show() {
        super.show();
        updateViews();
    }

    public interface OnActivationCodeListener {
        void onConfirm(String inputCode);

        void onCancel();
    }
}
