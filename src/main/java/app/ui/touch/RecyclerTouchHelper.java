/*
 * Guards horizontal scrolling in a RecyclerView nested inside another scrolling parent, and hands
 * the gesture back to the parent once the list reaches its edge in the drag direction. The down
 * point is kept in fields between calls, so the caller must pass every event in order, starting
 * with ACTION_DOWN.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchHelper {

    /**
     * 按下时的坐标
     */
    public float downX;
    public float downY;


    /**
     * 处理嵌套时的水平滚动冲突：水平滑动且列表还能向该方向滚动时，禁止父布局拦截
     */
    public void handleTouch(RecyclerView targetRecyclerView, MotionEvent event) {
        if (targetRecyclerView == null || event == null) {
            return;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                float moveX = currentX - downX;
                float moveY = currentY - downY;

                ViewParent parent = targetRecyclerView.getParent();
                if (parent == null) {
                    return;
                }

                if (Math.abs(moveX) > Math.abs(moveY)) {
                    // A positive moveX is a rightward drag, which scrolls content toward the
                    // start, so it is checked against direction -1. At the first item a rightward
                    // drag finds no room, and the parent is allowed to intercept and take the
                    // gesture.
                    if ((moveX > 0 && targetRecyclerView.canScrollHorizontally(-1)) || (moveX < 0 && targetRecyclerView.canScrollHorizontally(1))) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // A vertical drag, or one with equal horizontal and vertical movement, is
                    // always left to the parent.
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }


    }
}
