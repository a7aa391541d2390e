/*
 * Paints a layered rounded-rectangle shadow. The constructor turns styled attributes into a stroke
 * width and a list of colors with rising alpha. onDraw strokes one rounded rectangle per color,
 * each inset one stroke width further, with the faintest at the edge. Children are drawn after
 * onDraw, so they cover the shadow.
 */
package com.quanoto.modules.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quanoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的阴影，继承自FrameLayout
 */

public class ShadowView extends FrameLayout {

  private int mShadowColor;
  private int mShadowWidth;
  private float mMaxAlpha;
  private int mRadius;
  private int mDegree;
  private boolean mBorder;
  private int mShadowType;

  private Paint mPaint;
  private int mStokeWidth;
  private List<Integer> mDrawColors;
  private RectF mStrokeRectF;

  public ShadowView(Context context) {
    this(context, null);
  }

  public ShadowView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShadowView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // FrameLayout skips onDraw by default; without this the shadow is never painted.
    setWillNotDraw(false);

    // Attributes are read by index 0 to 6, so this order must follow the ShadowView styleable
    // array.
    TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowView, defStyle, 0);
    mShadowColor = array.getColor(1, 0xdfdfdf);
    mShadowWidth = (int) array.getDimension(4, 15);
    mMaxAlpha = array.getFloat(3, 0.3f);
    mRadius = (int) array.getDimension(5, 15);
    mDegree = array.getInteger(2, 9);
    mBorder = array.getBoolean(0, false);
    mShadowType = array.getInt(6, 0x0f);
    array.recycle();

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    if (mDegree <= 0) {
      mDegree = 1;
    }
    // Ceiling of shadow width over degree: the defaults 15 and 9 give 1 + 1 = 2.
    mStokeWidth = mShadowWidth / mDegree + (mShadowWidth % mDegree == 0 ? 0 : 1);
    mPaint.setStrokeWidth(mStokeWidth);
    mPaint.setStyle(Paint.Style.STROKE);

    mDrawColors = new ArrayList<>();
    // With the defaults, round(0.3 * 255 / 9) = 9, so rings 1 to 8 get alpha 9, 18, up to 72 over
    // the shadow's RGB.
    int alphaDegree = Math.round(mMaxAlpha * 255 / mDegree);
    for (int i = 1; i < mDegree; ++i) {
      mDrawColors.add(mShadowColor & 0x00FFFFFF | ((alphaDegree * i) << 24));
    }
    // The border adds the untouched shadow color as the innermost ring, growing the list from
    // mDegree - 1 to mDegree entries.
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
    if (width <= 0 || height <= 0) {
      return;
    }

    for (int i = 0; i < mDegree && i < mDrawColors.size(); ++i) {
      mPaint.setColor(mDrawColors.get(i));
      int offsetWidth = i * mStokeWidth;
      // Rings that would collapse on a small view are skipped. Sides not set in mShadowType stay
      // at the view edge for every ring.
      if (width <= 2 * offsetWidth || height <= 2 * offsetWidth) {
        continue;
      }
      // mShadowType 各位：1 内缩左边、2 内缩上边、4 内缩右边、8 内缩下边
      mStrokeRectF.left = ((mShadowType & 1) > 0) ? offsetWidth : 0;
      mStrokeRectF.top = ((mShadowType & 2) > 0) ? offsetWidth : 0;
      mStrokeRectF.right = ((mShadowType & 4) > 0) ? width - offsetWidth : width;
      mStrokeRectF.bottom = ((mShadowType & 8) > 0) ? height - offsetWidth : height;
      canvas.drawRoundRect(mStrokeRectF, mRadius, mRadius, mPaint);
    }
  }

}
