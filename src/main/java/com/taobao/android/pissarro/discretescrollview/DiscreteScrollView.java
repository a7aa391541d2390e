/*
 * A horizontal LinearLayoutManager scrolls through a custom smooth scroller that aims at the snap
 * helper's own distance, so programmatic scrolls end centered just as flings do. An item
 * decoration pads the ends. The item transformer is reapplied after every layout and scroll step.
 * It gets each child's offset from the middle, measured in its own widths. Whenever layout or
 * scrolling comes to rest, the snapped view is looked up, and listeners hear only when its adapter
 * position differs from the last one reported.
 */
package com.taobao.android.pissarro.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal carousel that stops with one item in the middle. The first and last items get room
 * to reach the middle; listeners hear which item is in the middle once the carousel rests there.
 */
public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener> mOnItemChangedListeners = new ArrayList<>();
    private SnapHelper mSnapHelper;
    private DiscreteScrollItemTransformer mItemTransformer;
    /**
     * Upper bound, in milliseconds, on any smooth scroll.
     */
    private int mItemTransitionTimeMillis = 150;
    /**
     * Starts as NO_POSITION so the first settled item is always reported.
     */
    private int mCurrentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        // Long jumps still finish within the cap; short ones keep their shorter
                        // default time.
                        return Math.min(mItemTransitionTimeMillis, super.calculateTimeForScrolling(dx));
                    }

                    @Override
                    public int calculateDxToMakeVisible(View view, int snapPreference) {
                        // Aims at the snap helper's centered position rather than mere visibility.
                        // The sign is flipped because this method returns how far the view moves,
                        // the opposite of how far the list scrolls. A null distance means no move.
                        int[] distance = mSnapHelper.calculateDistanceToFinalSnap(getLayoutManager(), view);
                        return distance == null ? 0 : -distance[0];
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // About 25 milliseconds per inch of screen.
                        return 25f / displayMetrics.densityDpi;
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        });
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                int position = parent.getChildAdapterPosition(view);
                // Uses the layout-params width, so only items with a fixed width get padding.
                // match_parent and wrap_content are negative and skip it.
                int itemWidth = view.getLayoutParams().width;
                if (itemWidth <= 0 || parent.getAdapter() == null) {
                    return;
                }
                // For example, a 1080 px carousel with 200 px items gets (1080-200)/2 = 440 px,
                // which puts the first item's middle at 540, the carousel's middle.
                int room = Math.max(0, (parent.getWidth() - itemWidth) / 2);
                if (position == 0) {
                    outRect.left = room;
                }
                // Not an else: with one item, both sides get the room.
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = room;
                }
            }
        });
        // Pages one item at a time by default.
        setSlideOnFling(false);
    }

    /** On, a fling may carry the carousel past several items; off, one item at a time. */
    public void setSlideOnFling(boolean slideOnFling) {
        // The old helper must be detached first: RecyclerView accepts only one fling listener, and
        // attaching a second throws.
        if (mSnapHelper != null) {
            mSnapHelper.attachToRecyclerView(null);
        }
        mSnapHelper = slideOnFling ? new LinearSnapHelper() : new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(this);
    }

    public void setItemTransitionTimeMillis(int millis) {
        mItemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        mItemTransformer = transformer;
        applyItemTransformer();
    }

    public void addOnItemChangedListener(OnItemChangedListener listener) {
        mOnItemChangedListeners.add(listener);
    }

    public void removeItemChangedListener(OnItemChangedListener listener) {
        mOnItemChangedListeners.remove(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformer();
        // Only at rest; during a scroll, onScrollStateChanged reports once it reaches idle.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformer();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    private void updateCurrentItem() {
        View center = mSnapHelper.findSnapView(getLayoutManager());
        if (center == null) {
            return;
        }
        int position = getChildAdapterPosition(center);
        // Skips children whose position is unknown, such as ones being removed. Also skips a
        // repeat of the item already reported.
        if (position == NO_POSITION || position == mCurrentPosition) {
            return;
        }
        mCurrentPosition = position;
        ViewHolder holder = getChildViewHolder(center);
        // Iterates over a copy, so a listener may remove itself during the call.
        for (OnItemChangedListener listener : new ArrayList<>(mOnItemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void applyItemTransformer() {
        if (mItemTransformer == null) {
            return;
        }
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (child.getLeft() + child.getRight()) / 2f;
            // Clamped to 1 so a child not yet measured does not divide by zero.
            float width = Math.max(1, child.getWidth());
            // For example, with a 1080 px carousel and a 200 px child at left 640, the child's
            // middle is 740, and (740-540)/200 = 1.
            mItemTransformer.transformItem(child, (childMiddle - middle) / width);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
