/*
 * A BaseContentRecyclerWidget that inflates content_recycler_widget and uses its
 * ContentRecyclerView as the list. It gives that list side margins from HolderUtils and a two-span
 * staggered grid, and forwards scroll-enable and scroll-to-top requests to it.
 * RecFeedContentWidget creates this variant when the param has no parentRecycleView, and
 * bindParent has nothing to link here.
 */
package com.quanoto.modules.main.csection.container;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.R;
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam;
import com.quanoto.modules.main.csection.container.nested.BaseContentRecyclerWidget;
import com.quanoto.modules.main.csection.holder.HolderUtils;
import com.quanoto.modules.main.manager.RecFeedManager2;

public class ContentRecyclerWidget extends BaseContentRecyclerWidget {
    protected ContentRecyclerView mContentRecyclerView;

    public ContentRecyclerWidget(Context context, RecFeedContentWidgetParam recFeedContentWidgetParam, RecFeedManager2 recFeedManager2) {
        super(context, recFeedContentWidgetParam, recFeedManager2);
        // The callback is copied only for a non-null param; super still receives the param as
        // passed.
        if (recFeedContentWidgetParam != null) {
            this.mRecommendCallback = recFeedContentWidgetParam.recommendCallback;
        }
    }

    @Override // com.quanoto.modules.main.csection.container.nested.BaseContentRecyclerWidget
    public void bindParent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.content_recycler_widget;
    }

    @Override // com.quanoto.modules.main.csection.container.nested.BaseContentRecyclerWidget
    public void initRecyclerView() {
        // The layout's content_recycler_view must be a ContentRecyclerView, or the cast throws a
        // ClassCastException.
        ContentRecyclerView contentRecyclerView = (ContentRecyclerView) findViewById(R.id.content_recycler_view);
        this.mContentRecyclerView = contentRecyclerView;
        this.mRecyclerView = contentRecyclerView;
        // The param is handed over so the view's onAttachedToWindow can check feedType before
        // restoring its state.
        contentRecyclerView.setContentParam(this.param);
        ((ViewGroup.MarginLayoutParams) this.mRecyclerView.getLayoutParams()).leftMargin = HolderUtils.INNER_PADDING_LEFT;
        ((ViewGroup.MarginLayoutParams) this.mRecyclerView.getLayoutParams()).rightMargin = HolderUtils.INNER_PADDING_RIGHT;
        // Two spans match the two-entry array used in ContentRecyclerView.getFirstVisiblePosition.
        this.mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
        this.mStaggeredGridLayoutManager.setGapStrategy(0);
        this.mRecyclerView.setLayoutManager(this.mStaggeredGridLayoutManager);
    }

    @Override // com.quanoto.modules.main.csection.container.nested.BaseContentRecyclerWidget
    public void onRecFeedCanScroll(boolean canScroll) {
        // Needs initRecyclerView to have run first, since that is where mContentRecyclerView is
        // assigned.
        this.mContentRecyclerView.onRecFeedCanScroll(canScroll);
    }

    @Override // com.quanoto.modules.main.csection.container.nested.BaseContentRecyclerWidget
    public void onRecFeedScrollToInit() {
        this.mContentRecyclerView.scrollToPosition(0);
    }
}
