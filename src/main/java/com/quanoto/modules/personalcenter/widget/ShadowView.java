/*
 * Draws a fading shadow as stacked rounded-rectangle strokes inside a FrameLayout's own bounds.
 * The constructor reads styled attributes and derives a per-layer stroke width and a list of
 * colors whose alpha rises layer by layer. onDraw walks that list from the outer edge inward,
 * insetting each stroke by its index times the stroke width. It insets only the edges whose bits
 * are set in mShadowType.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ShadowView extends FrameLayout {
    /**
     * 阴影颜色
     */
    private int mShadowColor;
    /**
     * 阴影宽度
     */
    private int mShadowWidth;
    private Paint mPaint;
    /**
     * 圆角半径
     */
    private int mRadius;
    /**
     * 阴影渐变的层数
     */
    private int mDegree;
    private int mStokeWidth;
    private List<Integer> mDrawColors;
    /**
     * 是否绘制四周的边
     */
    private boolean mBorder;
    /**
     * 阴影的最大alpha值
     */
    private float mMaxAlpha;
    private RectF mStrokeRectF;
    /**
     * 阴影的类型，目前支持左、上、右、下四个边的阴影
     */
    private int mShadowType;

    static {
        ReportUtil.addClassCallTime(1982904173);
    }

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this the shadow is never painted.
        setWillNotDraw(false);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                new int[]{2130969846, 2130969847, 2130969848, 2130969849, 2130969850,
                        2130969851, 2130969852},
                defStyleAttr,
                0);

        mShadowColor = a.getColor(1, 14671839);
        mShadowWidth = (int) a.getDimension(4, 15f);
        mMaxAlpha = a.getFloat(3, 0.3f);
        mRadius = (int) a.getDimension(5, 15f);
        mDegree = a.getInteger(2, 9);
        mBorder = a.getBoolean(0, false);
        mShadowType = a.getInt(6, 15);
        a.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Keeps the divisions below from dividing by zero.
        if (mDegree <= 0) {
            mDegree = 1;
        }
        // Ceiling division so the layers together span at least the shadow width: with defaults 15
        // and 9, 15/9 is 1 with remainder 6, giving 2.
        mStokeWidth = mShadowWidth / mDegree + ((mShadowWidth % mDegree) == 0 ? 0 : 1);
        mPaint.setStrokeWidth(mStokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mDrawColors = new ArrayList<Integer>();
        // Alpha step per layer: with defaults, 255 * 0.3 / 9 is 8.5, which rounds to 9.
        int alpha = Math.round(255f * mMaxAlpha / mDegree);
        // Builds mDegree - 1 colors, layer i taking alpha step*i in the top byte over the shadow's
        // RGB; with defaults the alphas run 9, 18, up to 72 across 8 colors.
        for (int i = 1; i < mDegree; i++) {
            mDrawColors.add(alpha * i << 24 | (mShadowColor & 0x00ffffff));
        }
        // Adds the full shadow color as the innermost layer, bringing the list to mDegree entries;
        // without a border it has one fewer.
        if (mBorder) {
            mDrawColors.add(mShadowColor);
        }
        mStrokeRectF = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing to draw before layout gives the view a size.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Both bounds are needed because the list holds mDegree - 1 or mDegree colors.
        for (int i = 0; i < mDegree && i < mDrawColors.size(); i++) {
            mPaint.setColor(mDrawColors.get(i));
            int offset = i * mStokeWidth;
            // Skips layers whose inset would make the rectangle empty or inverted in a small view.
            if (width > offset * 2 && height > offset * 2) {
                // 位标志：1=左，2=上，4=右，8=下
                mStrokeRectF.left = (mShadowType & 1) > 0 ? offset : 0;
                mStrokeRectF.top = (mShadowType & 2) > 0 ? offset : 0;
                mStrokeRectF.right = (mShadowType & 4) > 0 ? width - offset : width;
                mStrokeRectF.bottom = (mShadowType & 8) > 0 ? height - offset : height;
                canvas.drawRoundRect(mStrokeRectF, mRadius, mRadius, mPaint);
            }
        }
    }
}
