/*
 * A ListView that records the raw vertical touch position on down and move events and then passes
 * every event unchanged to the normal ListView dispatch. It also stores a web callback through a
 * setter that other code can set.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class GoodsParamListView extends ListView {
    private GraphicDetailWebView.WebCallback mIGraphicDetailFragmentListener;
    private int startY = 0;
    private int endY = 0;
    public GoodsParamListView(Context context) {
        super(context);
    }

    public GoodsParamListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsParamListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getScrollY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The raw Y value is in screen coordinates, so scrolling of this list does not
                // affect it.
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                endY = (int) ev.getRawY();
                startY = endY;
                break;
            default:
                break;
        }
        // Always defers to ListView, so scrolling and item clicks behave as in a plain list.
        return super.dispatchTouchEvent(ev);
    }

    public void setIGraphicDetailFragmentListener(GraphicDetailWebView.WebCallback iGraphicDetailFragmentListener) {
        this.mIGraphicDetailFragmentListener = iGraphicDetailFragmentListener;
    }

}
