/*
 * Gives every RecyclerView item the same fixed offsets, set once at construction, either one value
 * for all four sides or four separate values.
 */
package ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public SpaceItemDecoration2(int uniformPadding) {
        this(uniformPadding, uniformPadding, uniformPadding, uniformPadding);
    }

    public SpaceItemDecoration2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base result is overwritten on all four sides right after, so only the stored values
        // take effect.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        outRect.top = top;
    }

}
