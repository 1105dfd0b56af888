/*
 * Input row for a code: it inflates a layout with an icon, an EditText and a right button, then
 * configures them from XML attributes (icon, hint, input type, button look and text). A
 * TextWatcher mirrors every edit into the public text field, which getText() returns and setText()
 * can preset. Unlike SoldaVioCustomEditText, init attaches no click listener to rightButton, so
 * callers reach the button through the public field.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.theme.ThemeUtil;

public class SoldaVioCustomCodeEditText extends ConstraintLayout {

    public Context mContext;
    public View mView;

    public ImageView iconImageView;
    public EditText editText;
    public Button rightButton;

    public boolean isCodeButton;
    public boolean isRightCodeButton;

    /**
     * Mirror of the EditText contents. It is null until the user types or setText is called, and
     * afterTextChanged updates it.
     */
    public String text;

    public SoldaVioCustomCodeEditText(Context context) {
        this(context, null);
    }

    public SoldaVioCustomCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mView = LayoutInflater.from(context).inflate(
                SoldaVioResourcesUtil.getLayoutId(context, "joy_layout_custom_edit_text_code"),
                this,
                true
        );

        iconImageView = mView.findViewById(SoldaVioResourcesUtil.getId(context, "iconImageView"));
        editText = mView.findViewById(SoldaVioResourcesUtil.getId(context, "editText"));
        rightButton = mView.findViewById(SoldaVioResourcesUtil.getId(context, "rightButton"));

        // A missing joy_icon_image leaves the icon that the layout itself declares.
        Drawable iamgeDrawable = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_icon_image", Drawable.class, null);
        if (iamgeDrawable != null) {
            iconImageView.setImageDrawable(iamgeDrawable);
        }

        // The icon shows unless joy_icon_image_visibility is false. GONE removes its space from
        // the layout rather than leaving a gap.
        boolean iconImageVisibility = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_icon_image_visibility", Boolean.class, true);
        iconImageView.setVisibility(iconImageVisibility ? VISIBLE : GONE);

        // The text colour is chosen once from the theme mode when the view is built.
        if (!ThemeUtil.isNightMode(context)) {
            editText.setTextColor(Color.parseColor("#000000"));
        } else {
            editText.setTextColor(Color.parseColor("#FFFFFF"));
        }

        String hint = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_hint", String.class, "");

        // The hint is styled only when it is non-empty; an empty attribute leaves the layout's own
        // hint. The span covers the whole string (0 to length), and the true flag makes 13 a dp
        // size. Copying into an immutable SpannedString fixes the styling before it is handed to
        // the EditText.
        if (!TextUtils.isEmpty(hint)) {
            SpannableString spannableString = new SpannableString(hint);
            final int fontSize = 13;
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(fontSize, true);
            spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannedString spannedString = new SpannedString(spannableString);
            editText.setHint(spannedString);
            editText.setHintTextColor(Color.rgb(106, 104, 104));
        }

        // Only four values are recognised. Any other string, including the empty default, leaves
        // the layout's input type. For "password", the variation is OR-ed with TYPE_CLASS_TEXT
        // because a variation flag means nothing without its class.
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

        // The button is hidden by default; only an explicit true shows it.
        boolean buttonVisibility = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_button_visibility", Boolean.class, false);
        rightButton.setVisibility(buttonVisibility ? VISIBLE : GONE);

        Drawable buttonBackground = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_button_image", Drawable.class, null);
        if (buttonBackground != null) {
            rightButton.setBackground(buttonBackground);
        }

        // An empty joy_button_text keeps the text from the layout.
        String buttonText = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_button_text", String.class, "");
        if (!TextUtils.isEmpty(buttonText)) {
            rightButton.setText(buttonText);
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
                // This runs after every change, including the one made by setText, so the field
                // follows both typing and programmatic updates.
                SoldaVioCustomCodeEditText.this.text = editable.toString();
            }
        });
    }

    /**
     * Only logs before delegating, so layout behaviour stays that of ConstraintLayout.
     */
    @Override
    public void setConstraintSet(ConstraintSet constraintSet) {
        super.setConstraintSet(constraintSet);
        SoldaVioLogUtil.d("setConstraintSet");
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return text;
    }

    /**
     * pText is always stored, but it is pushed into the EditText only when non-empty. For example,
     * setText("") sets text to "" while the box keeps its old contents, until the next keystroke
     * overwrites the field through the watcher.
     */
    public void setText(String pText) {
        this.text = pText;

        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
    }

}
