/*
 * Adds spacing and dividers between the items of a RecyclerView laid out in one row or column. By
 * default it takes the theme's list divider drawable, reserves its intrinsic size below or to the
 * right of every item, and paints it there in onDraw. After useColorDivider, the spacing comes
 * from three offsets chosen by adapter position, and onDraw paints a ColorDrawable over each
 * item's bottom or right decoration. The orientation is fixed at construction and picks both the
 * offset side and the drawing path.
 */
package com.quanoto.base.ui.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.quanoto.R;
import app.util.DensityUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Theme divider read by the constructor; when null, getItemOffsets and onDraw both switch to
     * the color-and-offsets mode.
     */
    private Drawable divider;
    /**
     * Zero counts as unset and is drawn as white.
     */
    private int dividerColor;

    /**
     * Pixel gaps used only when divider is null: firstItemOffset before position 0, lastItemOffset
     * after the last position, itemOffset after every other item, position 0 included.
     */
    private int firstItemOffset;
    private int itemOffset;
    private int lastItemOffset;

    static {
        ReportUtil.addClassCallTime(-1713064136);
    }

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private int mOrientation;

    /**
     * Reused for each child's decorated bounds, so drawing allocates no Rect per item.
     */
    private final Rect mBounds = new Rect();

    /**
     * Drops the theme divider so the color divider and the item offsets are used.
     */
    public final void useColorDivider() {
        this.divider = null;
    }

    public final void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public final void setOffsets(int firstItemOffset, int itemOffset, int lastItemOffset) {
        this.firstItemOffset = firstItemOffset;
        this.itemOffset = itemOffset;
        this.lastItemOffset = lastItemOffset;
    }

    public LinearDividerItemDecoration(Context context, int orientation) {
        // Reads the theme's listDivider, which is null when the theme defines none; that case then
        // behaves as if useColorDivider had been called.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();

        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }

        Drawable divider;
        if (this.divider != null) {
            divider = this.divider;
        } else {
            // A ColorDrawable has no intrinsic size (-1), so the draw methods size it from the
            // decoration that getItemOffsets reserved.
            divider = new ColorDrawable(dividerColor == 0 ? Color.WHITE : dividerColor);
        }

        if (mOrientation == VERTICAL) {
            drawVertical(c, parent, divider);
        } else {
            drawHorizontal(c, parent, divider);
        }
    }

    @SuppressLint("NewApi")
    private void drawVertical(Canvas canvas, RecyclerView parent, Drawable divider) {
        canvas.save();
        final int left;
        final int right;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding the translation keeps the divider attached to items that are moving in
            // animations.
            final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // Example: with the color divider and itemOffset 10px, the intrinsic height is -1, so
            // height is the 10px bottom decoration and the divider fills bottom-10 to bottom.
            final int height = divider.getIntrinsicHeight() >= 0 ? divider.getIntrinsicHeight()
                    : parent.getLayoutManager().getBottomDecorationHeight(child);
            final int top = bottom - height;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        // Undoes the clip so that later drawing on the canvas is not confined to it.
        canvas.restore();
    }

    @SuppressLint("NewApi")
    private void drawHorizontal(Canvas canvas, RecyclerView parent, Drawable divider) {
        canvas.save();
        final int top;
        final int bottom;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            final int right = mBounds.right + Math.round(ViewCompat.getTranslationX(child));
            // Same fallback as drawVertical, using the right decoration width instead.
            final int width = divider.getIntrinsicWidth() >= 0 ? divider.getIntrinsicWidth()
                    : parent.getLayoutManager().getRightDecorationWidth(child);
            final int left = right - width;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider != null) {
            if (mOrientation == VERTICAL) {
                // Theme mode reserves only the divider's thickness after each item, whatever its
                // position.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
            return;
        }

        // A view with no adapter position gets -1; with an empty adapter len-1 is also -1, so it
        // takes the last-item branch, otherwise the middle one.
        int position = parent.getChildAdapterPosition(view);
        int len = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();

        if (mOrientation == VERTICAL) {
            // Checked before the last position, so a single-item list gets firstItemOffset and
            // itemOffset, never lastItemOffset.
            if (position == 0) {
                outRect.set(0, firstItemOffset, 0, itemOffset);
            } else if (position == len - 1) {
                outRect.set(0, 0, 0, lastItemOffset);
            } else {
                outRect.set(0, 0, 0, itemOffset);
            }
        } else {
            if (position == 0) {
                outRect.set(firstItemOffset, 0, itemOffset, 0);
            } else if (position == len - 1) {
                outRect.set(0, 0, lastItemOffset, 0);
            } else {
                outRect.set(0, 0, itemOffset, 0);
            }
        }
    }

    public static LinearDividerItemDecoration createDefault(Context context, int orientation) {
        LinearDividerItemDecoration dialogDivider = new LinearDividerItemDecoration(context, orientation);
        dialogDivider.setOffsets(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
        dialogDivider.setDividerColor(context.getResources().getColor(R.color.white));

        // Without this call a theme divider, when present, takes priority, and the offsets and
        // color are ignored.
        dialogDivider.useColorDivider();
        return dialogDivider;
    }
}
