/*
 * Reports whether a pull-to-refresh RecyclerView has scrolled fully to its last item, so a
 * flexible container can react at the list's end. isEnd needs three things: the last adapter item
 * is visible, the footer flag set through shouldFooterShow is on, and the pluggable
 * ScrollToTopChecker agrees.
 */
package com.quanoto.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.base.ui.flex.BaseFlexibleContainer;

public class FlexRecycleView extends PullToRefreshRecyclerView implements BaseFlexibleContainer.FlexibleView {

    private boolean shouldFooterShow = false; //是否需要FooterLoading可见
    private boolean isEnd; //是否滑动到底部，默认值也为false
    private ScrollToTopChecker mIsScrollToTop = ScrollToTopChecker.ALWAYS;// 默认永远滑动到顶部

    public FlexRecycleView(Context context) {
        super(context);
    }

    public FlexRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexRecycleView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public FlexRecycleView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public boolean isEnd() {
        // With 10 items, the last visible position must be 9 (9 + 1 == 10); the adapter must be
        // set before this is called.
        if ((getLastVisibleItemPosition() + 1) == mRefreshableView.getAdapter().getItemCount() && shouldFooterShow && mIsScrollToTop.isScrolledToTop()) {
            final View lastItem = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
            //最后一项完全可见才能判断为滑动到底部
            if (lastItem != null && lastItem.getBottom() == mRefreshableView.getHeight()) {
                isEnd = true;
            } else {
                isEnd = false;
            }
        } else {
            isEnd = false;
        }
        return isEnd;
    }

    public void setIsScrollToTop(ScrollToTopChecker isScrollToTop) {
        // Null falls back to ALWAYS, so isEnd always has a checker to call.
        mIsScrollToTop = isScrollToTop == null ? ScrollToTopChecker.ALWAYS : isScrollToTop;
    }

    /**
     * 设置是否需要最后item为loading显示在底部
     */
    public void shouldFooterShow(boolean shouldshould) {
        shouldFooterShow = shouldshould;

    }

    public interface ScrollToTopChecker {
        /**
         * ALWAYS never blocks the end check.
         */
        ScrollToTopChecker ALWAYS = new ScrollToTopChecker() {
            @Override
            public boolean isScrolledToTop() {
                return true;
            }
        };

        boolean isScrolledToTop();
    }
}
