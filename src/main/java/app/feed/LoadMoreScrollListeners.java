/*
 * Builds a RecyclerView scroll listener that asks for the next page when the list nears its end.
 * On each scroll-state change it finds the furthest visible adapter position and compares it with
 * the adapter's item count. onScrolled adds nothing of its own.
 */
package app.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.modules.brick.adapter.BaseRvAdapter;

public class LoadMoreScrollListeners {

    public interface LoadListener {
        void loadMore();
    }

    public static RecyclerView.OnScrollListener createLoadMoreListener(int spanCount, BaseRvAdapter adapter, LoadListener listener) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastPosition = 0;
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager mStaggeredGridLayoutManager = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
                    int[] lastPositions = mStaggeredGridLayoutManager.findLastVisibleItemPositions(null);
                    if (lastPositions != null) {
                        // Takes the largest last-visible position across the first spanCount
                        // columns. With any other layout manager, lastPosition stays 0.
                        for (int i = 0; i < spanCount; i++) {
                            if (lastPosition < lastPositions[i]) {
                                lastPosition = lastPositions[i];
                            }
                        }
                    }
                } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }

                // Fires once the last visible position is eight or fewer from the end, and only
                // when there are more than eight items. With 20 items, position 12 or later calls
                // loadMore. Nothing here stops repeat calls on later state changes.
                if (adapter != null && adapter.getItemCount() - 8 > 0 && adapter.getItemCount() - 8 <= lastPosition
                        && listener != null) {
                    listener.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
    }

}
