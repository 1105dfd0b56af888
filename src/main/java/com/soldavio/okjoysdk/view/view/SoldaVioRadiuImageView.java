/*
 * Image view that clips its drawing to a rectangle whose four corners can each have their own
 * radius. The radii come from custom attributes in dp and are converted to pixels in init. Any
 * corner left at the default falls back to the shared joy_radius. onLayout records the view's size
 * into width and height, which onDraw uses to build the clip path, so no clipping happens before
 * the first layout.
 */
package com.soldavio.okjoysdk.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.util.DensityUtil;

public class SoldaVioRadiuImageView extends AppCompatImageView {
    /**
     * Corner radii in pixels once init has finished.
     */
    public int leftTopRadius;
    public int rightTopRadius;
    public int rightBottomRadius;
    public int leftBottomRadius;

    public int radius;

    /**
     * Used both as the default when an attribute is absent and as the marker that a corner should
     * take radius.
     */
    public int defaultRadius = 0;

    /**
     * Copied from getWidth() and getHeight() in onLayout, and 0 until then.
     */
    public float width;
    public float height;

    public SoldaVioRadiuImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public SoldaVioRadiuImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public SoldaVioRadiuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Canvas.clipPath is not supported with hardware acceleration before API 18, so software
        // rendering is forced on those versions.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.radius = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_radius", Integer.class, defaultRadius);
        this.leftTopRadius = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_left_top_radius", Integer.class, defaultRadius);
        this.rightTopRadius = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_right_top_radius", Integer.class, defaultRadius);
        this.rightBottomRadius = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_right_bottom_radius", Integer.class, defaultRadius);
        this.leftBottomRadius = SoldaVioResourcesUtil.getAttr(context, attrs, "joy_left_bottom_radius", Integer.class, defaultRadius);

        // Attribute values are treated as dp; from here on every radius is in pixels.
        this.radius = DensityUtil.dp2px(context, this.radius);
        this.leftTopRadius = DensityUtil.dp2px(context, this.leftTopRadius);
        this.rightTopRadius = DensityUtil.dp2px(context, this.rightTopRadius);
        this.rightBottomRadius = DensityUtil.dp2px(context, this.rightBottomRadius);
        this.leftBottomRadius = DensityUtil.dp2px(context, this.leftBottomRadius);
        Log.i("SoldaVioRadiuImageView", "radius == " + radius);
        Log.i("SoldaVioRadiuImageView", "leftTopRadius == " + leftTopRadius);
        Log.i("SoldaVioRadiuImageView", "rightTopRadius == " + rightTopRadius);
        Log.i("SoldaVioRadiuImageView", "rightBottomRadius == " + rightBottomRadius);
        Log.i("SoldaVioRadiuImageView", "leftBottomRadius == " + leftBottomRadius);

        // Example: joy_radius 8 and joy_left_top_radius 4 leave the top-left corner at 4 dp in
        // pixels and the other three at 8 dp. A corner explicitly set to 0 is also replaced by
        // radius.
        if(this.defaultRadius == this.leftTopRadius) {
            this.leftTopRadius = radius;
        }

        if(this.defaultRadius == this.rightTopRadius) {
            this.rightTopRadius = radius;
        }

        if(this.defaultRadius == this.rightBottomRadius) {
            this.rightBottomRadius = radius;
        }

        if(this.defaultRadius == this.leftBottomRadius) {
            this.leftBottomRadius = radius;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping happens only when the larger left corner plus the larger right corner fit
        // across the width, and the larger top plus the larger bottom fit down the height. For
        // example, 100×60 px with every corner at 10 gives 20 and 20, so the view is clipped.
        int topWidth = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int rightHeight = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        if (width >= topWidth && height > rightHeight) {
            Path path = new Path();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            // Each corner is a quadratic curve whose control point is the rectangle's corner,
            // which approximates a quarter circle.
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            // The clip is set before super.onDraw so the image is drawn only inside the path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These sizes are used by the next onDraw.
        width = getWidth();
        height = getHeight();
    }
}
