/*
 * Concrete feed widget that builds a two-column NestedInnerRecycleView and forwards each
 * NestedScrollChild call to it, linking it with the ParentRecyclerView from param. Its list is
 * created during the base constructor through initRecyclerView. The parent link and the callback
 * are read only afterwards, in this constructor, so bindParent must be called later. Touch
 * handling can be switched off through onRecFeedCanScroll.
 */
package com.quanoto.modules.main.csection.container.nested;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.R;
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam;
import com.quanoto.modules.main.csection.holder.HolderUtils;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.taobao.nestedscroll.nestedinterface.NestedScrollChild;
import com.taobao.nestedscroll.nestedinterface.NestedScrollParent;
import com.taobao.nestedscroll.recyclerview.ParentRecyclerView;

public class NestedContentRecyclerWidget extends BaseContentRecyclerWidget implements NestedScrollChild {

    /**
     * Assigned inside initRecyclerView, during the super constructor; it has no initializer, so
     * this value survives this class's own initialization. The delegating methods below return
     * false or 0 while it is absent.
     */
    private NestedInnerRecycleView mNestedRecyclerView;
    private final ParentRecyclerView mParentRecycleView;
    private boolean disableScroll;

    public NestedContentRecyclerWidget(Context context, RecFeedContentWidgetParam param, RecFeedManager2 manager) {
        super(context, param, manager);
        // Read here, after the super constructor has finished, so initRecyclerView cannot use
        // these fields.
        mParentRecycleView = this.param.parentRecycleView;
        mRecommendCallback = this.param.recommendCallback;
    }

    @Override
    public boolean acceptNestedScroll(int scrollY) {
        if (mNestedRecyclerView != null) {
            return mNestedRecyclerView.acceptNestedScroll(scrollY);
        }
        return false;
    }

    @Override
    public void bindParent() {
        // Links both ways: the parent gets this widget as its child, and the inner list gets the
        // parent. It does nothing when param has no parent list.
        if (mParentRecycleView != null) {
            mParentRecycleView.setNestedScrollChild(this);
            mNestedRecyclerView.setNestedScrollParent(mParentRecycleView);
        }
    }

    @Override
    public boolean dispatchNestedScroll(int scrollY) {
        if (mNestedRecyclerView != null) {
            return mNestedRecyclerView.dispatchNestedScroll(scrollY);
        }
        return false;
    }

    @Override
    public int getNestedScrollChildHeight() {
        if (mNestedRecyclerView != null) {
            return mNestedRecyclerView.getNestedScrollChildHeight();
        }
        return 0;
    }

    @Override
    public void onScrolledByNestedParent(NestedScrollParent parent) {
        if (mNestedRecyclerView != null) {
            mNestedRecyclerView.setNestedScrollParent(parent);
        }
    }

    @Override
    public void setNestedScrollParent(NestedScrollParent parent) {
        if (mNestedRecyclerView != null) {
            mNestedRecyclerView.setNestedScrollParent(parent);
        }
    }

    @Override
    public void initRecyclerView() {
        mNestedRecyclerView = (NestedInnerRecycleView) findViewById(R.id.content_recycler_view);
        mRecyclerView = mNestedRecyclerView;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mNestedRecyclerView.getLayoutParams();
        // Applies the fixed side margins from HolderUtils to the list's layout params.
        lp.leftMargin = HolderUtils.INNER_PADDING_LEFT;
        lp.rightMargin = HolderUtils.INNER_PADDING_RIGHT;
        // The two spans here match the two-slot array the base scroll listener passes to
        // findLastVisibleItemPositions.
        mStaggeredGridLayoutManager = new NestedStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items to close gaps, which is why
        // the base widget calls invalidateSpanAssignments on upward scrolls.
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((NestedStaggeredGridLayoutManager) mStaggeredGridLayoutManager).setNestedParent(mRecyclerView);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nested_content_recycler_widget;
    }

    @Override
    public void onRecFeedCanScroll(boolean canScroll) {
        // Stored inverted, so dispatchTouchEvent can check a single flag.
        disableScroll = !canScroll;
    }

    @Override
    public void onRecFeedScrollToInit() {
        // Jumps to the first item without animation.
        mNestedRecyclerView.scrollToPosition(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While scrolling is off, the event is not passed to any child. Returning false reports it
        // unhandled, and requestDisallowInterceptTouchEvent(false) leaves ancestors free to
        // intercept.
        if (disableScroll) {
            requestDisallowInterceptTouchEvent(false);
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchNestedFling(int velocityY) {
        if (mNestedRecyclerView != null) {
            return mNestedRecyclerView.dispatchNestedFling(velocityY);
        }
        return false;
    }

    @Override
    public boolean acceptNestedFling(int velocityY) {
        if (mNestedRecyclerView != null) {
            return mNestedRecyclerView.acceptNestedFling(velocityY);
        }
        return false;
    }
}
