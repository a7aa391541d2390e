/*
 * Watches vertical finger movement on a list and reports to a graphic-detail listener whether a
 * downward pull starts at the top, while passing every event on unchanged.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 商品参数页面的ListView，根据滑动方向回调监听器。
 */
public class GoodsParamListView extends ListView {
    /**
     * Optional; while null, touch events are only tracked and passed on.
     */
    private com.quanoto.framework.ui.graphic.IGraphicDetailFragmentListener listener;
    private int lastY = 0;
    /**
     * Raw screen Y values of the previous and current touch; delta is their difference, so a move
     * from 500 to 520 gives 20, a downward pull.
     */
    private int currentY = 0;

    public GoodsParamListView(Context context) {
        super(context);
    }

    public GoodsParamListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsParamListView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int scrollY = getScrollY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the reference point, so the first move measures from the
                // finger-down position.
                this.lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                this.currentY = (int) ev.getRawY();
                int delta = currentY - lastY;
                lastY = currentY;
                if (listener != null) {
                    // enableScrollFlags fires only at scroll position 0 with the finger moving down. Any
                    // other move, including no movement, calls disableScrollFlags.
                    if (scrollY == 0 && delta > 0) {
                        listener.enableScrollFlags();
                    } else {
                        listener.disableScrollFlags();
                    }
                }
                break;
            default:
                break;
        }
        // The event always reaches the normal list handling, so the listener calls never block
        // scrolling.
        return super.dispatchTouchEvent(ev);
    }

    public void setIGraphicDetailFragmentListener(com.quanoto.framework.ui.graphic.IGraphicDetailFragmentListener listener) {
        this.listener = listener;
    }
}
