/*
 * Shows a banner pinned to the top of the screen whose text is the caller's tips followed by a
 * localized success suffix. Callers set tips through the chained setter and then call show.
 * Dialog.show runs onCreate on first display, which inflates the layout by resource name and finds
 * the text view. Only after that does updateTipsText write the combined text.
 */
package com.soldavio.okjoysdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

/***
 * 登录成功的Banner提示
 */
public class SoldaVioLoginSuccessBannerDialog extends Dialog {

    /////////////////  常用属性
    public Context context;
    public View contentView;

    /////////////////  自定义属性
    public String tips;

    //*****************  添加控件

    public TextView tipsTextView;

    /**
     * The style is looked up by name at runtime, so the host resources must define
     * SoldaVioLoginSuccessBannerDialogStyle.
     */
    public SoldaVioLoginSuccessBannerDialog(Context context) {
        super(context, SoldaVioResourcesUtil.getStyleId(context, "SoldaVioLoginSuccessBannerDialogStyle"));
        this.context = context;
    }

    /**
     * Returns this so calls can be chained before show. The value is read only when show runs, so
     * setting it after show has no effect until the next show or updateTipsText call.
     */
    public SoldaVioLoginSuccessBannerDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

    // 仅为保持链式调用，不做任何处理
    public SoldaVioLoginSuccessBannerDialog setCancelableFlag(boolean cancelable) {
        return this;
    }

    /**
     * Needs tipsTextView, which is assigned in onCreate, so this must not run before the dialog is
     * created. With null or empty tips the view keeps its layout text. Otherwise the suffix is
     * appended directly: tips "abc" with suffix S gives "abcS".
     */
    public final void updateTipsText() {
        if (!TextUtils.isEmpty(tips)) {
            String suffix = SoldaVioResourcesUtil.getString(context,"joy_string_tips_login_success");
            String finalTips = String.format("%s%s" , tips,suffix);

            tipsTextView.setText(finalTips);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int resId = SoldaVioResourcesUtil.getLayoutId(context,"joy_dialog_login_success_banner_layout");
        contentView = LayoutInflater.from(context).inflate(resId, null);
        setContentView(contentView);

        // With a transparent window background, only the inflated layout shows, placed at the top
        // edge.
        getWindow().setGravity(Gravity.TOP);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        tipsTextView = contentView.findViewById(SoldaVioResourcesUtil.getId(context,"textView"));

    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show, so onCreate has already created tipsTextView. Each show refreshes
        // the text from the current tips.
        updateTipsText();
    }


}
