/*
 * A RecyclerView nested inside a paging container, itself placed within an outer RecyclerView,
 * that decides touch by touch whether its own list, the pager or the outer list should handle a
 * gesture. Tab status callbacks toggle whether inner scrolling is allowed, and disabling it also
 * posts a scroll back to position 0. dispatchTouchEvent compares finger travel against a reduced
 * touch slop and calls requestDisallowInterceptTouchEvent on ancestors, using the first completely
 * visible position and a check that the container fills the outer list's visible height.
 * Staggered-grid layout state is saved on detach and restored on attach.
 */
package com.quanoto.modules.main.csection.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.quanoto.modules.brick.recyclerview.QuanotoRecyclerView;
import com.quanoto.modules.main.csection.widget.tab.HomeCTabStatusListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 自定义优化加入mainRecyclerView的c区
 * 处理滑动冲突
 */
public class MainTabNestedRecyclerView extends QuanotoRecyclerView implements HomeCTabStatusListener {
    /**
     * A quarter of the system scaled touch slop, set in init; for example, a scaled slop of 24
     * gives 6 pixels.
     */
    private int mTouchSlop;
    /**
     * Reference point for measuring finger travel; set on ACTION_DOWN, moved only once travel
     * passes mTouchSlop, and zeroed on UP or CANCEL.
     */
    private float motionLastY;
    private float motionLastX;
    /**
     * Subtracted from the outer list's height in isShowCompleteContainer; init sets it to 0 and
     * nothing shown changes it.
     */
    private int mTitleBarHeight;
    // 是否禁止内部滚动
    private boolean disableScroll = true;
    /**
     * Staggered-grid layout state captured on detach; it is not cleared after a restore, so each
     * later attach restores it again until the next detach replaces it.
     */
    private Parcelable saveStates = null;
    private boolean isScrollDown = false;

    static {
        ReportUtil.addClassCallTime(-1392297958);
        ReportUtil.addClassCallTime(1001294763);
    }

    public MainTabNestedRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MainTabNestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTabNestedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onHomeCTabStatusWillChanged(boolean canStickTop, float state) {
        // Only the flag is updated here; the state argument is not used.
        disableScroll = !canStickTop;
    }

    @Override
    public void onHomeCTabStatusChanged(boolean canStickTop, float state) {
        disableScroll = !canStickTop;
        if (!canStickTop) {
            // A tab that can no longer stick to the top also returns its list to the first item.
            postScrollToPosition(0);
        }
    }

    /**
     * 滚动到指定位置
     */
    private void postScrollToPosition(final int position) {
        getFirstVisiblePosition();
        // getHandler is null while the view is detached, so no scroll is queued then; a zero delay
        // still runs the scroll after the current message finishes.
        Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToPosition(position);
                }
            }, 0);
        }
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop() / 4;
        mTitleBarHeight = 0;
    }

    /**
     * Returns 0 when there is no layout manager or its type is not handled; the library finders
     * return RecyclerView.NO_POSITION (-1) when no item is completely visible.
     */
    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        int firstVisibleItemPosition = 0;
        if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) layoutManager)
                    .findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                    .findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Positions from two spans; findmin takes the smallest, so [3, 1] gives 1.
            int[] lastPositions = new int[2];
            staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(lastPositions);
            firstVisibleItemPosition = findmin(lastPositions);
        }
        return firstVisibleItemPosition;
    }

    private int findmin(int[] lastpositions) {
        int m = lastpositions[0];
        for (int value : lastpositions) {
            if (value < m) {
                m = value;
            }
        }
        return m;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        //如果处于disable状态，则禁止recyclerview消费事件
        if (disableScroll) {
            // Returning false without calling super keeps this list from starting its own drag, so
            // the gesture stays with the ancestors.
            requestDisallowInterceptTouchEvent(false);
        } else {
            return super.onInterceptTouchEvent(e);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            // No break here: ACTION_DOWN falls into the move handling with zero travel, so nothing
            // beyond the slop applies on the first event.
            case MotionEvent.ACTION_DOWN:
                motionLastY = motionEvent.getY(0);
                motionLastX = motionEvent.getX(0);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
                float moveX = Math.abs(motionEvent.getX(0) - motionLastX);
                float moveY = Math.abs(motionEvent.getY(0) - motionLastY);
                // Finger moving toward larger y counts as scrolling down; equal y counts as up.
                isScrollDown = motionLastY < motionEvent.getY(0);
                // Without an enclosing pager, a pager attached to a parent, or any children, none
                // of the parent handling below applies.
                if (getContainerViewPager() == null || getContainerViewPager().getParent() == null || getChildCount() == 0) {
                    return super.dispatchTouchEvent(motionEvent);
                }
                if (mTouchSlop >= moveX && mTouchSlop >= moveY && !isShowCompleteContainer()) {
                    //C区container已经完整显示
                    if (isShowCompleteContainer() && !isScrollDown) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // 横向滑动时交给外层ViewPager处理
                    if (moveY < moveX && (mTouchSlop < moveX || mTouchSlop < moveY)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        getContainerViewPager().getParent().requestDisallowInterceptTouchEvent(true);
                    } else if ((isShowCompleteContainer() && !isScrollDown) || getFirstVisiblePosition() != 0) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // The reference point advances only after travel exceeds the slop, so small
                    // moves add up until they cross it.
                    if (mTouchSlop < moveX || mTouchSlop < moveY) {
                        motionLastY = motionEvent.getY(0);
                        motionLastX = motionEvent.getX(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionLastX = 0;
                motionLastY = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Nearest ancestor of that pager type, or null if none exists.
     */
    public MainTabNestedContainerViewPager getContainerViewPager() {
        ViewParent parent = this.getParent();
        while (parent != null) {
            if (parent instanceof MainTabNestedContainerViewPager) {
                return (MainTabNestedContainerViewPager) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * C区完整显示 头部已对齐mainTab + size =View高度
     */
    public boolean isShowCompleteContainer() {
        int height = 0;
        View mainTabContainer = getContainerViewPager();
        // 向上查找父布局为RecyclerView的View
        while (mainTabContainer != null && (mainTabContainer.getParent() instanceof ViewGroup) && !(mainTabContainer.getParent() instanceof RecyclerView)) {
            mainTabContainer = (View) mainTabContainer.getParent();
        }
        // 取外层RecyclerView的bottom
        if (mainTabContainer != null && (mainTabContainer.getParent() instanceof RecyclerView)) {
            height = ((RecyclerView) mainTabContainer.getParent()).getBottom();
        }
        // True only when the item's measured height exactly equals the outer list's bottom minus
        // the item's top and the title bar; for example, bottom 2000, top 200 and height 1800 give
        // 0, so true.
        return mainTabContainer != null && height != 0 ? Math.abs(mainTabContainer.getMeasuredHeight() - (height - mainTabContainer.getTop() - mTitleBarHeight)) <= 0 : false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only staggered-grid state is kept.
        if (StaggeredGridLayoutManager.class.isInstance(getLayoutManager())) {
            saveStates = getLayoutManager().onSaveInstanceState();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restoreSaveStateIfPossible();
    }

    /**
     * 恢复瀑布流滑动位置
     */
    public void restoreSaveStateIfPossible() {
        if (saveStates != null) {
            if (StaggeredGridLayoutManager.class.isInstance(getLayoutManager())) {
                if (saveStates != null) {
                    getLayoutManager().onRestoreInstanceState(saveStates);
                }
            }
        }
    }
}
