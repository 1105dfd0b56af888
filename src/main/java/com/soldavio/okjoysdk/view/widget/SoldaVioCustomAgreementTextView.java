/*
 * Compound agreement row: it inflates a layout holding a toggle button and a label, and takes the
 * initial checked state, the label text and the text size from XML attributes. After that, every
 * click keeps isAgree and the button's background in step. Callers read the outcome with
 * isAgree().
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.theme.ThemeUtil;

public class SoldaVioCustomAgreementTextView extends ConstraintLayout {

    public Context mContext;
    public View mView;

    public Button agreeButton;
    public TextView textView;
    /**
     * This is public and writable, but assigning it directly does not redraw the button, because
     * the drawable is changed only in init and in the click handler.
     */
    public boolean isAgree = false;

    public SoldaVioCustomAgreementTextView(Context context) {
        this(context, null);
    }

    public SoldaVioCustomAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mView = LayoutInflater.from(context).inflate(SoldaVioResourcesUtil.getLayoutId(context, "joy_textview_custom_agreement"), this, true);
        agreeButton = mView.findViewById(SoldaVioResourcesUtil.getId(context, "agreeButton"));
        textView = mView.findViewById(SoldaVioResourcesUtil.getId(context, "textView"));

        // With no joy_is_agree attribute the row starts checked, since true is the fallback passed
        // to getAttr.
        isAgree = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_is_agree", Boolean.class, true);

        // Starts from the selected drawable and swaps to the normal one only when unchecked, so
        // the first background matches the attribute.
        int resId = SoldaVioResourcesUtil.getDrawableId(context, "joy_btn_agree_selected");
        if (!isAgree) {
            resId = SoldaVioResourcesUtil.getDrawableId(context, "joy_btn_agree_normal");
        }

        agreeButton.setBackgroundResource(resId);

        agreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first and the drawable is chosen from the new value; for
                // example, false becomes true and the selected drawable is shown.
                isAgree = !isAgree;

                int nResId = SoldaVioResourcesUtil.getDrawableId(context, "joy_btn_agree_normal");
                if (isAgree) {
                    nResId = SoldaVioResourcesUtil.getDrawableId(context, "joy_btn_agree_selected");
                }

                agreeButton.setBackgroundResource(nResId);
            }
        });

        // An empty default leaves the label blank when the attribute is missing.
        String text = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_text", String.class, "");
        textView.setText(text);

        // The label colour follows the theme mode once, at inflation: black by day and white at
        // night. A later mode switch does not recolour it.
        if (!ThemeUtil.isNightMode(context)) {
            textView.setTextColor(Color.parseColor("#000000"));
        } else {
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // TextView.setTextSize(float) treats the value as sp, so the default of 14 gives a 14sp
        // label.
        Integer textSize = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_text_size", Integer.class, 14);
        textView.setTextSize(textSize.intValue());
    }

    public boolean isAgree() {
        return isAgree;
    }
}
