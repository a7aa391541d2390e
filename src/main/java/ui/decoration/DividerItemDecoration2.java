/*
 * Spaces RecyclerView items and draws separators between them. With a divider drawable, each item
 * is offset by the drawable's intrinsic size on its trailing side. When the drawable is null, as
 * create leaves it, the first, middle and last spacing values set the offsets and a ColorDrawable
 * of dividerColor is painted instead. onDraw picks the routine from orientation: 1 draws bars
 * under each child, and 0 draws bars at each child's right edge. The bounds rect is reused for
 * every child rather than allocated per draw.
 */
package ui.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;

import app.util.DensityUtils;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute read in the constructor to get the default divider drawable.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Current orientation: 0 for horizontal, 1 for vertical.
     */
    public int orientation;

    /**
     * Leading gap (top or left) before the item at position 0; used only when divider is null.
     */
    public int firstOffset;

    /**
     * Trailing gap after every item except the last.
     */
    public int middleOffset;

    /**
     * Trailing gap after the last item.
     */
    public int lastOffset;

    public static DividerItemDecoration2 create(Context context, int orientation) {
        DividerItemDecoration2 decoration = new DividerItemDecoration2(context,
                orientation);
        // Sets all three gaps to 10 scaled units, then clears the theme drawable, so offsets come
        // from these gaps and onDraw paints the color.
        decoration.setSpacing(DensityUtils.scaleInt(10), DensityUtils.scaleInt(10), DensityUtils.scaleInt(10));
        decoration.dividerColor = context.getResources().getColor(R.color.tv);
        decoration.divider = null;
        return decoration;
    }

    /**
     * Drawable to use as a divider.
     */
    public Drawable divider;

    /**
     * Bounds of the divider. Cached for reuse.
     */
    public final Rect bounds = new Rect();

    public int dividerColor;

    public DividerItemDecoration2(Context context, int orientation) {
        // The TypedArray is recycled right after reading. getDrawable gives null if the theme
        // defines no listDivider.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation 0 for horizontal or 1 for vertical
     */
    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted; any other value throws before the field changes.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    @SuppressLint("NewApi")
    public final void drawVertical(Canvas c, RecyclerView parent, Drawable divider) {
        c.save();
        final int top;
        final int bottom;
        // With clip-to-padding, bars span only the padded area and are clipped to it; otherwise
        // they run the full height.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Adding the translation makes bars follow items during animation. When the drawable
            // has no intrinsic width (-1, as for a ColorDrawable), the layout manager's right
            // decoration width is used instead.
            final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int left = right - (divider.getIntrinsicWidth() < 0
                    ? parent.getLayoutManager().getRightDecorationWidth(child)
                    : divider.getIntrinsicWidth());
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    @SuppressLint("NewApi")
    public final void drawHorizontal(Canvas c, RecyclerView parent, Drawable divider) {
        c.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Here the RecyclerView's own bounds helper is used, where drawVertical asks the
            // layout manager.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // For example, with a ColorDrawable and a bottom decoration of 10, the bar spans from
            // bounds.bottom - 10 to bounds.bottom.
            final int top = bottom - (divider.getIntrinsicHeight() < 0
                    ? parent.getLayoutManager().getBottomDecorationHeight(child)
                    : divider.getIntrinsicHeight());
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    public void setSpacing(int firstOffset, int middleOffset, int lastOffset) {
        this.firstOffset = firstOffset;
        this.middleOffset = middleOffset;
        this.lastOffset = lastOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (divider != null) {
            if (orientation == 1) {
                // Orientation 1 reserves space below each item, otherwise to its right, sized by
                // the drawable alone.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        } else {
            // Without a divider drawable, the spacing values decide the offsets
            int pos = parent.getChildAdapterPosition(view);
            // With no adapter, itemCount stays 0.
            RecyclerView.Adapter adapter = parent.getAdapter();
            int itemCount = 0;
            if (adapter != null) {
                itemCount = adapter.getItemCount();
            }
            if (orientation == 1) {
                // With three items and gaps 10/20/30, item 0 gets 10 before and 20 after, item 1
                // gets 20 after, and item 2 gets 30 after. A single item gets 10 before and 30
                // after.
                if (pos == 0) {
                    outRect.set(0, firstOffset, 0, pos == itemCount - 1 ? lastOffset : middleOffset);
                } else if (pos == itemCount - 1) {
                    outRect.set(0, 0, 0, lastOffset);
                } else {
                    outRect.set(0, 0, 0, middleOffset);
                }
            } else {
                if (pos == 0) {
                    outRect.set(firstOffset, 0, pos == itemCount - 1 ? lastOffset : middleOffset, 0);
                } else if (pos == itemCount - 1) {
                    outRect.set(0, 0, lastOffset, 0);
                } else {
                    outRect.set(0, 0, middleOffset, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager, no bounds can be measured, so nothing is drawn.
        if (parent.getLayoutManager() == null) {
            return;
        }
        Drawable _divider = divider;
        if (_divider == null) {
            if (dividerColor == 0) {
                // A zero color becomes opaque white and is stored, so later draws stay white.
                dividerColor = 0xFFFFFFFF;
            }
            _divider = new ColorDrawable(dividerColor);
        }
        // Orientation 1 draws horizontal bars under each item, matching the bottom offsets from
        // getItemOffsets.
        if (orientation == 1) {
            drawHorizontal(c, parent, _divider);
        } else {
            drawVertical(c, parent, _divider);
        }
    }
}
