/*
 * Base screen for the SDK activities. onCreate sets the content view from getLayoutResId, which
 * subclasses may override, and then initializes ActivityUiHelper. ThemeUtil is reapplied on every
 * start. The back key returns false without reaching the superclass, while other keys pass
 * through.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.theme.ThemeUtil;
import soldavio.ui.ActivityUiHelper;

/**
 * SoldaVio SDK 基 Activity，用于处理一些公共的事情
 *
 */
public abstract class SoldaVioBaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ActivityUiHelper.init(this);
    }

    // 布局文件获取
    public int getLayoutResId() {
        // The subclasses add their fragments to a "contentFrame" id, so this shared layout is
        // expected to contain it.
        return SoldaVioResourcesUtil.getLayoutId(this, "joy_activity_common_layout");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        ThemeUtil.apply(this);

    }
}
