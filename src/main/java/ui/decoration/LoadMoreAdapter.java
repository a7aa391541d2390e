package ui.decoration;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one list of items, with header views before them and a load-more
 * footer view after them. Headers and the footer span the whole row in grid and staggered layouts.
 * Subclasses create and bind the item holders; positions given to them are item positions (the
 * headers not counted).
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /** Header i has the view type TYPE_HEADER_BASE - i. */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 1000;

    private final List<T> items = new ArrayList<>();
    private final List<View> headerViews = new ArrayList<>();
    private View footerView;
    private boolean footerShown;

    /** The footer may show once this is on (the page set up its footer view). */
    public boolean footerEnabled;
    /** Load-more is on; the footer may show while it is. */
    public boolean loadMoreEnabled;

    public abstract int getDataItemViewType(int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Replaces the items; a null list clears them. */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Adds the items after the current ones. */
    public void appendData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = getHeaderCount() + items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public List<T> getData() {
        return items;
    }

    /** The item at the item position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getDataCount() {
        return items.size();
    }

    /** Adds a header view after the ones added before; a view already added is not added twice. */
    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public void setFooterView(View view) {
        this.footerView = view;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    /** Shows the footer row after the items (when a footer view is set and the footer may show). */
    public void showFooter() {
        if (!footerShown) {
            footerShown = true;
            notifyDataSetChanged();
        }
    }

    public void hideFooter() {
        if (footerShown) {
            footerShown = false;
            notifyDataSetChanged();
        }
    }

    private boolean hasFooter() {
        return footerView != null && footerShown && (footerEnabled || loadMoreEnabled);
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return TYPE_HEADER_BASE - position;
        }
        if (position >= headers + items.size()) {
            return TYPE_FOOTER;
        }
        return getDataItemViewType(position - headers);
    }

    private boolean isHeaderType(int viewType) {
        return viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - headerViews.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(detach(footerView));
        }
        if (isHeaderType(viewType)) {
            return new FixedViewHolder(detach(headerViews.get(TYPE_HEADER_BASE - viewType)));
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        bindItemViewHolder(holder, position - headerViews.size());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_FOOTER || isHeaderType(type)) {
                        return grid.getSpanCount();
                    }
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof FixedViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /** A header or footer view may have been shown by an earlier list; it leaves its old parent. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** Holder of a header or the footer view. */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
