/*
 * Card container for a two-column feed grid that shifts itself sideways after each layout: an item
 * placed near the left edge moves right by the larger offset, any other item by the smaller one,
 * and isLeft reads that shift back to tell which column the item sits in.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bradelor.shape.ShapeRelativeLayout;

import app.util.DensityUtils;

public class SeedingItemView extends ShapeRelativeLayout {
    private static final int LEFT_TRANS = DensityUtils.scaleInt(15);
    private static final int RIGHT_TRANS = DensityUtils.scaleInt(5);
    /**
     * Half the screen width after a scaled 40 margin; if scaleInt(40) gave 120 on a 1080-pixel
     * screen, WIDTH would be 480.
     */
    public static final int WIDTH = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(40)) / 2;
    public static final int WIDTH_NARROW = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(70)) / 2;

    public SeedingItemView(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isSupportTrans()) {
            if (left < LEFT_TRANS) {
                setTranslationX(LEFT_TRANS);
            } else {
                setTranslationX(RIGHT_TRANS);
            }
        }
    }

    public boolean isSupportTrans() {
        return true;
    }

    public boolean isLeft() {
        return Float.compare(getTranslationX(), LEFT_TRANS) == 0;
    }

    public SeedingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeedingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
