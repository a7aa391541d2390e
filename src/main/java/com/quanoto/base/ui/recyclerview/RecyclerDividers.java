/*
 * Reserves gap space around each child of a RecyclerView in getItemOffsets and paints that space
 * in onDraw. The offsets given to setOffsets decide each child's inset rectangle from its adapter
 * position. onDraw then fills the strips between each child's decorated bounds, which include
 * those insets, and the child's own edges. The orientation is fixed in the constructor, while
 * offsets and colour can change later and show up on the next layout or draw pass.
 */
package com.quanoto.base.ui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

/**
 * Spacing between the items of a linear list (orientation 0 horizontal, 1 vertical): the first
 * item gets firstOffset before it, every item itemOffset after it and the last one lastOffset
 * after it. The gaps are filled with dividerColor (white when 0).
 */
public class RecyclerDividers extends RecyclerView.ItemDecoration {
    /**
     * Only 0 selects the horizontal branches; any other orientation value, such as 1, takes the
     * vertical ones.
     */
    private static final int HORIZONTAL = 0;

    private final int orientation;
    private int firstOffset;
    private int itemOffset;
    private int lastOffset;
    private int dividerColor;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public RecyclerDividers(Context context, int orientation) {
        this.orientation = orientation;
    }

    /**
     * 10dp before the first item, between items and after the last one, on white.
     */
    public static RecyclerDividers createDivider(Context context, int orientation) {
        RecyclerDividers dividers = new RecyclerDividers(context, orientation);
        dividers.setOffsets(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
        dividers.setDividerColor(Color.WHITE);
        return dividers;
    }

    public static RecyclerDividers create(Context context, int orientation) {
        return createDivider(context, orientation);
    }

    public final void setOffsets(int firstOffset, int itemOffset, int lastOffset) {
        this.firstOffset = firstOffset;
        this.itemOffset = itemOffset;
        this.lastOffset = lastOffset;
    }

    public final void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed reports NO_POSITION (-1), so it matches neither the first
        // nor the last position and gets 0 before it and itemOffset after it.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int before = position == 0 ? firstOffset : 0;
        // The position >= 0 check matters when the adapter is empty: count - 1 is then -1 and
        // would otherwise match a -1 position. With 5 items, position 4 gets lastOffset after it
        // and position 0 gets firstOffset before and itemOffset after. A single item gets
        // firstOffset before it and lastOffset after it.
        int after = position >= 0 && position == count - 1 ? lastOffset : itemOffset;
        if (orientation == HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // A colour of 0, which is also the unset default, is painted as white.
        paint.setColor(dividerColor == 0 ? Color.WHITE : dividerColor);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds include the insets from getItemOffsets plus margins, so each rectangle
            // below covers exactly the before gap or the after gap of one child.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == HORIZONTAL) {
                canvas.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
                canvas.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            } else {
                canvas.drawRect(bounds.left, bounds.top, bounds.right, child.getTop(), paint);
                canvas.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
            }
        }
    }
}
