/*
 * A ListView that snaps to a pinned item, the one at adapter position mPinedHeaderPosition, after
 * the user drags or flings near it. A GestureDetector fed from onTouchEvent records the finger
 * direction in mScrollDirection, and the view listens to its own scroll callbacks to cut flings
 * short and to start corrective smooth scrolls. mOnTouch is set by touch and cleared by the
 * smooth-scroll overrides, so only user-driven scrolling triggers snapping. External scroll
 * listeners must be set through setOnCustomScrollListener, because this view occupies its own
 * OnScrollListener slot and forwards each callback before acting.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/****
 * 购物车上拉+滑动问题解决-ListView
 *
 */
public class CartListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 焦点位置
     */
    private int mPinedHeaderPosition = 1;

    /**
     * 是否正在滚动touch触发，否手动setSelect
     */
    private boolean mOnTouch;

    /**
     * 用于判断滚动方向
     */
    private int mScrollDirection;

    /**
     * Fed every touch event in onTouchEvent before the list handles it, so mScrollDirection is
     * current when ACTION_UP is checked.
     */
    private GestureDetector mGestureDetector = new GestureDetector(new ScrollDirectionListener());

    /**
     * Previous scroll state, updated at the end of onScrollStateChanged so that method can compare
     * old and new state.
     */
    private int mScrollState;

    private AbsListView.OnScrollListener mOnScrollListener;

    public CartListView(final Context context) {
        this(context, null);
    }

    public CartListView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartListView(final Context context, final AttributeSet attrs,
                        final int defStyle) {
        super(context, attrs, defStyle);
        // Registers itself, so a caller's listener set through setOnScrollListener would replace
        // the snapping logic; setOnCustomScrollListener exists for that case.
        setOnScrollListener(this);
    }

    /**
     * 在listview滑动过程中，停止滑动
     */
    private void stopScroll(final AbsListView absListView) {
        try {
            // Reads the list's private fling runnable by reflection and calls its endFling, which
            // halts a fling in progress; any reflection failure is caught and only printed,
            // leaving the fling running.
            Field field = AbsListView.class.getDeclaredField("mFlingRunnable");
            field.setAccessible(true);
            Object flingRunnable = field.get(absListView);
            if (flingRunnable != null) {
                Class<?> clazzFlingRunnable = Class.forName("android.widget.AbsListView$FlingRunnable");
                Method method = clazzFlingRunnable.getDeclaredMethod("endFling");
                method.setAccessible(true);
                method.invoke(flingRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        if (null != mOnScrollListener) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // 当listview在快速滑动时，且头item不在在焦点位置，走向上拉的焦点策略
        if (mScrollState == SCROLL_STATE_FLING && mOnTouch) {
            // Finger moving up (2), first visible item above the pinned one, and at least one item
            // below it visible. Child index is relative to the first visible, e.g. first 0, pinned
            // 1 gives child 1.
            if (firstVisibleItem + visibleItemCount >= mPinedHeaderPosition + 2 && firstVisibleItem < mPinedHeaderPosition && mScrollDirection == 2) {
                View child = getChildAt(mPinedHeaderPosition - firstVisibleItem);
                // Height of the child from its top to the list's bottom; e.g. list 1000, top 600,
                // child height 200 gives 400 ≥ 100, so the fling stops.
                int offset = getHeight() - child.getTop();
                if (offset >= child.getHeight() / 2) {
                    stopScroll(this);
                }
            } else if (firstVisibleItem == mPinedHeaderPosition - 1
                    && mScrollDirection == 1) {
                // Finger moving down while item 0 is first visible: the fling is stopped here so
                // it doesn't run past the pinned position.
                stopScroll(this);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != mOnScrollListener) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
        final int firstVisibleItem = getFirstVisiblePosition();
        // Last minus first, one less than the number of visible rows, so the checks below need one
        // more row on screen than the same checks in onScroll.
        final int visibleItemCount = (getLastVisiblePosition() - getFirstVisiblePosition());
        // 停止滑动时，重置listview的位置
        if (mScrollState == SCROLL_STATE_FLING && scrollState == SCROLL_STATE_IDLE && mOnTouch) {
            // 滑动到了焦点位置的下滑事件
            if (firstVisibleItem + visibleItemCount >= mPinedHeaderPosition + 2 && firstVisibleItem < mPinedHeaderPosition && mScrollDirection == 2) {
                View child = getChildAt(mPinedHeaderPosition - firstVisibleItem);
                // Visible part below the child's top minus half its height; e.g. list 1000, top
                // 600, height 200 gives 300, then scrolled by -300 px over 300 ms.
                int offset = getHeight() - child.getTop()
                        - (child.getHeight() / 2);
                if (getHeight() - child.getTop() >= child.getHeight() / 2) {
                    final int offset2 = offset;
                    invalidate();
                    // Posted rather than run inline, so the scroll starts after this state
                    // callback returns.
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            smoothScrollBy(-offset2, offset2);
                        }
                    }, 0);

                }
            }
            // 滑动到了焦点位置的上滑事件
            if (firstVisibleItem == mPinedHeaderPosition - 1
                    && mScrollDirection == 1) {
                View child = getChildAt(0);
                // Bottom of item 0; scrolling forward by it over the same number of ms pushes item
                // 0 off-screen, e.g. bottom 120 scrolls 120 px in 120 ms.
                final int offset = Math.abs(child.getBottom());
                invalidate();
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        smoothScrollBy(offset, offset);
                    }
                }, 0);
            }
        }
        mScrollState = scrollState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        // Cleared again by smoothScrollBy, so a correction started below keeps the fling that
        // follows from being snapped again.
        mOnTouch = true;
        final int firstVisibleItem = getFirstVisiblePosition();
        final int visibleItemCount = (getLastVisiblePosition() - getFirstVisiblePosition());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch halts any running fling or correction at once.
            stopScroll(this);
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 判断触摸最后一个event点的顶部元素状态
            if (!(firstVisibleItem < mPinedHeaderPosition && firstVisibleItem + visibleItemCount > mPinedHeaderPosition && mScrollState == SCROLL_STATE_TOUCH_SCROLL)) {
                return super.onTouchEvent(ev);
            }
            // 焦点顶上存在元素
            if (mScrollDirection == 2) {
                // Finger moved up: scrolls by the pinned child's top so it lands at the list's
                // top, using that pixel count as the duration in ms.
                View child = getChildAt(mPinedHeaderPosition - firstVisibleItem);
                int childTop = child.getTop();
                smoothScrollBy(childTop, childTop);
                mScrollState = SCROLL_STATE_TOUCH_SCROLL;
            } else if (mScrollDirection == 1 && firstVisibleItem == 0) {
                // 没有焦点在首部，防止不必要的上拉
                View child = getChildAt(0);
                // Finger moved down with item 0 partly scrolled off: scrolls back by its hidden
                // amount so item 0 shows fully.
                int childTop = Math.abs(child.getTop());
                smoothScrollBy(-childTop, childTop);
                mScrollState = SCROLL_STATE_TOUCH_SCROLL;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void smoothScrollBy(int distance, int duration) {
        // Marks the scroll as programmatic so onScroll and onScrollStateChanged skip their
        // touch-only snapping.
        mOnTouch = false;
        super.smoothScrollBy(distance, duration);
    }

    @Override
    public void smoothScrollToPositionFromTop(int position, int offset) {
        mOnTouch = false;
        super.smoothScrollToPositionFromTop(position, offset);
    }

    public void setOnCustomScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Receives every scroll callback before this view applies its snapping logic.
        mOnScrollListener = onScrollListener;
    }

    /**
     * 用于判定用户滑动方向
     */
    public class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector reports distanceY as previous minus current y, so a positive value
            // means the finger moved up (2) and zero or negative means down (1).
            mScrollDirection = distanceY > 0 ? 2 : 1;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
