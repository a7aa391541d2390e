/*
 * Snaps to the leading edge instead of the centre that LinearSnapHelper uses. findSnapView picks
 * the attached child whose decorated top (or left, when the list scrolls horizontally) lies
 * closest to the start padding. calculateDistanceToFinalSnap then gives the scroll that brings
 * that edge onto the padding. Choosing a fling's target position is still left to the parent
 * class.
 */
package app.state;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snap helper of the circle navigation list: when a fling or drag ends, the entry whose top is
 * nearest to the list's top padding comes to rest exactly there (where the selection glass is).
 */
public class CircleSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Positive when the view lies past the padding, so scrolling by it pulls the view
            // back. Example: decorated left 120 with padding 40 gives 80.
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = layoutManager.getDecoratedTop(targetView) - layoutManager.getPaddingTop();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // With no layout manager there is nothing to snap to.
        if (layoutManager == null) {
            return null;
        }
        boolean vertical = layoutManager.canScrollVertically();
        int start = vertical ? layoutManager.getPaddingTop() : layoutManager.getPaddingLeft();
        View closest = null;
        int best = Integer.MAX_VALUE;
        // Only children currently laid out are measured. Because the test is strict, a tie keeps
        // the first child found.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            int edge = vertical ? layoutManager.getDecoratedTop(child) : layoutManager.getDecoratedLeft(child);
            int distance = Math.abs(edge - start);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }
}
