/*
 * Builds a GradientDrawable from styled XML attributes, covering corners, stroke, solid fill and
 * an optional gradient. fromAttributes chooses per-corner radii, one uniform radius or a circle
 * flag, then applies stroke, fill and a two- or three-color gradient. The circle flag takes effect
 * later, in onBoundsChange, which recomputes the radius from the current bounds. The setters and
 * onStateChange share the color-list and dash fields, so a state change can re-resolve colors from
 * the lists held there.
 */
package com.bradelor.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.quanoto.R;

public class ShapeDrawable2 extends GradientDrawable {

  //--------- StateList -----------/
  public ColorStateList solidColor;

  // border
  public ColorStateList strokeColor;
  /**
   * Sizes are in pixels. A dashed stroke is drawn only when both dashWidth and dashGap are above
   * zero.
   */
  public int strokeWidth = 0;
  public int dashWidth = 0;
  public int dashGap = 0;

  /**
   * When true, onBoundsChange sets the radius to half the shorter side. fromAttributes reads this
   * flag only when no corner radius is given.
   */
  public boolean circle;

  // Set by callers that want plain (non-smoothed) corner drawing; GradientDrawable draws the same either way.
  public boolean smoothDrawEnabled = true;

  /**
   * Every value comes from one TypedArray, so each index below is a position in the array passed
   * here, not an attribute id. The array is recycled before returning and must not be used after
   * that.
   */
  public static ShapeDrawable2 fromAttributes(Context context, AttributeSet attrs, int defStyle) {
    final ShapeDrawable2 gd = new ShapeDrawable2();
    final TypedArray a = context.obtainStyledAttributes(attrs,
        new int[]{R.attr.in, R.attr.io, R.attr.ip, R.attr.iq, R.attr.ir, R.attr.r0, R.attr.r1, R.attr.r2,
            R.attr.r3, R.attr.r4, R.attr.r5, R.attr.r6, R.attr.r7, R.attr.r8, R.attr.t8, R.attr.t9, R.attr.t_,
            R.attr.tf, R.attr.tm, R.attr.zv, R.attr.zw, R.attr.zx, R.attr.zy, R.attr.zz, R.attr.a00, R.attr.a01,
            R.attr.a02, R.attr.a03, R.attr.a04, R.attr.a05, R.attr.a_d, R.attr.a_e, R.attr.a_f, R.attr.aar,
            R.attr.ae1, R.attr.ae2, R.attr.ae3, R.attr.ae4}, defStyle, 0);

    // indices below refer to positions in the attribute array above
    final int cornerRadius = a.getDimensionPixelSize(2, 0);
    final int cornerRadiusTopLeft = a.getDimensionPixelSize(3, 0);
    final int cornerRadiusTopRight = a.getDimensionPixelSize(4, 0);
    final int cornerRadiusBottomLeft = a.getDimensionPixelSize(0, 0);
    final int cornerRadiusBottomRight = a.getDimensionPixelSize(1, 0);

    // Any per-corner radius wins over the uniform one.
    if (cornerRadiusTopLeft > 0 || cornerRadiusTopRight > 0 || cornerRadiusBottomLeft > 0
        || cornerRadiusBottomRight > 0) {
      // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
      // bottom-left. A top-left of 8 with the other corners at 0 gives [8, 8, 0, 0, 0, 0, 0, 0].
      float[] radius = new float[8];
      radius[0] = radius[1] = cornerRadiusTopLeft;
      radius[2] = radius[3] = cornerRadiusTopRight;
      radius[4] = radius[5] = cornerRadiusBottomRight;
      radius[6] = radius[7] = cornerRadiusBottomLeft;
      gd.setCornerRadii(radius);
    } else if (cornerRadius > 0) {
      gd.setCornerRadius(cornerRadius);
    }else{
      gd.circle = a.getBoolean(18, false);
    }

    if (a.hasValue(34)) {
      ColorStateList strokeColors = a.getColorStateList(34);
      int w = a.getDimensionPixelSize(37, 0);
      int dw = a.getDimensionPixelSize(36, 0);
      int dg = a.getDimensionPixelSize(35, 0);
      gd.setStrokeStyle(w, strokeColors, dw, dg);
    }
    if (a.hasValue(33)) {
      ColorStateList solidColor = a.getColorStateList(33);
      gd.setSolidColor(solidColor);
    }

    // A color of 0 counts as unset, so a gradient is built only when the start or the end color is
    // non-zero.
    final int startColor = a.getColor(11, 0);
    final int endColor = a.getColor(9, 0);
    if (startColor != 0 || endColor != 0) {
      final int gradientType = a.getInt(12, LINEAR_GRADIENT);
      final float centerX = readFloatOrFraction(a, 7, 0.5f);
      final float centerY = readFloatOrFraction(a, 8, 0.5f);
      // The angle is truncated to an int, so 44.9 becomes 44, which angleToOrientation then rounds
      // to 45.
      final int angle = (int) a.getFloat(5, 0f);
      // hasValue is checked on its own because getColor returns 0 both for a missing center color
      // and for a transparent one.
      final boolean hasCenterColor = a.hasValue(6);
      final int centerColor = a.getColor(6, 0);
      gd.setGradientType(gradientType);
      gd.setGradientCenter(centerX, centerY);
      if (hasCenterColor) {
        gd.setColors(new int[]{startColor, centerColor, endColor});
      } else {
        gd.setColors(new int[]{startColor, endColor});
      }
      if (gradientType == LINEAR_GRADIENT) {
        gd.setOrientation(angleToOrientation(angle));
      } else if (gradientType == RADIAL_GRADIENT) {
        gd.setGradientRadius(a.getDimensionPixelSize(10, 0));
      }
      gd.setUseLevel(a.getBoolean(13, false));
    }
    a.recycle();
    return gd;
  }

  /**
   * Returns defaultValue when the index holds no value. A fraction such as 50% is resolved against
   * a base of 1 and gives 0.5; any other type is read as a raw float.
   */
  public static float readFloatOrFraction(TypedArray a, int index, float defaultValue) {
    float value = defaultValue;
    TypedValue tv = a.peekValue(index);
    if (tv != null) {
      final boolean isFraction = tv.type == TypedValue.TYPE_FRACTION;
      value = isFraction ? tv.getFraction(1.0f, 1.0f) : tv.getFloat();
    }
    return value;
  }

  public static Orientation angleToOrientation(int a) {
    // Snaps the angle to a multiple of 45, rounding remainders of 22 or less down and 23 or more
    // up. For example, 30 becomes 45, 100 becomes 90, and 350 becomes 360, which wraps to 0.
    a = a % 360;
    a = a % 45 == 0 ? a : (a % 45 <= 22 ? a - a % 45 : a + (45 - a % 45));
    a = a % 360;
    // A negative angle stays negative after the remainder. Neither a negative result nor 315 has a
    // case, so both fall to TL_BR.
    switch (a) {
      case 0:
        return Orientation.LEFT_RIGHT;
      case 45:
        return Orientation.BL_TR;
      case 90:
        return Orientation.BOTTOM_TOP;
      case 135:
        return Orientation.BR_TL;
      case 180:
        return Orientation.RIGHT_LEFT;
      case 225:
        return Orientation.TR_BL;
      case 270:
        return Orientation.TOP_BOTTOM;
      default:
        return Orientation.TL_BR;
    }
  }

  /**
   * update solid color
   *
   * @param solidColor
   */
  public void setSolidColor(ColorStateList solidColor) {
    // shouldApplyDirectly returns true, so the color list goes straight to GradientDrawable.
    if (shouldApplyDirectly()) {
      super.setColor(solidColor);
    } else {
      this.solidColor = solidColor;
      setColor(solidColor != null ? solidColor.getColorForState(getState(), 0) : 0);
    }
  }

  public void setStrokeStyle(int strokeWidth, ColorStateList strokeColors, int dashWidth, int dashGap) {
    // Dashes are used only when both dash sizes are positive; otherwise the stroke is solid.
    if (shouldApplyDirectly()) {
      if (dashWidth > 0 && dashGap > 0) {
        setStroke(strokeWidth, strokeColors, dashWidth, dashGap);
      } else {
        setStroke(strokeWidth, strokeColors);
      }
    } else {
      this.strokeWidth = strokeWidth;
      this.strokeColor = strokeColors;
      this.dashWidth = dashWidth;
      this.dashGap = dashGap;
      int color = strokeColors != null ? strokeColors.getColorForState(getState(), 0) : 0;
      if (dashWidth > 0 && dashGap > 0) {
        setStroke(strokeWidth, color, dashWidth, dashGap);
      } else {
        setStroke(strokeWidth, color);
      }
    }
  }

  /**
   * Reports stateful when a held color list varies with state, so that state changes keep reaching
   * onStateChange.
   */
  @Override
  public boolean isStateful() {
    return (solidColor != null && solidColor.isStateful())
        || (strokeColor != null && strokeColor.isStateful())
        || super.isStateful();
  }

  /**
   * Integer division halves the shorter side, so bounds of 100 by 61 give a radius of 30.
   */
  @Override
  public void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    if(circle){
      setCornerRadius(Math.min(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bounds), com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(bounds))/2);
    }
  }

  /**
   * Fill and stroke are re-resolved from the held lists, using 0 for states a list doesn't match.
   * The method returns true whenever a list is held, so the drawable is redrawn.
   */
  @Override
  public boolean onStateChange(int[] stateSet) {
    boolean changed = super.onStateChange(stateSet);
    if (solidColor != null) {
      int color = solidColor.getColorForState(stateSet, 0);
      setColor(color);
      changed = true;
    }
    if (strokeColor != null) {
      int color = strokeColor.getColorForState(stateSet, 0);
      if (dashWidth > 0 && dashGap > 0) {
        setStroke(strokeWidth, color, dashWidth, dashGap);
      } else {
        setStroke(strokeWidth, color);
      }
      changed = true;
    }
    return changed;
  }

  public final boolean shouldApplyDirectly() {
    return true;
  }
}
