package com.quanoto.modules.seeding.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a paged list: asks for the next page when, scrolling down, the last item on
 * screen comes within preloadCount items of the list's end.
 */
public final class LoadMoreHelper {

    /** Asked for the next page. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreHelper() {
    }

    public static RecyclerView.OnScrollListener create(final int preloadCount, final RecyclerView.Adapter<?> adapter,
                                                       final OnLoadMoreListener listener) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (last != RecyclerView.NO_POSITION && last >= adapter.getItemCount() - 1 - preloadCount) {
                    listener.onLoadMore();
                }
            }
        };
    }
}
