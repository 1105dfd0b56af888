/*
 * The row is configured from XML attributes at inflation, and two flows then keep running. A
 * TextWatcher copies each edit into the public text field that getText() returns. The right
 * button's click handler forwards to whichever OnRightButtonClickListener was set last. Public
 * setters can change the text, input type, focusability, button visibility and a button animation
 * after construction; none of them is required first, because init runs inside the constructor.
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.theme.ThemeUtil;

/**
 * Input row with an optional icon, a themed EditText and an optional right-hand button whose
 * clicks are forwarded to an OnRightButtonClickListener.
 */
public class SoldaVioCustomEditText extends ConstraintLayout {

    public Context mContext;
    public View mView;

    public ImageView iconImageView;
    public EditText editText;
    public Button rightButton;
    /**
     * Mirror of the EditText contents. It is null until the user types or setText is called, and
     * afterTextChanged keeps it current.
     */
    public String text;
    /**
     * Holds the last value passed to setInputType. init reads the attribute into a local variable
     * of the same name, so this field stays null until setInputType is called.
     */
    public String inputType;
    /**
     * Null until setRightButtonOnClickListener is called; while it is null, the click handler
     * drops clicks.
     */
    public OnRightButtonClickListener rightButtonOnClickListener; // 右边按钮事件监听

    public SoldaVioCustomEditText(Context context) {
        this(context, null);
    }

    public SoldaVioCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mView = LayoutInflater.from(context).inflate(SoldaVioResourcesUtil.getLayoutId(context, "joy_layout_custom_edit_text"), this, true);
        iconImageView = mView.findViewById(SoldaVioResourcesUtil.getId(context, "iconImageView"));
        editText = mView.findViewById(SoldaVioResourcesUtil.getId(context, "editText"));
        rightButton = mView.findViewById(SoldaVioResourcesUtil.getId(context, "rightButton"));

        // A missing joy_icon_image keeps the icon that the layout declares.
        Drawable iamgeDrawable = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_icon_image", Drawable.class, null);
        if (iamgeDrawable != null) {
            iconImageView.setImageDrawable(iamgeDrawable);
        }

        // The icon shows unless the attribute is false, and GONE frees its space in the row.
        boolean iconImageVisibility = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_icon_image_visibility", Boolean.class, true);
        iconImageView.setVisibility(iconImageVisibility ? VISIBLE : GONE);

        // The text colour is picked once from the theme mode; a later mode change does not update
        // it.
        if (!ThemeUtil.isNightMode(context)) {
            editText.setTextColor(Color.parseColor("#000000"));
        } else {
            editText.setTextColor(Color.parseColor("#FFFFFF"));
        }

        String hint = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_hint", String.class, "");

        // The hint is styled only when it is non-empty. The span runs from 0 to the full length,
        // and the true flag makes 13 a dp size. The immutable SpannedString copy is what the
        // EditText receives.
        if (!TextUtils.isEmpty(hint)) {
            SpannableString spannableString = new SpannableString(hint);
            final int fontSize = 13;
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(fontSize, true);
            spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannedString spannedString = new SpannedString(spannableString);
            editText.setHint(spannedString);
            editText.setHintTextColor(Color.rgb(106, 104, 104));
        }

        // Unrecognised or empty values leave the layout's input type untouched. For "password",
        // TYPE_CLASS_TEXT is OR-ed in because the password variation needs its class.
        String inputType = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_input_type", String.class, "");

        if ("phone".equals(inputType)) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("text".equals(inputType)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if ("password".equals(inputType)) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else if ("number".equals(inputType)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The button stays hidden unless joy_button_visibility is explicitly true.
        boolean buttonVisibility = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_button_visibility", Boolean.class, false);
        rightButton.setVisibility(buttonVisibility ? VISIBLE : GONE);

        // The listener is attached whatever the attribute says, so a button hidden at inflation
        // and shown later by setRightButtonVisibility still forwards its clicks.
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightButtonOnClickListener != null) {
                    rightButtonOnClickListener.onClick(view);
                }
            }
        });

        // Without joy_button_image, the button keeps its layout background.
        Drawable buttonBackground = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_button_image", Drawable.class, null);
        if (buttonBackground != null) {
            rightButton.setBackground(buttonBackground);
        }

        // 监听 EditText 变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs after every change, including those made through setText, so getText()
                // tracks both typing and programmatic updates.
                SoldaVioCustomEditText.this.text = editable.toString();
            }
        });
    }

    /**
     * Only adds a log line; the constraint handling is ConstraintLayout's own.
     */
    @Override
    public void setConstraintSet(ConstraintSet constraintSet) {
        super.setConstraintSet(constraintSet);
        SoldaVioLogUtil.d("setConstraintSet");
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * 输入框是否获取焦点
     */
    public void setEditTextFocusableInTouchMode(boolean enable) {
        // With false, a tap no longer gives the box focus.
        editText.setFocusableInTouchMode(enable);
    }

    public String getText() {
        return text;
    }

    /**
     * The value is always stored but is written to the EditText only when non-empty. setText(null)
     * or setText("") therefore leaves the visible text unchanged until the next edit resyncs the
     * field.
     */
    public void setText(String pText) {
        this.text = pText;

        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
    }

    /**
     * Uses the same four-way mapping as init. Any other value, including null, is stored but
     * leaves the EditText's current input type in place.
     */
    public void setInputType(String pInputType) {
        this.inputType = pInputType;

        if ("phone".equals(inputType)) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("text".equals(inputType)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if ("password".equals(inputType)) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else if ("number".equals(inputType)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setRightButtonAnimation(RotateAnimation animation) {
        // The animation runs as configured by the caller, who sets its duration, pivot and repeat
        // count.
        rightButton.startAnimation(animation);
    }

    public void setRightButtonVisibility(boolean visibility) {
        rightButton.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Replaces any earlier listener, so only one receives clicks; passing null silences the
     * button.
     */
    public void setRightButtonOnClickListener(OnRightButtonClickListener pOnClickListener) {
        this.rightButtonOnClickListener = pOnClickListener;
    }

    /**
     * Callback for right-button clicks; the view argument is the button itself.
     */
    public interface OnRightButtonClickListener {
        void onClick(View view);
    }

}
