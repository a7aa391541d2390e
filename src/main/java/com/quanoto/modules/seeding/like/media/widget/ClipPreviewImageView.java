/*
 * Shows an image under a matrix so the user can pinch-zoom and drag it behind a crop area, then
 * cuts a square bitmap out of the drawn view. On the first global layout, initMatrix builds
 * mScaleMatrix: it scales the image to cover the padded area, centres it, and derives the zoom
 * limits from that scale. onTouch feeds every event to the ScaleGestureDetector, whose onScale
 * multiplies the matrix, and it translates the matrix itself once a move passes a small threshold.
 * On release it either animates back to the initial matrix when zoomed out below the starting
 * scale, or slides the image so it covers the border margins. mScaleMatrix is the shared state
 * that all of these steps change and apply through setImageMatrix, while an optional FrameOverlay
 * draws the border and sees each touch first.
 */
package com.quanoto.modules.seeding.like.media.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.overlay.FrameOverlay;

public class ClipPreviewImageView extends AppCompatImageView
        implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = ClipPreviewImageView.class.getSimpleName();
    /**
     * 最大放大倍数
     */
    public static float SCALE_MAX = 4.0f;
    /**
     * 缩小中间值
     */
    private static float SCALE_MID = 2.0f;
    /**
     * 初始缩放比例
     */
    private float initScale = 1.0f;
    /**
     * True until the first global layout applies a matrix, and set back to true by
     * setImageDrawable so the next layout applies the matrix again.
     */
    private boolean once = true;
    /**
     * 缩放的矩阵
     */
    private Matrix mScaleMatrix;
    /**
     * 用于存放矩阵的九个值
     */
    private final float[] matrixValues = new float[9];
    /**
     * 手势缩放处理
     */
    private ScaleGestureDetector mScaleGestureDetector = null;
    /**
     * 记录上一次手指的数量
     */
    private int lastPointerCount;
    /**
     * Average pointer position from the previous event; move deltas are measured from it.
     */
    private float mLastX;
    private float mLastY;

    /**
     * 是否可以拖动
     */
    private boolean isCanDrag;
    /**
     * 绘制裁剪边框
     */
    private FrameOverlay mBorderHelper;
    /**
     * Inset of the crop area from each side. It is used to fit the image in initMatrix and as the
     * crop offset in clip().
     */
    private int mHorizontalPadding;
    private int mVerticalPadding;
    private String mOrientation;
    private ImageTouchListener mImageTouchListener;

    public ClipPreviewImageView(Context context) {
        this(context, null);
    }

    public ClipPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView only honours setImageMatrix under the MATRIX scale type, so every pan and zoom
        // below depends on this.
        setScaleType(ImageView.ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        // The view handles its own touches, so pinch and drag work without the caller wiring a
        // listener.
        setOnTouchListener(this);
    }

    /**
     * 移动时，进行边界判断，主要判断宽或高大于屏幕的
     */
    private void checkBorder() {
        // The bounds come from the image's intrinsic size mapped through mScaleMatrix, in view
        // coordinates.
        RectF rect = getMatrixRectF();

        float deltaX = 0;
        float deltaY = 0;

        int width = getWidth();
        int height = getHeight();

        // 如果宽或高大于屏幕，则控制范围 ; 这里的0.01是因为精度丢失会产生问题，但是误差一般很小，所以我们直接加了一个0.01
        Log.e(TAG, "rect.width() =  " + rect.width() + " , width =" + width);
        Log.e(TAG, "rect.width() =  " + rect.width() + " , width - 2 * mHorizontalPadding =" + (width - mHorizontalPadding * 2));
        Log.e(TAG, "rect.height() =  " + rect.height() + " , height =" + height);
        Log.e(TAG, "rect.height() =  " + rect.height() + " , height - 2 * mVerticalPadding =" + (height - mVerticalPadding * 2));

        int marginX = 0;
        int marginY = 0;

        // Snapping uses the overlay's margins, not mHorizontalPadding and mVerticalPadding.
        // Without an overlay the margins are zero and the image is pulled back to the view's own
        // edges.
        if (mBorderHelper != null) {
            marginX = mBorderHelper.marginX;
            marginY = mBorderHelper.marginY;
        }

        // Example: width 1000, marginX 50 and rect.left 80 give deltaX = -30, so the left edge
        // slides back onto the margin. With rect.right 900 instead, deltaX = 950 - 900 = 50.
        if (rect.width() + 0.01 >= (width - 2 * marginX) || rect.left > marginX || rect.right < width - marginX) {
            if (rect.left > marginX) {
                deltaX = -rect.left + marginX;
            }
            if (rect.right < width - marginX) {
                deltaX = width - marginX - rect.right;
            }
        }
        if (rect.height() + 0.01 >= (height - 2 * marginY) || rect.top > marginY || rect.bottom < height - marginY) {
            if (rect.top > marginY) {
                deltaY = -rect.top + marginY;
            }
            if (rect.bottom < height - marginY) {
                deltaY = height - marginY - rect.bottom;
            }
        }

        // Float.compare avoids starting an animation, and its vibration, when no correction is
        // needed.
        if (Float.compare(deltaX, 0) != 0 || Float.compare(deltaY, 0) != 0) {
            showMoveBackAnimation(deltaX, deltaY);
        }
    }

    /**
     * 获得图片放大缩小以后的宽和高，以及左右上下的偏移量
     */
    private RectF getMatrixRectF() {
        Matrix matrix = mScaleMatrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        // Without a drawable the rect stays empty at 0,0, so callers see a zero-size image.
        if (null != d) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * 初始化Matrix
     */
    private Matrix initMatrix() {
        Drawable drawable = getDrawable();
        Matrix matrix = new Matrix();
        /**
         * 初始化图片
         */
        if (!TextUtils.isEmpty(mOrientation) && TextUtils.isDigitsOnly(mOrientation)) {
            try {
                Integer.parseInt(mOrientation);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // With no drawable, the identity matrix is returned and initScale and the zoom limits keep
        // their previous values.
        if (null == drawable) {
            return matrix;
        }
        // The translation centres the intrinsic image using integer division, which drops half a
        // pixel on odd differences. The scale is then applied around the view centre, so the image
        // stays centred.
        int width = getWidth();
        int height = getHeight();

        // 拿到图片的宽和高
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Every branch makes the scaled image cover the padded area. Example with a 1000x1000 view
        // and padding 100, so the area is 800x800: a 400x1600 image takes branch one with scale 2,
        // giving 800x3200. A 1600x400 image takes branch two with scale 2. A 1600x1200 image takes
        // the max of 0.5 and 0.667, giving 1067x800.
        float scale = 1.0f;

        /**
         * 触发条件：图片宽或者高大于屏幕，这里我们定义按图片的短边适应屏幕
         */
        if (dw < getWidth() - 2 * mHorizontalPadding && dh > (getHeight() - 2 * mVerticalPadding)) {
            // 根据图片的短边和屏幕的短边，计算图片缩放到屏幕的比例scale
            scale = (getWidth() * 1.0f - 2 * mHorizontalPadding) / dw;
        } else if (dh < getHeight() - 2 * mVerticalPadding && dw > (getWidth() - 2 * mHorizontalPadding)) {
            scale = (getHeight() * 1.0f - 2 * mVerticalPadding) / dh;
        } else {
            scale = Math.max(
                    (getWidth() * 1.0f - 2 * mHorizontalPadding) / dw, (getHeight() * 1.0f - 2 * mVerticalPadding) / dh);
        }

        // initScale is the zoom floor that onTouch checks on release; dropping below it triggers
        // the reset animation.
        initScale = scale;
        SCALE_MID = initScale * 2;
        SCALE_MAX = initScale * 4;
        /**
         * 平移，将将图片居中展示
         */
        matrix.postTranslate((width - dw) / 2, (height - dh) / 2);
        /**
         * 将图片放大到自适应宽或者高
         */
        matrix.postScale(initScale, initScale, getWidth() / 2, getHeight() / 2);

        Log.e("initMatrix", "width: " + width);
        Log.e("initMatrix", "height: " + height);
        Log.e("initMatrix", "initScale: " + initScale);
        return matrix;
    }

    private void showMoveBackAnimation(final float deltaX, final float deltaY) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(25);
        ValueAnimator va = new ValueAnimator();
        // The listener applies the share (currentValue - lastValue) / 100 of the delta on each
        // frame. With lastValue starting at 0, the steps add up to the whole delta once the value
        // reaches 100. Example: frames at 30 and 100 move 0.3 and then 0.7 of deltaX.
        va.setFloatValues(100);
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public float lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float currentValue = (Float) animation.getAnimatedValue();
                Float newValueX = (currentValue - lastValue) / 100 * deltaX;
                Float newValueY = (currentValue - lastValue) / 100 * deltaY;
                lastValue = currentValue;
                mScaleMatrix.postTranslate(newValueX, newValueY);
                setImageMatrix(mScaleMatrix);
            }
        });
        va.start();
    }

    private void showResetAnimation() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(25);
        // The target is rebuilt from the current view and drawable size, so the reset uses the
        // same fit as the first layout.
        final Matrix initialMatrix = initMatrix();
        final Matrix currentMatrix = mScaleMatrix;
        ValueAnimator va = new ValueAnimator();
        va.setFloatValues(100);
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float currentValue = (Float) animation.getAnimatedValue();
                float[] initialValue = new float[9];
                float[] currentValue2 = new float[9];
                float[] newValue = new float[9];
                initialMatrix.getValues(initialValue);
                currentMatrix.getValues(currentValue2);
                for (int i = 0; i < 9; i++) {
                    // Each of the nine matrix values is interpolated linearly from current to
                    // initial. currentMatrix is mScaleMatrix, which is not changed while this runs
                    // because each frame applies a fresh Matrix, so the start point stays fixed.
                    newValue[i] = currentValue2[i] - (-initialValue[i] + currentValue2[i]) * (currentValue / 100);
                }
                Matrix m = new Matrix();
                m.setValues(newValue);
                setImageMatrix(m);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // mScaleMatrix is replaced only here, so further gestures continue from the
                // initial matrix.
                mScaleMatrix = initialMatrix;
                setImageMatrix(mScaleMatrix);
            }
        });
        va.start();
    }

    /**
     * Requires a laid-out view, since Bitmap.createBitmap throws on a zero width or height. draw()
     * also runs onDraw, so an enabled border is painted into the result.
     */
    public Bitmap clip() {
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        draw(canvas);
        // The crop is a square whose side is the width minus both horizontal paddings, placed at
        // the padding offsets. Example: width 1080 and horizontal padding 40 give a 1000x1000 crop
        // at (40, mVerticalPadding). The vertical padding plus that side must fit within the
        // height, or createBitmap throws.
        bmp = Bitmap.createBitmap(bmp, mHorizontalPadding, mVerticalPadding, getWidth() - 2 * mHorizontalPadding,
                getWidth() - 2 * mHorizontalPadding);
        return bmp;
    }

    /**
     * Reads only the x scale, which equals the zoom because this class only scales uniformly and
     * translates. mScaleMatrix must already exist.
     */
    public final float getScale() {
        mScaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public void needDynamicBorder(boolean needClip) {
        if (needClip) {
            // The new overlay is not given the current paddings. Only the padding setters push
            // margins into an existing overlay, so call them after enabling the border.
            mBorderHelper = new FrameOverlay(this);
        } else {
            mBorderHelper = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBorderHelper != null) {
            mBorderHelper.draw(canvas);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (once) {
            // A matrix that already exists is reapplied as it is, so a new drawable keeps the old
            // pan and zoom. resetImg rebuilds the matrix for the new image.
            if (null == mScaleMatrix) {
                mScaleMatrix = initMatrix();
            }
            setImageMatrix(mScaleMatrix);
            /**
             * 只绘制第一次展示的图片
             */
            once = false;
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        if (getDrawable() == null) {
            return true;
        }

        /**
         * 缩放范围控制
         */
        if ((scale < SCALE_MAX && scaleFactor > 1.0f)
                || (scaleFactor <= 1.0f)) {
            /**
             * 最大值判断
             */
            if (scaleFactor * scale > SCALE_MAX) {
                // Example: SCALE_MAX 4, scale 3 and factor 1.5 would reach 4.5, so the factor
                // becomes 4/3 and lands exactly on 4.
                scaleFactor = SCALE_MAX / scale;
            }
            /**
             * 设置缩放比例
             */
            mScaleMatrix.postScale(scaleFactor, scaleFactor,
                    detector.getFocusX(), detector.getFocusY());
            setImageMatrix(mScaleMatrix);
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mBorderHelper != null) {
            // The overlay receives each event before any early return, including events this
            // method then ignores.
            mBorderHelper.onTouch(v, event);
        }
        int[] position = new int[2];
        v.getLocationOnScreen(position);
        // Touches are ignored while the view's top is above the screen, so the parent can keep
        // handling them.
        if (position[1] < 0) {
            return false;
        }
        /**
         * 当手指按下，不允许父类拦截touch事件
         */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        /**
         * matrix为空
         */
        if (null == mScaleMatrix) {
            // Covers a touch that arrives before the first global layout has built the matrix.
            mScaleMatrix = initMatrix();
            setImageMatrix(mScaleMatrix);
        }

        mScaleGestureDetector.onTouchEvent(event);

        float x = 0;
        float y = 0;
        // 拿到触摸点的个数
        final int pointCount = event.getPointerCount();
        // 得到多个触摸点的x与y均值
        for (int i = 0; i < pointCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // The average of all pointers is the drag anchor, so two-finger pans move by the midpoint.
        x = x / pointCount;
        y = y / pointCount;

        /**
         * 每当触摸点发生变化时，重置mLasX , mLastY
         */
        if (pointCount != lastPointerCount) {
            isCanDrag = false;
            mLastX = x;
            mLastY = y;
        }
        lastPointerCount = pointCount;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (!isCanDrag) {
                    isCanDrag = isCanDrag(dx, dy);
                }
                if (isCanDrag) {
                    if (getDrawable() != null) {
                        mScaleMatrix.postTranslate(dx, dy);
                        setImageMatrix(mScaleMatrix);
                    }
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 重新允许父类拦截，并清除焦点
                getParent().requestDisallowInterceptTouchEvent(false);
                // Zeroing the count makes the next gesture's first event reset the anchor.
                lastPointerCount = 0;

                // Zooming out below the initial fit restores the whole starting matrix. Otherwise
                // the image only slides back to the margins.
                if (getScale() < initScale) {
                    showResetAnimation();
                } else {
                    checkBorder();
                }

                setFocusableInTouchMode(false);
                clearFocus();
                break;
        }

        return true;
    }

    public void resetImg() {
        mScaleMatrix = initMatrix();
        setImageMatrix(mScaleMatrix);
        invalidate();
    }

    public void setHorizontalBorderPadding(int padding) {
        mHorizontalPadding = padding;
        if (mBorderHelper != null) {
            mBorderHelper.marginX = padding;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        once = true;
    }

    /**
     * The horizontal margin of the clip border (set by setHorizontalBorderPadding).
     */
    public int getHorizontalPadding() {
        // The overlay's margin wins when a border is enabled, because checkBorder snaps to the
        // overlay's values.
        return mBorderHelper != null ? mBorderHelper.marginX : mHorizontalPadding;
    }

    /**
     * The vertical margin of the clip border (set by setVerticalBorderPadding).
     */
    public int getVerticalPadding() {
        return mBorderHelper != null ? mBorderHelper.marginY : mVerticalPadding;
    }

    public void setVerticalBorderPadding(int padding) {
        mVerticalPadding = padding;
        if (mBorderHelper != null) {
            mBorderHelper.marginY = padding;
        }
    }

    /**
     * move事件拦截控制，判断是否要进入move事件
     */
    private boolean isCanDrag(float dx, float dy) {
        // Example: dx 6 and dy 8 give exactly 10, so dragging starts.
        return Math.sqrt((dx * dx) + (dy * dy)) >= 10;
    }

    public void showBoderOnce() {
        if (mBorderHelper != null) {
            mBorderHelper.flashFrame();
        }
    }

    public interface ImageTouchListener {
    }

    /**
     * Returns the live matrix, not a copy. Changing it changes what the next setImageMatrix call
     * shows.
     */
    public Matrix getScaleMatrix() {
        return mScaleMatrix;
    }

    public void setScaleMatrix(Matrix matrix) {
        // The matrix is only stored here. It becomes visible at the next gesture update, or at a
        // global layout while once is true.
        mScaleMatrix = matrix;
    }

    public boolean hasBorder() {
        return mBorderHelper != null;
    }

    public void setImageTouchListener(ImageTouchListener touchListener) {
    }

    public void setOrientation(String orientation) {
        mOrientation = orientation;
    }
}
