/*
 * Each of the three tap targets is built in code as a fixed square box holding one centred dot
 * view, and the box's tag carries its index. A click reads that tag into mCheckedIndex, and
 * refresh() repaints every dot from that one field before the listener hears of it, so the white
 * dot and the reported index always match.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The mosaic brush sizes: three dots, small to large, one checked (white) at a time; a tap checks
 * one and tells the listener its index. The first is checked at first.
 */
public class MosaicSizeView extends LinearLayout implements View.OnClickListener {

    private static final int COUNT = 3;

    private OnCheckChangedListener mListener;
    private int mCheckedIndex = 0;

    public MosaicSizeView(Context context) {
        this(context, null);
    }

    public MosaicSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Every box is 36 dp square whatever its dot size, so the three targets are the same size
        // and evenly spaced.
        int cell = (int) (36 * density);
        for (int i = 0; i < COUNT; i++) {
            FrameLayout box = new FrameLayout(context);
            // Dots grow by 8 dp per index: 12, 20 and 28 dp, which at density 2 is 24, 40 and 56
            // px.
            int dot = (int) ((12 + 8 * i) * density);
            box.addView(new View(context), new FrameLayout.LayoutParams(dot, dot, Gravity.CENTER));
            // The tag is the only link from a clicked box back to its index; onClick casts it back
            // to Integer.
            box.setTag(i);
            box.setOnClickListener(this);
            addView(box, new LayoutParams(cell, cell));
        }
        // Paints the first dot white, since mCheckedIndex starts at 0.
        refresh();
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap on the dot already checked still sets it, repaints and tells the listener again.
        mCheckedIndex = (Integer) v.getTag();
        refresh();
        if (mListener != null) {
            mListener.onCheckChanged(mCheckedIndex);
        }
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets its own new drawable on every refresh, so no two views share one
            // background.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == mCheckedIndex ? Color.WHITE : Color.GRAY);
            ((FrameLayout) getChildAt(i)).getChildAt(0).setBackground(dot);
        }
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(int checkedIndex);
    }
}
