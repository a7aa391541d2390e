/*
 * Vertical scroller treated as a two-state panel between offset 0 and mCanScrollHeight. Touches
 * that start above the boundary (mCanScrollHeight minus the current scroll) are refused. Touches
 * below it are withheld from the parent, the list layout manager and the refresh layout until
 * release. On release, onTouchEvent picks an end from the drag direction, the position and the
 * time since the first move, then snaps there: list scrolling is enabled at 0 and disabled at
 * mCanScrollHeight. onScrollChanged moves the two views given to setScrollInfo along with the
 * scroll.
 */
package com.quanoto.modules.seeding.live.play.foreshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.quanoto.modules.seeding.live.play.widget.LiveScrollableLinearLayoutManager;
import com.bradelor.refresh.SmartRefreshLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ForeShowVScrollView extends ScrollView {

    /**
     * Scroll limit and snap target; it stays 0 until setScrollInfo, and at 0 the release snapping
     * is skipped.
     */
    private int mCanScrollHeight;
    private View mSuspendView;
    private View mHeartView;
    /**
     * startTime is -1 from a down until the first move starts the clock; offsetTime is the time
     * from that move to the release.
     */
    public long startTime = 0;
    public long offsetTime = 0;
    private float mFirstX = 0;
    private float mFirstY = 0;
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private LiveScrollableLinearLayoutManager mLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;

    static {
        ReportUtil.addClassCallTime(-1116143834);
    }

    public ForeShowVScrollView(Context context) {
        super(context);
        init();
    }

    public ForeShowVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForeShowVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void fling(int velocityY) {
        // Flings travel with twice the reported velocity.
        super.fling(velocityY * 2);
    }

    private void animateToTop() {
        if (getScrollY() != 0) {
            scrollTo(0, getScrollY());
            smoothScrollTo(0, 0);
        }
    }

    private void animateToBottom() {
        if (getScrollY() != mCanScrollHeight) {
            scrollTo(0, getScrollY());
            smoothScrollTo(0, mCanScrollHeight);
        }
    }

    public void init() {
        setVerticalScrollBarEnabled(false);
        setEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Downs above the boundary are left to children; onTouchEvent refuses them too.
                if (ev.getY() < mCanScrollHeight - this.getScrollY()) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts as vertical when its vertical travel exceeds half the horizontal
                // travel. Such moves are taken from children unless the view sits exactly at
                // mCanScrollHeight, where children keep the gesture.
                if (Math.abs(ev.getY() - mFirstY) > Math.abs(ev.getX() - mFirstX) / 2.0f) {
                    if (getScrollY() != mCanScrollHeight) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 是否已经滚动到最大可滚动高度
     * @return true 已经滚动到最大可滚动高度  false 没有滚动到最大可滚动高度
     */
    public boolean isTop() {
        return getScrollY() == mCanScrollHeight;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mSuspendView != null) {
            // The translation is t - mCanScrollHeight: -mCanScrollHeight at offset 0 and 0 at the
            // limit, matching the starting value from setScrollInfo, which sets both views
            // together.
            mSuspendView.setTranslationY(t - mCanScrollHeight);
            mHeartView.setTranslationY(t - mCanScrollHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getY() < mCanScrollHeight - this.getScrollY()) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With mCanScrollHeight 500, a downward drag past the slop snaps to 0 when the
                // offset is under 400 or the drag took under 130 ms, and a slow upward drag below
                // 100 also returns to 0. An upward drag past the slop, or a slow downward drag
                // from above 400, snaps to 500. If no move happened, startTime is -1, so
                // offsetTime is large and counts as slow.
                if (mCanScrollHeight != 0) {
                    offsetTime = System.currentTimeMillis() - startTime;
                    if ((event.getY() - mFirstY > mTouchSlop && (getScrollY() < mCanScrollHeight * 0.8f || offsetTime < 130)) ||
                            (event.getY() - mFirstY < -mTouchSlop && getScrollY() < mCanScrollHeight * 0.2f && offsetTime > 130)) {
                        scrollToBottom();
                    } else if ((event.getY() - mFirstY < -mTouchSlop && (getScrollY() > mCanScrollHeight * 0.2f || offsetTime < 130))
                            || (event.getY() - mFirstY > mTouchSlop && getScrollY() > mCanScrollHeight * 0.8f && offsetTime > 130))  {
                        scrollToTop();
                    }

                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void scrollToBottom() {
        // The snap to offset 0 is posted so it runs after the current touch handling; the list is
        // then allowed to scroll.
        post(() -> animateToTop());
        if (mLayoutManager != null) {
            mLayoutManager.setScrollEnabled(true);
        }
    }

    public void scrollToTop() {
        // Snaps to mCanScrollHeight and stops the list from scrolling.
        post(() -> animateToBottom());
        if (mLayoutManager != null) {
            mLayoutManager.setScrollEnabled(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // -1 marks that no move has been timed yet in this gesture; mFirstX and mFirstY
                // recorded here feed the intercept and release checks.
                startTime = -1;
                mFirstX = ev.getX();
                mFirstY = ev.getY();
                // Below the boundary the gesture belongs to this view, so the lock stays in place
                // until the up or cancel below restores list scrolling and overscroll drag.
                if (ev.getY() > mCanScrollHeight - this.getScrollY()) {
                    this.getParent().requestDisallowInterceptTouchEvent(true); // 不允许父控件拦截ScrollView 的touch事件
                    if (mLayoutManager != null) {
                        mLayoutManager.setScrollEnabled(false);
                    }
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.setEnableOverScrollDrag(false);// 如果是在竖向ScrollView中，则不允许SmartRefreshLayout响应垂直滑动事件
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startTime == -1) {
                    startTime = System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mLayoutManager != null) {
                    mLayoutManager.setScrollEnabled(true);
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.setEnableOverScrollDrag(true);// 恢复SmartRefreshLayout响应垂直滑动事件
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stores the range and the views, and places both views at -canScrollHeight, the translation
     * for offset 0; both views must be non-null.
     */
    public void setScrollInfo(int canScrollHeight, View tabLayoutView, View HeartView, LiveScrollableLinearLayoutManager layoutManager,
                              SmartRefreshLayout smartRefreshLayout) {
        mCanScrollHeight = canScrollHeight;
        mSuspendView = tabLayoutView;
        mHeartView = HeartView;
        mSuspendView.setTranslationY(-mCanScrollHeight);
        mHeartView.setTranslationY(-mCanScrollHeight);
        mLayoutManager = layoutManager;
        mSmartRefreshLayout = smartRefreshLayout;
    }
}
