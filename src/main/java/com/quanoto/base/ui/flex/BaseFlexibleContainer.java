/*
 * Lets a list-like child be dragged past its end. Once the child reports isEnd(), upward finger
 * movement scrolls this whole vertical layout, with damping, to reveal the footer below the child.
 * dispatchTouchEvent sees every event before the children do, sets scrollY and moves the state
 * through PULLING and RELEASE_TO_REFRESH. On UP or CANCEL, startScroll fires the refresh if the
 * threshold was passed and hands a return-to-zero scroll to the Scroller, which computeScroll
 * plays frame by frame.
 */
package com.quanoto.base.ui.flex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import app.util.DensityUtils;

/**
 * 上拉可刷新的抽象布局容器,继承自LinearLayout
 * <p></p>
 * 根据用户手指的滑动情况自动调整容器本身的scrollY属性，
 *
 */
public abstract class BaseFlexibleContainer<T extends BaseFlexibleContainer.FlexibleView> extends LinearLayout {

    /** 当足够的数据时，最后一个item是否可见的质量监测接口(由具体的子类容器实现) **/
    public interface FlexibleView {
        /** 当足够的数据时，最后一个item是否可见(由具体的子类容器实现) **/
        boolean isEnd();
    }

    /** 最后一个item是否可见的质量监测接口的具体实现(由子类实现) **/
    protected T mFlexibleView;

    /** 拖动的时候List View下端等待刷新的视图(由子类实现) **/
    protected View mFootView;

    private int mStartY;

    /**
     * Finger y at the previous DOWN or MOVE; the sign of the difference from it tells whether the
     * finger is moving up.
     */
    private int mLastY;

    /** 当前的状态  **/
    private int mCurrentState = PullRefreshStatus.ORIGINAL;

    /** 滑动到这个layout的scrollY后就可以开始刷新了 **/
    private int mFlexY = DensityUtils.scaleInt(20);

    /** 用户的真实滑动和layout的实际scrollY之间的比例  **/
    private float mFlexRatio = 0.1f;

    /** 用于scrollTo  **/
    private Scroller mScroller;

    /** 状态监听器  **/
    private FlexibleListener mFlexibleListener = FlexibleListener.EMPTY;

    /**
     * 状态改变的监听器
     */
    public interface FlexibleListener {
        /** 状态发生改变的时候调用 **/
        void onStateChanged(int state);

        /** 当刷新状态移动至合适位置时，调用并完成刷新 **/
        void onRefresh();

        FlexibleListener EMPTY = new FlexibleListener() {
            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onRefresh() {
            }
        };
    }

    public BaseFlexibleContainer(Context context) {
        super(context);
        init();
    }

    public BaseFlexibleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseFlexibleContainer(Context context, AttributeSet attrs, int theme) {
        super(context, attrs, theme);
        init();
    }

    /**
     * Every constructor runs this, so both generate methods are called inside the superclass
     * constructor, before a subclass's own field initializers have run; implementations must not
     * rely on those fields.
     */
    private void init() {
        mScroller = new Scroller(getContext());
        setOrientation(LinearLayout.VERTICAL);
        mFlexibleView = generateFlexiableView();
        mFootView = generateFooterView();
        // The flexible view goes first; the footer is then appended, directly below it in the
        // vertical layout.
        if (mFlexibleView != null && mFlexibleView instanceof View) {
            // A child that is not a View is still kept for isEnd() but is never shown.
            addView((View) mFlexibleView, 0);
            ((View) mFlexibleView).setOverScrollMode(OVER_SCROLL_NEVER);
        }
        if (mFootView != null) {
            LinearLayout.LayoutParams params;
            if (mFootView.getLayoutParams() != null) {
                params = new LinearLayout.LayoutParams(mFootView.getLayoutParams());
            } else {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
            }
            params.gravity = Gravity.CENTER_HORIZONTAL;
            mFootView.setLayoutParams(params);
            addView(mFootView);
        }
    }

    public abstract View generateFooterView();

    public abstract T generateFlexiableView();

    public T getFlexibleView() {
        return mFlexibleView;
    }

    public View getFootView() {
        return mFootView;
    }

    /**
     * Returns 0 for a null, GONE or INVISIBLE footer, so hiding the footer lowers the release
     * threshold to mFlexY alone.
     */
    private int getFooterHeight() {
        if (mFootView != null && mFootView.getVisibility() == View.VISIBLE) {
            return mFootView.getHeight();
        }
        return 0;
    }

    /**
     * 松手后，将布局回复到原始位置，并且处理刷新的情况
     */
    private void startScroll() {
        // Only a drag released past the threshold starts a refresh; the state change is reported
        // before onRefresh, so listeners see REFRESHING first.
        if (mCurrentState == PullRefreshStatus.RELEASE_TO_REFRESH) {
            mCurrentState = PullRefreshStatus.REFRESHING;
            mFlexibleListener.onStateChanged(mCurrentState);
            mFlexibleListener.onRefresh();
        }
        mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
        invalidate();
    }

    /**
     * 系统调用的
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller is still running, this moves to its current y and invalidates again
        // to ask for the next frame; once it finishes, no further frame is requested.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 判断是否需要处理本次事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the container is scrolled, MOVE events are taken from the children, so the list
        // does not also scroll while the footer is showing.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() > 0) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     *
     * 判断用户手指的滑动情况，根据实际情况调整容器layout的scrollY
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mFootView == null || mFlexibleView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastY = (int) ev.getY();
                mStartY = mLastY;
                footerStartScrollY = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int offset = (int) ev.getY() - mLastY;
                if (mFlexibleView.isEnd()) {
                    // The anchor is the finger y of the first MOVE that finds the list at its end;
                    // the stretch is measured from there, not from DOWN.
                    if (footerStartScrollY == 0){
                        footerStartScrollY = (int) ev.getY();
                    }
                    // ListView处于底部
                    if (offset < 0 || getScrollY() > 0) {
                        // 向上移动
                        offset = (int) (ev.getY() - footerStartScrollY);
                        // Skipping a zero offset avoids 0/0 below. For an upward offset d the
                        // result is sqrt(|d|)/mFlexRatio: with ratio 0.1, d = -100 gives 100 and d
                        // = -400 gives 200, so the stretch grows more and more slowly; a finger
                        // below the anchor gives a negative value, which is clamped to 0.
                        if (Math.abs(offset) > 0) {
                            scrollTo(0, Math.max(0, -(int) (offset / (Math.sqrt(Math.abs(offset)) * mFlexRatio))));
                        }
                    }

                }
                // Example: with mFlexY 20 and a 50 px footer, scrollY above 70 means release to
                // refresh and 1 to 70 means pulling; the listener hears only actual changes.
                if (getScrollY() > mFlexY + getFooterHeight()) {
                    if (mCurrentState != PullRefreshStatus.RELEASE_TO_REFRESH) {
                        mCurrentState = PullRefreshStatus.RELEASE_TO_REFRESH;
                        mFlexibleListener.onStateChanged(mCurrentState);
                    }
                } else if (getScrollY() > 0) {
                    if (mCurrentState != PullRefreshStatus.PULLING) {
                        mCurrentState = PullRefreshStatus.PULLING;
                        mFlexibleListener.onStateChanged(mCurrentState);
                    }
                }
                // Stored on every MOVE, even when the list is not at its end, so the next
                // direction test uses the latest position.
                mLastY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                startScroll();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                startScroll();
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /** 刷新状态常量 **/
    private static class PullRefreshStatus {
        /** 原始状态  **/
        public final static int ORIGINAL = 4;

        /** 正在上拉 **/
        public final static int PULLING = 1;

        /** 达到指定范围，可以松手了 **/
        public final static int RELEASE_TO_REFRESH = 2;

        /** 正在刷新中 **/
        public final static int REFRESHING = 3;
    }

    /**
     * Finger y where this gesture first found the list at its end; 0 means unset, and each DOWN
     * resets it.
     */
    int footerStartScrollY = 0;
    public void setFlexibleListener(FlexibleListener listener) {
        mFlexibleListener = listener == null ? FlexibleListener.EMPTY : listener;
    }

    /** 启用底部容器 **/
    public void enableFooter() {
        if (mFootView != null){
            mFootView.setVisibility(View.VISIBLE);
        }
    }

    /** 禁用底部容器 **/
    public void disableFooter() {
        if (mFootView != null){
            mFootView.setVisibility(View.GONE);
        }
    }

    /** 设置滑动的比例 **/
    public void setFlexRatio(float flexRatio) {
        // A smaller ratio scrolls further for the same drag: at 0.05 a 100 px upward drag gives
        // scrollY 200 instead of 100.
        mFlexRatio = flexRatio;
    }

    /** 设置滑动到什么位置就可以进行刷新了 **/
    public void setFlexY(int flexY) {
        mFlexY = flexY;
    }
}
