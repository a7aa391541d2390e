/*
 * Settles nested horizontal scroll conflicts for one view. The caller feeds it each touch event;
 * it stores the down point and, on every move, tells the parent whether it may intercept. The down
 * position lives in fields between calls, so events must arrive in order, starting with
 * ACTION_DOWN, and one instance should serve only one view.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class InterceptTouchHelper {

    /**
     * 是否强制拦截事件
     */
    public boolean forceIntercept;

    /**
     * 按下时的坐标
     */
    public float downX;
    public float downY;

    /**
     * 处理嵌套时的水平滚动冲突
     */
    public void handleTouch(final View targetView, MotionEvent event) {
        if (targetView == null || event == null) {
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

                ViewParent parent = targetView.getParent();
                if (parent == null) {
                    return;
                }
                // Compares the total drag since the down point, not the last step. A drag of dx
                // 30, dy 10 stays with this view, while dx 10, dy 10 goes to the parent because a
                // tie counts as vertical.
                if (Math.abs(moveX) > Math.abs(moveY) || forceIntercept) {
                    // 水平滑动或强制拦截时，禁止父布局拦截，触摸事件由自己处理。
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    // 否则由外层布局处理触摸事件。
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }


    }
}
