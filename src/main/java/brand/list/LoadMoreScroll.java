/*
 * Provides a RecyclerView scroll listener that asks for more items when a downward scroll brings
 * the view near the end of the adapter. On each scroll event the listener finds the last visible
 * position through getLastVisiblePosition and compares it with the adapter's item count. It fires
 * on every qualifying onScrolled call, so a single approach to the end can call onLoadMore more
 * than once.
 */
package brand.list;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreScroll {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** Largest last-visible position over all spans; -2 for other layout managers. */
    public static int findLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // -2 is what other layout managers get; it is never at or above a positive threshold, so
        // they never trigger loading.
        int i = -2;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The array holds one last-visible position per span, and the largest wins because
            // spans can end on different rows; for spans at 17 and 18 the result is 18.
            for (int i2 : staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()])) {
                if (i2 > i) {
                    i = i2;
                }
            }
        }
        return i;
    }

    public static int getLastVisiblePosition(RecyclerView view) {
        return findLastVisiblePosition(view);
    }

    public static RecyclerView.OnScrollListener createLoadMoreListener(final RecyclerView.Adapter adapter, final LoadMoreListener listener) {
        return new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
            }

            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrolled(RecyclerView recyclerView, int deltaX, int deltaY) {
                super.onScrolled(recyclerView, deltaX, deltaY);
                int lastVisiblePosition = LoadMoreScroll.getLastVisiblePosition(recyclerView);
                // Load more when scrolling down reaches the third item from the end
                if (adapter != null && adapter.getItemCount() - 3 > 0 && lastVisiblePosition >= adapter.getItemCount() - 3 && deltaY > 0 && listener != null) {
                    listener.onLoadMore();
                }
            }
        };
    }
}
