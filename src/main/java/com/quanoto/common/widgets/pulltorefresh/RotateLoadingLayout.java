/*
 * Turns the pull-to-refresh header icon. During a pull, onPullImpl rotates the image through its
 * matrix by an angle taken from the pull scale, pivoting on the drawable centre recorded by
 * onLoadingDrawableSet. While refreshing, a repeating spin animation runs. Reset stops the
 * animation and clears the matrix, so the icon is upright again.
 */
package com.quanoto.common.widgets.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.quanoto.R;

public class RotateLoadingLayout extends LoadingLayout {

    /**
     * flipStyle
     * true 下拉时图标按下拉比例旋转
     * false 下拉过半后图标才开始旋转，最多旋转180度
     */
    private final boolean flipStyle;

    private final Matrix matrix;
    private final Animation rotateAnimation;

    private float pivotX;
    private float pivotY;

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                               PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        super(context, mode, orientation, attrs);
        // Index 15 of the passed attributes selects the flip style, defaulting to true when
        // absent.
        flipStyle = attrs.getBoolean(15, true);
        // The MATRIX scale type is needed for the rotation matrix set on the image to take effect.
        headerImage.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        headerImage.setImageMatrix(matrix);
        // Two full turns around the view centre every 1200 ms, restarting from 0 until resetImpl
        // clears it.
        rotateAnimation = new RotateAnimation(0, 720,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(animationInterpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    protected void pullToRefreshImpl() {
    }

    @Override
    protected void refreshingImpl() {
        headerImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void resetImpl() {
        headerImage.clearAnimation();
        resetMatrix();
    }

    /**
     * The null check matters only if this runs before the constructor has assigned matrix.
     */
    private void resetMatrix() {
        if( matrix != null) {
        	matrix.reset();
        	headerImage.setImageMatrix(matrix);
        }
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // With flip style, scale 0.5 gives 45°. Without it, 0.5 gives 0°, 0.75 gives 90°, and 1.0
        // or more stays at 180°.
        float angle;
        if (flipStyle) {
            angle = scaleOfLayout * 90f;
        } else {
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }
        matrix.setRotate(angle, pivotX, pivotY);
        headerImage.setImageMatrix(matrix);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.loading_red;
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // The pivot is in drawable pixels: a drawable 25 pixels wide gives 12.5, which rounds
            // to 13.
            pivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
            pivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

}
