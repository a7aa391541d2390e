/*
 * ListView that keeps the cart's anchor item at position 1 either snapped to the top or pulled
 * back so the first item shows, rather than resting part-way. A gesture detector records the
 * scroll direction of each touch. onTouchEvent snaps when the finger lifts, onScroll stops a fling
 * at the anchor through reflection, and onScrollStateChanged snaps once a fling comes to rest.
 * Snap scrolls go through the smoothScrollBy override, which clears scrollEnabled so these checks
 * stay off until the next touch sets it again. Scroll callbacks are also forwarded to the listener
 * set with setOnCustomScrollListener.
 */
package com.quanoto.spring.ui.cart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p/>
 * 购物车ListView中ListView显示第N（N>0）项的时候，防止展示阴影；
 * 滑动到一定位置后，滑动手势结束后，reset位置。（使锚点项右阴影效果持续显示）
 * 购物车N项可贴顶滑动，N+1项不能滑动到不显示任何阴影的位置
 */
public class CartListView extends ListView implements AbsListView.OnScrollListener{

    private final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY > 0 向下滚动；distanceY < 0 向上滚动
            scrollDirection = distanceY > 0 ? SCROLL_BOTTOM_2_TOP : SCROLL_TOP_2_BOTTOM;
            // Only the direction is recorded; onTouchEvent ignores the detector's return value.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public CartListView(final Context context) {
        this(context, null);
    }

    public CartListView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    //购物车列表滑动锚点
    private int anchorPosition = 1;

    //滚动方向
    private int scrollDirection;

    //滚动状态 0 停止 1 滚动中 2 滑动中
    private int scrollState;

    //滚动方向：由上至下
    private final static int SCROLL_TOP_2_BOTTOM = 1;

    //滚动方向：由下至上
    private final static int SCROLL_BOTTOM_2_TOP = 2;

    private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener());//手势获取滑动方向

    private OnScrollListener customScrollListener;

    //是否需要滚动
    private boolean scrollEnabled;

    /**
     * 停止滚动
     */
    private static void stopFling(AbsListView v){
        // Relies on AbsListView's private mFlingRunnable field and its endFling method; if either
        // lookup fails, the exception is printed and the fling keeps going.
        try {
            Field field = AbsListView.class.getDeclaredField("mFlingRunnable");
            field.setAccessible(true);
            Object flingRunnable = field.get(v);
            if (flingRunnable != null) {
                Method method = Class.forName("android.widget.AbsListView$FlingRunnable").getDeclaredMethod("endFling");
                method.setAccessible(true);
                method.invoke(flingRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //把参数传出去
        if(customScrollListener != null){
            customScrollListener.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
        }

        // State 2 is SCROLL_STATE_FLING, so these checks run only while a fling is moving and no
        // snap scroll has cleared scrollEnabled.
        if (scrollState == 2 && scrollEnabled) {
            //anchorPosition + 1项可见， anchorPosition项不可见
            if(firstVisibleItem + visibleItemCount >= anchorPosition + 2 && firstVisibleItem < anchorPosition
                    && scrollDirection == SCROLL_BOTTOM_2_TOP){
                // With anchor 1 and first visible 0, child 1 is the anchor. The fling stops once
                // at least half the anchor is visible: with a list height of 1000, an anchor top
                // of 400 and an anchor height of 300, 600 >= 150 stops it.
                View anchorChildView = getChildAt(anchorPosition - firstVisibleItem);
                if(getHeight() - anchorChildView.getTop() >= anchorChildView.getHeight() / 2){
                    stopFling(this);
                }
            }else if(firstVisibleItem == anchorPosition - 1 && scrollDirection == SCROLL_TOP_2_BOTTOM){
                //只能看到下一项的anchor，不能再向上滑动了
                stopFling(this);
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //把参数传出去
        if(customScrollListener != null){
            customScrollListener.onScrollStateChanged(view,scrollState);
        }

        int firstVisibleItemPosition = getFirstVisiblePosition();
        int visibleItemCount = getLastVisiblePosition() - firstVisibleItemPosition;
        // this.scrollState still holds the previous state, so this picks out the change from fling
        // to idle; the field is updated at the end.
        if (this.scrollState == 2 && scrollState == 0 && scrollEnabled) {
            //anchorPosition + 1项可见， anchorPosition项不可见
            if(firstVisibleItemPosition + visibleItemCount >= anchorPosition + 2
                    && firstVisibleItemPosition < anchorPosition
                    && scrollDirection == SCROLL_BOTTOM_2_TOP){
                View anchorChildView = getChildAt(anchorPosition - firstVisibleItemPosition);
                if(getHeight() - anchorChildView.getTop() >= anchorChildView.getHeight() / 2){
                    // Distance that leaves half the anchor visible above the bottom edge: 1000 -
                    // 400 - 150 = 450, scrolled back with smoothScrollBy(-450, 450), where the
                    // second argument is the duration in milliseconds.
                    final int scrollDistance = getHeight() - anchorChildView.getTop() - anchorChildView.getHeight() / 2;
                    invalidate();
                    // Posted with zero delay so the scroll starts from the message queue after
                    // this callback returns.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothScrollBy(-scrollDistance,scrollDistance);
                        }
                    },0);
                }
            }

            //顶部不可见，锚点项可见（下个项头部未滑动到完全显示）
            if(firstVisibleItemPosition == anchorPosition - 1 && scrollDirection == SCROLL_TOP_2_BOTTOM){
                // Child 0 is the item above the anchor; scrolling forward by its bottom edge moves
                // it fully off the top, and the same number serves as the duration in
                // milliseconds.
                final int scrollDistance = Math.abs(getChildAt(0).getBottom());
                invalidate();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollBy(scrollDistance,scrollDistance);
                    }
                },0);
            }
        }
        this.scrollState = scrollState;
    }

    /**
     * 滑动位置重置
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // Each touch re-enables the anchor checks that snap scrolls turned off.
        scrollEnabled = true; //触摸后该标志复位
        int firstVisiblePosition = getFirstVisiblePosition();
        int countNumber = getLastVisiblePosition() - firstVisiblePosition;
        if ((ev.getAction() == MotionEvent.ACTION_DOWN)) {
            // A touch-down halts any running fling before the new gesture is handled.
            stopFling(this);
        }
        if ((ev.getAction() == MotionEvent.ACTION_UP)) {
            //顶部不可见，锚点项可见（下个项头部未滑动到完全显示）
            if(firstVisiblePosition < anchorPosition && firstVisiblePosition + countNumber>anchorPosition &&
                scrollState == SCROLL_STATE_TOUCH_SCROLL){
                if(scrollDirection == SCROLL_BOTTOM_2_TOP){
                    View view = getChildAt(anchorPosition - firstVisiblePosition);
                    int top = view.getTop();
                    // Scrolls forward by the anchor's top so the anchor lands at the top edge,
                    // using the pixel distance as the duration; the smoothScrollBy override clears
                    // scrollEnabled again.
                    smoothScrollBy(top, top);
                    scrollState = SCROLL_STATE_TOUCH_SCROLL;
                }else if(scrollDirection == SCROLL_TOP_2_BOTTOM && firstVisiblePosition == 0){
                    //得到的top为负值
                    int top = Math.abs(getChildAt(0).getTop());
                    // The first item's top is above the edge, so scrolling back by its size shows
                    // that item in full.
                    smoothScrollBy(-top, top);
                    scrollState = SCROLL_STATE_TOUCH_SCROLL;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 为了在CartListView里面统一处理滑动隐藏的问题，需要把滑动的事件，再交给调用的地方去处理
     */
    public void setOnCustomScrollListener(OnScrollListener listener){
        // Only one listener is kept; a later call replaces the earlier one.
        this.customScrollListener = listener;
    }

    @Override
    public void smoothScrollToPositionFromTop(int position, int offset) {
        // Programmatic scrolls turn off the anchor checks until the next touch.
        scrollEnabled = false;
        super.smoothScrollToPositionFromTop(position, offset);
    }

    /**
     * 防止滑动时立马又执行不必要的滑动
     */
    @Override
    public void smoothScrollBy(int dx, int dy) {
        scrollEnabled = false;
        super.smoothScrollBy(dx, dy);
    }
}
