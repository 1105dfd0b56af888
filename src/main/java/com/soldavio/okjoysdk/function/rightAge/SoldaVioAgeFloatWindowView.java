/*
 * Age-rating float view: a ConstraintLayout holding one centered 50x64 dp ImageView whose
 * background starts as the joy_age_eight_plus drawable and can be swapped by resource name. Taps
 * on the image are forwarded to the registered OnFloatClickListener. The window safe area is read
 * from WindowSafeAreaProvider at construction and read again on each configuration change. show
 * and hidden toggle visibility together with alpha.
 */
package com.soldavio.okjoysdk.function.rightAge;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.util.DensityUtil;
import soldavio.safearea.WindowSafeAreaProvider;

/**
 * 适龄提示悬浮窗
 */
public class SoldaVioAgeFloatWindowView extends ConstraintLayout {
    public WindowSafeAreaProvider baseAdapter;
    public ImageView imageView;
    public Activity mActivity;
    public Rect windowSafeAreaRect;

    /**
     * Static, so the pixel size of the most recently constructed view can be read without holding
     * a reference to the view; the constructor fills it from its dp conversion.
     */
    public static int viewWidth;
    public static int viewHeight;
    public WindowManager.LayoutParams mLayoutParams;
    public String imageResName;
    public OnFloatClickListener onListener;


    public SoldaVioAgeFloatWindowView(Activity context) {
        super(context);
        this.mActivity = context;
        WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        imageView = new ImageView(mActivity);

        // These locals shadow the static fields; they are converted from dp so the size scales
        // with screen density, then copied into the statics below.
        int viewWidth = DensityUtil.dpToPx(mActivity, 50);
        int viewHeight = DensityUtil.dpToPx(mActivity, 64);

        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        mParams.gravity = Gravity.CENTER;

        String eightPlus = "joy_age_eight_plus";
        int eightPlusId = SoldaVioResourcesUtil.getDrawableId(mActivity, eightPlus);
        imageView.setBackgroundResource(eightPlusId);

        addView(imageView, mParams);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored; the field is read at click time, so
                // setOnListener can be called after construction.
                if (onListener != null) {
                    onListener.onClick2();
                }
            }
        });

        SoldaVioAgeFloatWindowView.viewWidth = viewWidth;
        SoldaVioAgeFloatWindowView.viewHeight = viewHeight;

        if (mLayoutParams != null) {
            mLayoutParams.width = viewWidth;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            manager.updateViewLayout(this, mLayoutParams);
        }

        baseAdapter = WindowSafeAreaProvider.create(mActivity);
        // Cached rect returned by getWindowSafeAreaRect; it is refreshed only in
        // onConfigurationChanged, for example after a rotation.
        windowSafeAreaRect = baseAdapter.getSafeArea();
    }

    public Rect getWindowSafeAreaRect() {
        return windowSafeAreaRect;
    }

    public void setOnListener(OnFloatClickListener onListener) {
        this.onListener = onListener;
    }

    public void setImageResName(String imageResName) {
        this.imageResName = imageResName;

        // A null or empty name keeps the current drawable instead of looking up an id.
        if (!TextUtils.isEmpty(imageResName)) {
            int imageId = SoldaVioResourcesUtil.getDrawableId(mActivity, imageResName);
            imageView.setBackgroundResource(imageId);
        }
    }

    public WindowManager.LayoutParams getmLayoutParams() {
        return mLayoutParams;
    }

    public void setmLayoutParams(WindowManager.LayoutParams mLayoutParams) {
        this.mLayoutParams = mLayoutParams;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        windowSafeAreaRect = baseAdapter.getSafeArea();
    }

    public void show() {
        setVisibility(View.VISIBLE);
        setAlpha(1.0f);
    }

    /**
     * Visibility and alpha change together, so a hidden view neither takes layout space nor draws.
     */
    public void hidden() {
        setVisibility(View.GONE);
        setAlpha(0.0f);
    }

    public interface OnFloatClickListener {
        void onClick2();
    }
}
