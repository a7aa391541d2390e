/*
 * Builds one clickable swatch per COLORS entry and stores each swatch's palette index as its view
 * tag. A click records that index, redraws every swatch and reports the colour. refresh derives
 * all backgrounds from mCheckedIndex alone, so that index is the only selection state.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The graffiti colour row: one round swatch a colour; a tap checks it (a white ring) and tells the
 * listener its colour. None is checked at first.
 */
public class ColorSelectorView extends LinearLayout implements View.OnClickListener {

    /** The palette, left to right. */
    public static final int[] COLORS = {
            Color.WHITE, Color.BLACK, 0xFFFF3B30, 0xFFFF9500, 0xFFFFCC00, 0xFF4CD964, 0xFF007AFF, 0xFF5856D6};

    private OnColorCheckedListener mListener;
    /**
     * -1 matches no swatch, so all start with the thin grey ring.
     */
    private int mCheckedIndex = -1;

    public ColorSelectorView(Context context) {
        this(context, null);
    }

    public ColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        // At density 2: swatches of 56 px with 18 px margins on each side.
        int gap = size / 3;
        for (int i = 0; i < COLORS.length; i++) {
            View swatch = new View(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(gap, 0, gap, 0);
            // refresh indexes COLORS by child position, so the children must stay these swatches
            // in palette order.
            swatch.setTag(i);
            swatch.setOnClickListener(this);
            addView(swatch, lp);
        }
        refresh();
    }

    public void setOnColorCheckedListener(OnColorCheckedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicking the checked swatch reports its colour again.
        mCheckedIndex = (Integer) v.getTag();
        refresh();
        if (mListener != null) {
            mListener.onColorChecked(COLORS[mCheckedIndex]);
        }
    }

    private void refresh() {
        int ring = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(COLORS[i]);
            // The checked swatch gets a white ring twice as wide (4dp against 2dp grey).
            dot.setStroke(i == mCheckedIndex ? ring * 2 : ring, i == mCheckedIndex ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackground(dot);
        }
    }

    public interface OnColorCheckedListener {
        void onColorChecked(int color);
    }
}
