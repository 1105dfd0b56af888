/*
 * Only the (Context, AttributeSet) constructor exists, the one layout inflation calls, so it
 * cannot be built in code from a Context alone.
 */
package com.soldavio.okjoysdk.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 适龄提示弹窗中的滚动视图（布局中使用）
 */
public class SoldaVioScrollView extends ScrollView {

    public SoldaVioScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
