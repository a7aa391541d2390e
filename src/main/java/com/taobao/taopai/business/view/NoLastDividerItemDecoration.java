/*
 * Extends the support library's DividerItemDecoration so that, for the item at the adapter's last
 * position, no space is reserved and no divider is drawn. It keeps its own copies of the
 * orientation and drawable, updated through the overridden setters, because onDraw paints the
 * dividers itself instead of calling the parent's drawing.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list divider as {@link DividerItemDecoration} draws it, between the items only: none after the
 * last item.
 */
public class NoLastDividerItemDecoration extends DividerItemDecoration {

    /**
     * Reused for each child's decorated bounds, so onDraw allocates nothing per frame.
     */
    private final Rect bounds = new Rect();
    private int orientation;
    private Drawable divider;

    public NoLastDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        this.orientation = orientation;
        // Starts with the theme's listDivider drawable. If the theme has none, it is null and
        // onDraw draws nothing until setDrawable is called.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        this.orientation = orientation;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        super.setDrawable(drawable);
        divider = drawable;
    }

    private static boolean isLast(View child, RecyclerView parent, RecyclerView.State state) {
        // Last means the adapter position equals the state's item count minus one, e.g. position 9
        // of 10 items.
        return parent.getChildAdapterPosition(child) == state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            // An empty rect leaves no space after the last item.
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || parent.getLayoutManager() == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == VERTICAL) {
                // The divider's bottom edge sits at the bottom of the item's decorated bounds,
                // shifted by the child's translation so it follows animating items. It rises by
                // the drawable's intrinsic height and spans the width inside the padding.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                // The horizontal case mirrors this: the right edge follows the decorated bounds
                // plus the translation, and the divider is as wide as the drawable's intrinsic
                // width.
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
