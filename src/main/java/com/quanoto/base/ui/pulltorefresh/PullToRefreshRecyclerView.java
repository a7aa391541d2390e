/*
 * Wraps a RecyclerView in the pull-to-refresh base and adds header rows, footer rows and an
 * empty-state view around a caller's adapter. setAdapter wraps the caller's adapter in
 * WrapperAdapter, which lays out headers, then the wrapped items, then footers, and gives each
 * header or footer a view type equal to its key in the header or footer map. A FrameLayout holder
 * for the empty view is kept as the last footer. EmptyViewObserver re-runs updateEmptyView on
 * every wrapper change, which shows the empty view and collapses the other footers while the
 * wrapped adapter has no items. Pull-start readiness, end-of-list callbacks and the two spacing
 * decorations all work in wrapper positions, offset by the header and footer counts.
 */
package com.quanoto.base.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    /**
     * Kept for creating the empty-view holder and the item decorations after construction.
     */
    private Context mContext;
    /**
     * Null until setAdapter runs; the notify methods and updateEmptyView use it, so setAdapter
     * must be called before them.
     */
    private PullToRefreshRecyclerView.WrapperAdapter mWrapperAdapter;
    // header & footer
    private SparseArray<View> mHeaderViews = new SparseArray<View>(), mFooterViews = new SparseArray<View>();
    /**
     * Saved layout heights of footers, keyed by their index in mFooterViews, so updateEmptyView
     * can put them back after zeroing them while the empty view shows.
     */
    private SparseIntArray mFooterViewsHeight = new SparseIntArray();
    /**
     * Next free index for each map: header i is stored under key 800000 + i and footer j under
     * 900000 + j, and those keys double as view types. mFooterCount includes the empty-view
     * holder.
     */
    private int mHeaderCount = 0, mFooterCount = 0;
    /**
     * Footer that hosts the empty view; addFooterView keeps it at the highest footer key, so it is
     * always the last row.
     */
    private FrameLayout mEmptyViewParent;
    private View mEmptyView;
    /**
     * Layout params the empty view takes when shown; updateEmptyView applies a copy, so this
     * template is not changed.
     */
    private FrameLayout.LayoutParams mEmptyViewLp;
    private OnEndOfListListener mOnEndOfListListener;
    /**
     * Sees every touch event before normal dispatch, but cannot consume it.
     */
    private OnDispatchTouchEventListener mOnDispatchTouchEventListener;

    public interface OnDispatchTouchEventListener {
        void dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * Registered on each new wrapper in setAdapter, so any wrapper notification re-evaluates the
     * empty view.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new PullToRefreshRecyclerView.EmptyViewObserver();

    // region <init>
    public PullToRefreshRecyclerView(Context context) {
        super(context);
        this.init(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
        this.init(context);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        this.init(context);
    }

    private void init(Context context) {
        mContext = context;
        this.setGravity(2);
        this.setScrollingWhileRefreshingEnabled(true);
    }

    // endregion

    private int getFirstVisibleItemPosition() {
        // LinearLayoutManager also covers GridLayoutManager, its subclass. For a staggered grid
        // only the first span's first visible position is used. Any other manager, or none, yields
        // NO_POSITION.
        RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                return ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()])[0];
            }
        }

        return RecyclerView.NO_POSITION;
    }

    @Override
    public boolean isReadyForPullStart() {
        // Pull-to-start is allowed only when the list sits at its very top, as judged by
        // isFirstItemVisible.
        return this.isFirstItemVisible();
    }

    @Override
    public boolean isReadyForPullEnd() {
        // Pulling from the end is never reported ready; reaching the end is handled by the
        // OnEndOfListListener scroll callback.
        return false;
    }

    /**
     * Counts the leading rows that take no space. It then checks that the first visible adapter
     * position equals that count and that the first child sits flush at the top. Headers are
     * counted up to the first visible one. If none is visible and the empty view is showing, the
     * footers collapsed by updateEmptyView (all but the holder) are added. Example: two hidden
     * headers and one zeroed footer give 3, so the holder at position 3 must come first, at top 0.
     */
    private boolean isFirstItemVisible() {
        int invisibleHeaderCount = 0;
        boolean isVisibleHeader = false;
        // 如果有添加自定义的mHeaderView，则需要检查第一个header是否可见
        if (mHeaderViews.size() > 0) {
            for (int i = 0; i < mHeaderViews.size(); i++) {
                if (!isViewInvisible(mHeaderViews.valueAt(i))) {
                    isVisibleHeader = true;
                    break;
                } else {
                    invisibleHeaderCount++;
                }
            }
        }
        // 如果有自定义的mFooterViews存在，需要找出找到第一个可见的ItemView之前的所有ItemView的数值
        // 由于上面的循环可能得到了第一个可见的ItemView，所以下面的循环会避免重复操作
        if (!isVisibleHeader) {
            if (mEmptyView != null && mEmptyView.isShown()) {
                if (mFooterViews.size() > 0) {
                    for (int i = 0; i < mFooterViews.size(); i++) {
                        View footerView = mFooterViews.valueAt(i);
                        if (footerView != mEmptyViewParent) {
                            // 符合条件的是不可见的视图，但是要排除勉强空填充的那个视图
                            if (isViewInvisible(footerView)) {
                                invisibleHeaderCount++;
                            }
                        }
                    }
                }
            }
        }
        // 真实RecyclerView内的第一个可见ItemView的位置如果为invisibleHeaderCount，那么可视位置为0
        return (getFirstVisibleItemPosition() == invisibleHeaderCount) && (mRefreshableView.getChildAt(0).getTop() == 0);
    }

    private boolean isViewInvisible(View v) {
        // Treats a view as taking no space when isShown is false (itself or an ancestor hidden, or
        // not attached) or when its layout height is exactly 0, which is how updateEmptyView
        // collapses footers. The view must have layout params.
        return (!v.isShown() || (v.getLayoutParams().height == 0));
    }

    /**
     * Toggles the empty view only when the wrapped adapter's emptiness disagrees with the empty
     * view's visibility. The visibility checks make a repeat call do nothing, which ends the loop
     * that its own notifyDataSetChanged starts through EmptyViewObserver.
     */
    private void updateEmptyView() {
        if (mEmptyView != null) {
            // A wrapper count equal to headers plus footers means the wrapped adapter has no
            // items.
            if (mWrapperAdapter.getItemCount() == (mHeaderCount + mFooterCount) && mEmptyView.getVisibility() == GONE) {
                mEmptyView.setVisibility(VISIBLE);
                // Works on a copy, so the template keeps MATCH_PARENT for the next time the view
                // is shown.
                FrameLayout.LayoutParams emptyViewLp = new FrameLayout.LayoutParams(mEmptyViewLp);
                // EmptyView使用MATCH_PARENT
                if (mEmptyViewLp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // 获取头部视图的总高度，并将其余尾部视图的高度置0（不含EmptyView）
                    int viewHeight = 1;
                    // Starts from 1, so with a 1000 px widget and headers of 200 and 100 px the
                    // empty view gets 1000 - 301 = 699 px.
                    for (int i = 0; i < mHeaderViews.size(); i++) {
                        viewHeight += mHeaderViews.valueAt(i).getMeasuredHeight();
                    }

                    for (int i = 0; i < mFooterViews.size(); i++) {
                        View footerView = mFooterViews.valueAt(i);
                        if (footerView != mEmptyViewParent) {
                            // A footer without params gets wrap-content params so that its height
                            // can be saved and zeroed.
                            if (footerView.getLayoutParams() == null) {
                                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                            // Saves the height under the footer's index so the hide branch can
                            // restore it.
                            mFooterViewsHeight.put(i, footerView.getLayoutParams().height);
                            footerView.getLayoutParams().height = 0;
                        }
                    }

                    // Before the first measure the widget height is 0, so the copied MATCH_PARENT
                    // height is kept.
                    if (this.getMeasuredHeight() > 0) {
                        emptyViewLp.height = Math.max(this.getMeasuredHeight() - viewHeight, 0);
                    }
                }

                mEmptyView.setLayoutParams(emptyViewLp);
                mWrapperAdapter.notifyDataSetChanged();
            } else if (mWrapperAdapter.getItemCount() > (mHeaderCount + mFooterCount) && mEmptyView.getVisibility() == VISIBLE) {
                mEmptyView.setVisibility(GONE);
                for (int i = 0; i < mFooterViews.size(); i++) {
                    View footerView = mFooterViews.valueAt(i);
                    if (footerView != mEmptyViewParent) {
                        footerView.getLayoutParams().height = mFooterViewsHeight.get(i);
                    }
                }

                // Drops the computed height; the template in mEmptyViewLp is copied again on the
                // next show.
                mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mWrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mOnDispatchTouchEventListener != null) {
            mOnDispatchTouchEventListener.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public int getLastVisibleItemPosition() {
        // Starts at -2, so with no layout manager or an unsupported one, pos + 1 in
        // isLastItemVisible is -1 and never matches an item count.
        int last_visible_item_position = -2;
        RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                last_visible_item_position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggerGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] into = new int[staggerGridLayoutManager.getSpanCount()];
                staggerGridLayoutManager.findLastVisibleItemPositions(into);
                // A staggered grid reports one last position per span, and the largest is the last
                // visible row. Spans with no visible item report NO_POSITION (-1), which never
                // wins.
                for (int i = 0; i < into.length; i++) {
                    if (into[i] > last_visible_item_position) {
                        last_visible_item_position = into[i];
                    }
                }
            }
        }

        return last_visible_item_position;
    }

    public boolean isLastItemVisible() {
        final RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null) {
            return false;
        }
        // When the adapter was set through setAdapter this is the wrapper's count, which includes
        // footers and the empty-view holder. The list therefore counts as at its end only when the
        // holder row is visible.
        int itemCount = mRefreshableView.getAdapter().getItemCount();
        int pos = getLastVisibleItemPosition();
        return (pos + 1) == itemCount;
    }

    public void notifyDataSetChanged() {
        // Uses the wrapper's total, which includes the holder footer. A total of 1 with the empty
        // view hidden, or 2 or more with it showing, routes through updateEmptyView, which
        // notifies the wrapper itself. Otherwise the wrapper is notified directly, and
        // EmptyViewObserver still re-checks the empty view.
        if (mEmptyView != null && (mWrapperAdapter.getItemCount() == 1 && mEmptyView.getVisibility() == GONE || mWrapperAdapter.getItemCount() >= 2 && mEmptyView.getVisibility() == VISIBLE)) {
            updateEmptyView();
        } else {
            mWrapperAdapter.notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int pos) {
        // Callers pass wrapped-adapter positions; adding the header count turns them into wrapper
        // positions. Example: with 2 headers, item 0 is wrapper position 2.
        mWrapperAdapter.notifyItemChanged(getHeaderCount() + pos);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Makes sure the empty-view holder exists, so the wrapper always has at least one footer;
        // a repeat call adds nothing.
        this.addFooterView(null);
        mWrapperAdapter = new PullToRefreshRecyclerView.WrapperAdapter(adapter);
        // The wrapper registers no observer on the wrapped adapter, so data changes must be
        // announced through this class's notify methods.
        mWrapperAdapter.registerAdapterDataObserver(mDataObserver);
        mRefreshableView.setAdapter(mWrapperAdapter);
    }

    /**
     * Every kind of wrapper change, full or ranged, leads to the same full re-check in
     * updateEmptyView.
     */
    private class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
        private EmptyViewObserver() {
        }

        public void onChanged() {
            updateEmptyView();
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateEmptyView();
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            updateEmptyView();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateEmptyView();
        }
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener onDispatchTouchEventListener) {
        mOnDispatchTouchEventListener = onDispatchTouchEventListener;
    }

    /**
     * Presents headers, then the wrapped adapter's items, then footers as one list. getItemCount
     * refreshes headerPlusAdapterCount, the first footer position. getItemViewType and the
     * header/footer tests read that value from the latest count call.
     */
    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int headerPlusAdapterCount;
        private RecyclerView.Adapter wrappedAdapter;

        WrapperAdapter(RecyclerView.Adapter adapter) {
            this.wrappedAdapter = adapter;
        }

        public int getItemCount() {
            // Example: 2 headers, 5 items and 2 footers give 7 here and a total of 9; the footers
            // sit at positions 7 and 8.
            headerPlusAdapterCount = mHeaderCount + wrappedAdapter.getItemCount();
            return headerPlusAdapterCount + mFooterCount;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (wrappedAdapter != null) {
                wrappedAdapter.onAttachedToRecyclerView(recyclerView);
            }

            // The span lookup is installed only here, so a GridLayoutManager must be set before
            // the adapter is attached for headers and footers to take the full row.
            RecyclerView.LayoutManager manager = mRefreshableView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Header i has type 800000 + i and sits at position i; footer j has type
                        // 900000 + j and sits at headerPlusAdapterCount + j. Example: with a count
                        // of 7, position 8 has type 900001 = 900000 + 8 - 7. Wrapped items take
                        // one span each.
                        boolean isHeaderOrFooter = getItemViewType(position) == position + 800000 || getItemViewType(position) == position + 900000 - headerPlusAdapterCount;
                        return isHeaderOrFooter ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Header and footer types are the map keys, so onCreateViewHolder can find the view
            // from the type alone. The wrapped adapter's own types must stay clear of these keys.
            if (position < mHeaderCount) {
                return mHeaderViews.keyAt(position);
            } else if (position >= headerPlusAdapterCount) {
                return mFooterViews.keyAt(position - headerPlusAdapterCount);
            } else {
                return wrappedAdapter.getItemViewType(position - mHeaderCount);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each header or footer has a single View instance, and its holder wraps that same
            // view.
            if (mHeaderViews.get(viewType) != null) {
                return new HeaderFooterViewHolder(mHeaderViews.get(viewType));
            } else if (mFooterViews.get(viewType) != null) {
                return new HeaderFooterViewHolder(mFooterViews.get(viewType));
            }

            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and footer views are fixed, so there is nothing to bind. Other positions are
            // shifted back by the header count before they reach the wrapped adapter.
            if (getItemViewType(position) == (position + 800000) || getItemViewType(position) == (position + 900000 - headerPlusAdapterCount)) {
                return;
            }

            wrappedAdapter.onBindViewHolder(holder, position - mHeaderCount);
        }

        // 在StaggeredGrid中让Header、Footer以及无效类型的Item占满整行
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Only CommViewHolder holders are forwarded, which keeps the wrapper's own header and
            // footer holders away from the wrapped adapter.
            if (wrappedAdapter != null && holder instanceof CommViewHolder) {
                wrappedAdapter.onViewAttachedToWindow(holder);
            }

            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Full-span marking applies only under a StaggeredGridLayoutManager; grids get the
            // same effect from the span lookup.
            if (lp == null || !(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
                return;
            }

            int position = holder.getLayoutPosition();
            boolean isHeader = getItemViewType(position) == (800000 + position);
            boolean isFooter = getItemViewType(position) == (900000 + position - headerPlusAdapterCount);

            // Negative types count as invalid rows and also get the full row.
            boolean isInvalid = getItemViewType(position) < 0;
            if (isHeader || isFooter || isInvalid) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }

        private class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

            HeaderFooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Adds vertical gaps between wrapped-adapter rows and paints the divider drawable into them.
     * Header and footer rows get no gap, apart from an optional gap above the first item and below
     * the last item. Since mFooterCount includes the holder, itemCount - mFooterCount - 1 is the
     * last wrapped item.
     */
    private final class LinearItemDecoration2 extends RecyclerView.ItemDecoration {

        private Drawable divider;
        private int dividerStart, dividerEnd;
        private boolean drawHeaderDivider, drawFooterDivider;
        private int dividerHeight;

        /**
         * @param context
         * @param drawHeaderDivider 顶部是否画分割线
         * @param drawFooterDivider 底部是否画分割线
         * @param dividerHeight     分割线高度
         * @param dividerResId      分割线drawable
         */
        public LinearItemDecoration2(Context context, boolean drawHeaderDivider, boolean drawFooterDivider, int dividerHeight, int dividerResId) {
            this.drawHeaderDivider = drawHeaderDivider;
            this.drawFooterDivider = drawFooterDivider;
            this.dividerHeight = dividerHeight;

            // A non-positive resource id leaves divider null, so only the gaps are applied and
            // onDraw paints nothing.
            if (dividerResId > 0) {
                divider = context.getResources().getDrawable(dividerResId);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();

            // The top gap goes on the first wrapped item only when headers exist and the flag is
            // set.
            if (mHeaderCount != 0 && position == mHeaderCount && drawHeaderDivider) {
                outRect.top = dividerHeight;
            }

            // Example: 1 header, 3 items and 2 footers give 6 rows and a last item at 6 - 2 - 1 =
            // 3. Positions 1 and 2 always get a bottom gap; position 3 gets one only with
            // drawFooterDivider.
            if ((position >= mHeaderCount && position < (itemCount - mFooterCount - 1)) || (position == (itemCount - mFooterCount - 1) && drawFooterDivider)) {
                outRect.bottom = dividerHeight;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            if (divider == null) {
                return;
            }

            // Dividers run across the list's width inside its left and right padding.
            dividerStart = parent.getPaddingLeft();
            dividerEnd = parent.getWidth() - mRefreshableView.getPaddingRight();

            final int itemCount = parent.getAdapter().getItemCount();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);

                // Paints below the last header when enabled, which fills the first item's top gap.
                // It also paints below each child that is neither header nor footer, except the
                // last item, and below the last item when enabled. Header and footer children are
                // recognised by identity in the maps.
                if ((position == (mHeaderCount - 1) && drawHeaderDivider) || (mHeaderViews.indexOfValue(child) == -1 && mFooterViews.indexOfValue(child) == -1 && position != (itemCount - mFooterCount - 1)) || (position == (itemCount - mFooterCount - 1) && drawFooterDivider)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The divider starts past the child's bottom margin and is dividerHeight tall,
                    // matching the offset given in getItemOffsets.
                    int dividerTop = child.getBottom() + params.bottomMargin;
                    int dividerBottom = dividerTop + dividerHeight;

                    divider.setBounds(dividerStart, dividerTop, dividerEnd, dividerBottom);
                    divider.draw(c);
                }
            }
        }
    }

    /**
     * 网格分割线，Header和Footer不参与计算
     */
    private final class GridItemDecoration2 extends RecyclerView.ItemDecoration {

        private Drawable divider;
        private int spanCount;
        private int leftSpacing, topSpacing, rightSpacing, lastRowSpacing, bottomSpacing, columnSpacing;

        /**
         * @param context        上下文
         * @param columnNum      每行item数量
         * @param leftSpacing    最左侧边距
         * @param topSpacing     最上侧边距
         * @param rightSpacing   最右侧边距
         * @param lastRowSpacing 最下侧边距
         * @param bottomSpacing  每行之间的间距
         * @param columnSpacing  每列之间的间距
         * @param dividerResId   分割线drawable
         */
        public GridItemDecoration2(Context context, final int columnNum, int leftSpacing, int topSpacing, int rightSpacing, int lastRowSpacing, int bottomSpacing, int columnSpacing, int dividerResId) {
            this.spanCount = columnNum;
            this.leftSpacing = leftSpacing;
            this.topSpacing = topSpacing;
            this.rightSpacing = rightSpacing;
            this.lastRowSpacing = lastRowSpacing;
            this.bottomSpacing = bottomSpacing;
            this.columnSpacing = columnSpacing;

            // As in the linear decoration, a non-positive id means spacing only and no painting.
            if (dividerResId > 0) {
                divider = context.getResources().getDrawable(dividerResId);
            }
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();

            // Number of rows the wrapped items fill, rounded up. Example: 7 items in 3 columns
            // give (7 + 2) / 3 = 3 rows. Column and row come from the index alone, so each item is
            // assumed to take one span.
            int lastRow = (itemCount - mHeaderCount - mFooterCount + spanCount - 1) / spanCount;

            if (position >= mHeaderCount && position < (itemCount - mFooterCount)) {
                // First column, counted from the first wrapped item rather than from wrapper
                // position 0.
                if ((position - mHeaderCount) % spanCount == 0) {
                    outRect.left = leftSpacing;
                }

                if (position >= mHeaderCount && position < (mHeaderCount + spanCount)) {
                    outRect.top = topSpacing;
                }

                // The last column gets the outer right spacing; every other column gets the gap to
                // its right neighbour.
                if ((position + 1 - mHeaderCount) % spanCount == 0) {
                    outRect.right = rightSpacing;
                } else {
                    outRect.right = columnSpacing;
                }

                // The last row starts at mHeaderCount + (lastRow - 1) * spanCount. With 1 header
                // and the numbers above that is 1 + 6 = 7, the seventh item.
                if (position < (itemCount - mFooterCount) && position >= (mHeaderCount + lastRow * spanCount - spanCount)) {
                    outRect.bottom = lastRowSpacing;
                } else {
                    outRect.bottom = bottomSpacing;
                }
            }
        }


        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            if (divider == null) {
                return;
            }
            // Each strip painted below fills a gap set in getItemOffsets, and strips are stretched
            // where needed to cover the corners where gaps meet.
            final int itemCount = parent.getAdapter().getItemCount();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(view);
                int lastRow = (itemCount - mHeaderCount - mFooterCount + spanCount - 1) / spanCount;
                // 画左侧
                if (position >= mHeaderCount && position < (itemCount - mFooterCount)) {
                    // The left strip runs down through the row's bottom gap, so the corner below
                    // the item is filled.
                    if ((position - mHeaderCount) % spanCount == 0 && leftSpacing > 0) {
                        int left1 = view.getLeft() - leftSpacing;
                        int top1 = view.getTop();
                        int right1 = view.getLeft();
                        int bottom1 = view.getBottom() + (((position < (itemCount - mFooterCount)) && (position >= (mHeaderCount + (lastRow - 1) * spanCount))) ? lastRowSpacing : bottomSpacing);
                        divider.setBounds(left1, top1, right1, bottom1);
                        divider.draw(c);
                    }
                    // 画上侧
                    if (position >= mHeaderCount && position < (mHeaderCount + spanCount) && topSpacing > 0) {
                        int left1 = view.getLeft();
                        // The first item's top strip also extends left to cover the top-left
                        // corner.
                        if (position == mHeaderCount) {
                            left1 = left1 - leftSpacing;
                        }
                        int top1 = view.getTop() - topSpacing;
                        int right1 = view.getRight() + ((position + 1 - mHeaderCount) % spanCount == 0 ? (rightSpacing > 0 ? rightSpacing : columnSpacing) : columnSpacing);
                        int bottom1 = view.getTop();
                        divider.setBounds(left1, top1, right1, bottom1);
                        divider.draw(c);
                    }
                    // 画右侧
                    if ((position + 1 - mHeaderCount) % spanCount == 0 && rightSpacing > 0) {
                        int left1 = view.getRight();
                        int top1 = view.getTop();
                        int right1 = view.getRight() + rightSpacing;
                        int bottom1 = view.getBottom();
                        divider.setBounds(left1, top1, right1, bottom1);
                        divider.draw(c);
                    } else if (columnSpacing > 0) {
                        // 计算最后一行 最右侧添加最右侧分割线
                        int left1 = view.getRight();
                        int top1 = view.getTop();
                        // For the last item in a short final row, the strip runs across the empty
                        // cells to the right edge. Example: 3 columns and 7 items leave 1 item in
                        // the last row, so the strip is 2 * (width + columnSpacing) + rightSpacing
                        // wide.
                        int right1 = view.getRight() + (position == itemCount - mFooterCount - 1 ? (((spanCount - ((itemCount - mHeaderCount - mFooterCount) - (lastRow - 1) * spanCount))) * (view.getWidth() + columnSpacing) + rightSpacing) : columnSpacing);
                        int bottom1 = view.getBottom();
                        divider.setBounds(left1, top1, right1, bottom1);
                        divider.draw(c);
                    }
                    // 画底侧
                    if ((position < (itemCount - mFooterCount)) && (position >= (mHeaderCount + (lastRow - 1) * spanCount)) && lastRowSpacing > 0) {
                        int left1 = view.getLeft();
                        int top1 = view.getBottom();
                        int right1 = view.getRight() + (((position + 1 - mHeaderCount) % spanCount == 0 && rightSpacing > 0) ? rightSpacing : (position == itemCount - mFooterCount - 1 ? ((spanCount - ((itemCount - mHeaderCount - mFooterCount) - (lastRow - 1) * spanCount))) * (view.getWidth() + columnSpacing) + rightSpacing : columnSpacing));
                        int bottom1 = view.getBottom() + lastRowSpacing;
                        divider.setBounds(left1, top1, right1, bottom1);
                        divider.draw(c);
                    } else if (bottomSpacing > 0) {
                        int left1 = view.getLeft();
                        int top1 = view.getBottom();
                        int right1 = view.getRight() + ((position + 1 - mHeaderCount) % spanCount == 0 ? (rightSpacing > 0 ? rightSpacing : columnSpacing) : columnSpacing);
                        int bottom1 = view.getBottom() + bottomSpacing;
                        divider.setBounds(left1, top1, right1, bottom1);
                        divider.draw(c);
                    }
                }
            }

        }
    }

    public void setEmptyView(View emptyView) {
        this.setEmptyView(emptyView, null);
    }

    /**
     * Detaches the empty view from any previous parent, hides it and moves it into the holder
     * footer; updateEmptyView then decides when it shows.
     */
    public void setEmptyView(View emptyView, FrameLayout.LayoutParams emptyViewLp) {
        if (emptyView == null) {
            return;
        }

        ViewParent newEmptyViewParent = emptyView.getParent();
        if (newEmptyViewParent != null && newEmptyViewParent instanceof ViewGroup) {
            ((ViewGroup) newEmptyViewParent).removeView(emptyView);
        }

        mEmptyView = emptyView;
        mEmptyView.setVisibility(GONE);
        // Params come from the argument, else a FrameLayout copy of the view's own, else
        // MATCH_PARENT both ways. MATCH_PARENT height makes updateEmptyView fill the space left
        // below the headers.
        if (emptyViewLp != null) {
            mEmptyViewLp = emptyViewLp;
        } else {
            if (mEmptyView.getLayoutParams() != null) {
                mEmptyViewLp = new FrameLayout.LayoutParams(mEmptyView.getLayoutParams());
            } else {
                mEmptyViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        // Creates the holder if no footer exists yet, so it can receive the view.
        this.addFooterView(null);
        mEmptyViewParent.addView(mEmptyView);

        // EmptyView添加后立马更新EmptyView
        if (mWrapperAdapter != null) {
            updateEmptyView();
        }
    }

    /**
     * Params are applied only when both arguments are non-null; addHeaderView then ignores a null
     * header.
     */
    public void addHeaderView(View header, RecyclerView.LayoutParams params) {
        if (header != null && params != null) {
            header.setLayoutParams(params);
        }

        this.addHeaderView(header);
    }

    public void addFooterView(View footer, RecyclerView.LayoutParams params) {
        if (footer != null && params != null) {
            footer.setLayoutParams(params);
        }

        this.addFooterView(footer);
    }

    public void addLinearItemDecoration(boolean drawHeaderDivider, boolean drawFooterDivider, int dividerHeight, int dividerResId) {
        RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();

        // GridLayoutManager is a LinearLayoutManager subclass, so grids also accept this
        // decoration. With no layout manager set, nothing is added.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            final PullToRefreshRecyclerView.LinearItemDecoration2 itemDecoration = new PullToRefreshRecyclerView.LinearItemDecoration2(mContext, drawHeaderDivider, drawFooterDivider, dividerHeight, dividerResId);
            mRefreshableView.addItemDecoration(itemDecoration);
        }
    }

    public void addGridItemDecoration(int leftSpacing, int topSpacing, int rightSpacing, int lastRowSpacing, int bottomSpacing, int columnSpacing, int dividerResId) {
        RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            // The column count is read once here; the decoration keeps this value.
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            final PullToRefreshRecyclerView.GridItemDecoration2 itemDecoration = new PullToRefreshRecyclerView.GridItemDecoration2(mContext, spanCount, leftSpacing, topSpacing, rightSpacing, lastRowSpacing, bottomSpacing, columnSpacing, dividerResId);
            mRefreshableView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // Gives the inner RecyclerView a fixed id from the app's resources.
        recyclerView.setId(com.quanoto.R.id.pull_to_refresh_recycler_view_view_1);
        return recyclerView;
    }

    public void addHeaderView(View headerView) {
        if (headerView != null) {
            // Post-increment stores header i under 800000 + i. No notification is sent, so a
            // header added after setAdapter appears on the next notify.
            mHeaderViews.put(mHeaderCount++ + 800000, headerView);
        }
    }

    /**
     * Keeps the empty-view holder as the last footer. The first call of either kind creates the
     * holder under key 900000. A non-null footer then takes the holder's key: it is put there
     * after the count is stepped back by one, and the holder is re-put one key higher. Example:
     * holder at 900000 with count 1 becomes footer at 900000, holder at 900001, count 2.
     */
    public void addFooterView(View footerView) {
        // 判断FooterViews是否有初始化EmptyFoot
        if (mFooterViews.size() == 0) {
            mEmptyViewParent = new FrameLayout(mContext);
            mEmptyViewParent.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mFooterViews.put(900000 + mFooterCount++, mEmptyViewParent);
        }

        if (footerView != null) {
            mFooterViews.remove(900000 + mFooterCount--);
            mFooterViews.put(900000 + mFooterCount++, footerView);
            // 保持EmptyFoot不变，重新放入
            mFooterViews.put(900000 + mFooterCount++, mEmptyViewParent);
        }
    }

    public int getHeaderCount() {
        return mHeaderCount;
    }

    public int getFooterCount() {
        return mFooterCount;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mRefreshableView.addOnScrollListener(onScrollListener);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRefreshableView.addItemDecoration(decoration);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration, int index) {
        mRefreshableView.addItemDecoration(decoration, index);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRefreshableView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRefreshableView.getLayoutManager();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRefreshableView.setItemAnimator(animator);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return mRefreshableView.getItemAnimator();
    }

    /**
     * Each call adds another EndOfListDecoration and another scroll listener, while the field
     * keeps only the newest listener.
     */
    public void setOnEndOfListListener(OnEndOfListListener onEndOfListListener) {
        mOnEndOfListListener = onEndOfListListener;
        mRefreshableView.addItemDecoration(new PullToRefreshRecyclerView.EndOfListDecoration());
        mRefreshableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks run only once scrolling has stopped. The end callback is skipped while an
                // empty view is showing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isLastItemVisible() && mOnEndOfListListener != null && (mEmptyView == null || mEmptyView.getVisibility() == GONE)) {
                        mOnEndOfListListener.onEnd();
                    } else if (getFirstVisibleItemPosition() == 0 && Math.abs(recyclerView.getChildAt(0).getTop()) < 5) {
                        mRefreshableView.post(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshableView.smoothScrollToPosition(0);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Gives the final wrapper row a 1 px bottom offset.
     */
    private class EndOfListDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = 1;
            }
        }
    }
}
