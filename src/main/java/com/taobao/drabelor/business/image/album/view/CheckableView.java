/*
 * A round check mark that implements Checkable. Unchecked, it draws a translucent filled circle
 * with a border plus a tick; checked, it draws a background drawable and then either a tick (type
 * 0) or a number (type 1). The constructor reads colors, border width, radius, type and text
 * styling from styled attributes, with defaults scaled by screen density. The view measures itself
 * square, 30dp by default. setNumber also checks the view, unchecking clears the number, and
 * toggle and setNumberWithAnimation play a scale "bubble".
 */
package com.taobao.drabelor.business.image.album.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.quanoto.R;

public class CheckableView extends View implements Checkable {

    private boolean mChecked;

    private boolean mEnabled = true;

    private Drawable mCheckedBgDrawable;

    private Drawable mCheckDrawable;

    private int mBorderColor = Color.WHITE;

    private int mCheckBackgroundColor = Color.parseColor("#ff5000");

    private int mUnCheckbgColor = Color.parseColor("#66000000");

    private float mBorderWidth;

    private int mRadius;

    /**
     * 0 draws a tick and 1 draws mNumber when checked; any other value draws only the checked
     * background.
     */
    private int mType;

    private int mTextSize;

    private int mTextColor;

    /**
     * -1 means no number, in which case a checked type-1 view shows only its background.
     */
    private int mNumber = -1;

    private Paint mCheckBgPaint;

    private Paint mDefaultBgPaint;

    private Paint mStrokePaint;

    private TextPaint mTextPaint;

    private float mDensity;

    private Rect mCheckRect;

    /**
     * Hides View.getDefaultSize and differs from it for AT_MOST, which returns the preferred size
     * instead of the spec size. For example, size 60 with AT_MOST 200 gives 60, and EXACTLY 200
     * gives 200.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
        case MeasureSpec.AT_MOST:
            result = size;
            break;
        case MeasureSpec.EXACTLY:
            result = specSize;
            break;
        }
        return result;
    }

    public CheckableView(Context context) {

        this(context, null);
    }

    public CheckableView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public CheckableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mDensity = context.getResources().getDisplayMetrics().density;

        // The index passed to each getter below is the position in this array. For example, 6 is
        // checkTextSize and 7 is unCheckBackgroundColor, so reordering the array changes what each
        // read returns.
        TypedArray array = context
            .obtainStyledAttributes(attrs,
                new int[] {R.attr.checkBackgroundColor, R.attr.checkBorderColor, R.attr.checkBorderWidth,
                    R.attr.checkRadius, R.attr.checkType, R.attr.checkTextColor, R.attr.checkTextSize,
                    R.attr.unCheckBackgroundColor});

        mBorderColor = array.getColor(1, Color.WHITE);

        // The default is 1.5dp, so at density 2 the border is 3px.
        mBorderWidth = array
            .getDimensionPixelOffset(2, (int) (1.5f * mDensity));

        // The radius defaults to 10dp, or 20px at density 2, giving a 40px circle.
        mRadius = array.getDimensionPixelOffset(3, (int) (10 * mDensity));

        mType = array.getInt(4, 0);

        mTextSize = array.getDimensionPixelSize(6, (int) (14 * mDensity));

        mTextColor = array.getColor(5, Color.WHITE);

        mCheckBackgroundColor = array.getColor(0, mCheckBackgroundColor);

        mUnCheckbgColor = array.getColor(7, mUnCheckbgColor);

        array.recycle();

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mStrokePaint.setStrokeWidth(mBorderWidth);
        mStrokePaint.setColor(mBorderColor);

        mDefaultBgPaint = new Paint();
        mDefaultBgPaint.setAntiAlias(true);
        mDefaultBgPaint.setDither(true);
        mDefaultBgPaint.setStyle(Paint.Style.FILL);
        mDefaultBgPaint.setColor(mUnCheckbgColor);

        mCheckBgPaint = new Paint();
        mCheckBgPaint.setAntiAlias(true);
        mCheckBgPaint.setStyle(Paint.Style.FILL);
        mCheckBgPaint.setColor(mCheckBackgroundColor);
        mCheckBgPaint.setDither(true);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        final Resources res = context.getResources();

        Drawable drawable = ResourcesCompat.getDrawable(res,R.mipmap.media_picker_gallery_checked_tick,context.getTheme());

        // The tick is tinted with the border color so it matches the ring in both states.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(mBorderColor));

        mCheckDrawable = drawable;

        Drawable checkedBgDrawable = ResourcesCompat.getDrawable(res, R.mipmap.media_picker_gallery_checked_bg, getContext().getTheme());

        mCheckedBgDrawable = checkedBgDrawable;
    }


    /**
     * A 16dp square centered on the view, computed from the width alone because onMeasure keeps
     * the view square. For example, width 60 at density 2 gives offset 30 - 16 = 14 and rect
     * (14,14,46,46). The rect is cached on the first call and is not recomputed if the width
     * changes later.
     */
    private Rect getTickRect() {

        if (mCheckRect == null) {

            int width = getWidth();

            int offset = (int) ((width / 2) - (16 * mDensity / 2.0f));
            mCheckRect = new Rect(offset, offset, width - offset, width - offset);
        }

        return mCheckRect;
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int centerX = getWidth() / 2;

        int centerY = getHeight() / 2;

        if (mChecked) {

            // The checked background fills a square of 2 * mRadius centered in the view.
            Rect rect = new Rect(centerX - mRadius, centerY - mRadius, centerX + mRadius,
                centerY + mRadius);

            mCheckedBgDrawable.setBounds(rect);
            mCheckedBgDrawable.draw(canvas);

            if (mType == 0) {

                mCheckDrawable.setBounds(getTickRect());

                mCheckDrawable.draw(canvas);
            } else if (mType == 1) {

                if (mNumber != -1) {

                    String number = String.valueOf(mNumber);

                    // Centered using the canvas size. The baseline is (height - descent - ascent)
                    // / 2, and since ascent is negative, height 60 with ascent -22 and descent 6
                    // gives (60 - 6 + 22) / 2 = 38.
                    canvas.drawText(number, (int) (canvas.getWidth() - mTextPaint.measureText(number)) / 2,
                        (int) (canvas.getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2,
                        mTextPaint);

                    canvas.save();
                }
            }

        } else {

            // Fill first, then the stroke at the same radius, so the border is drawn over the fill
            // edge.
            canvas.drawCircle(centerX, centerY, mRadius, mDefaultBgPaint);
            canvas.drawCircle(centerX, centerY, mRadius, mStrokePaint);

            // The tick is also drawn when unchecked, over the translucent circle.
            mCheckDrawable.setBounds(getTickRect());
            mCheckDrawable.draw(canvas);
        }

        // Disabled views are drawn at half opacity. The override of setEnabled does not call the
        // superclass, so only this alpha reflects the flag.
        this.setAlpha(mEnabled ? 1.0f : 0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int defaultSize = (int) (30 * mDensity);

        int width = getDefaultSize(defaultSize, widthMeasureSpec);

        int height = getDefaultSize(defaultSize, heightMeasureSpec);

        // The larger side is used for both, so EXACTLY 40 by AT_MOST with a 60px default measures
        // as 60 by 60.
        int value = Math.max(width, height);

        setMeasuredDimension(value, value);
    }

    @Override
    public void setChecked(boolean checked) {

        // Redraws only on an actual change. Clearing the number needs no redraw of its own,
        // because the unchecked drawing ignores it.
        if (mChecked != checked) {

            mChecked = checked;

            invalidate();
        }

        if (!checked) {
            mNumber = -1;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

        if (mEnabled != enabled) {

            mEnabled = enabled;

            invalidate();
        }
    }

    public void setNumber(int number) {

        // Passing the number already held changes nothing, not even the checked state. After
        // setChecked(false) resets the number to -1, setNumber(3) takes effect again.
        if (mNumber != number) {

            mChecked = true;

            mNumber = number;

            invalidate();
        }
    }

    public void setNumberWithAnimation(int number) {

        setNumber(number);

        triggerBubbleAnimation();
    }

    public void setType(int type) {

        mType = type;

        invalidate();
    }

    public int getType() {

        return mType;
    }

    public void toggle() {

        setChecked(!mChecked);

        // The bubble plays only when the toggle ends in the checked state.
        if (mChecked) {

            triggerBubbleAnimation();
        }
    }

    @Override
    public boolean isChecked() {

        return mChecked;
    }

    public void triggerBubbleAnimation() {

        // Over 250 ms the scale grows from 0.5 to 1.3 and settles back at 1.0, so the view ends at
        // its normal size.
        float[] values = new float[] {
            0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f
        };

        Animator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", values);

        Animator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", values);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);

        animatorSet.setDuration(250);

        animatorSet.start();
    }
}
