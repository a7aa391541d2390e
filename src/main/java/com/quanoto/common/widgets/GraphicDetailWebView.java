/*
 * Reports each vertical drag to a GraphicDetailListener before the WebView handles it. A downward
 * drag while the page is scrolled to the very top goes to onTopPull; every other move goes to
 * onContentScroll. It also keeps the latest vertical scroll offset for getmTop. It pauses the page
 * and WebView timers when the window becomes GONE and resumes them when it becomes VISIBLE.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.quanoto.common.utils.Logger;

import java.lang.reflect.Method;

/**
 * 商品详情页
 */

public class GraphicDetailWebView extends WebView {

    private GraphicDetailListener l;
    private boolean paused = false;
    private ZoomButtonsController zoomController;
    private int lastRawY = 0;
    private int currentRawY = 0;
    private int scrollTop;
    private void getControlls()
    {
        try
        {
            Class webview = Class.forName("android.webkit.WebView");
            Method method = webview.getMethod("getZoomButtonsController");
            zoomController = (ZoomButtonsController) method.invoke(this, true);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public GraphicDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphicDetailWebView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The scroll position is read before the event is dispatched, so it reflects the page
        // before this move.
        int scrollY = getScrollY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                lastRawY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:

                currentRawY = (int) event.getRawY();
                // Positive when the finger moves down. From 400 to 430 the delta is 30; at scrollY
                // 0 that counts as a top pull.
                int deltaY = currentRawY - lastRawY;
                // The reference point moves on every event, so the delta is per event rather than
                // since the press.
                lastRawY = currentRawY;

                // Without a listener, moves are only forwarded to the WebView.
                if (l != null) {
                    if (scrollY == 0 && deltaY > 0) {
                        l.onTopPull(event);
                    } else {
                        l.onContentScroll(event);
                    }
                }
                break;

            default:
                break;
        }
        // Every event still reaches the WebView whatever the listener does.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns the top offset from the last onScrollChanged, or 0 before any scroll.
     */
    public int getmTop() {
        return scrollTop;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Logger.debug("l:"+l+"-t:"+t+"-oldl:"+oldl+"-oldt:"+oldt);
        scrollTop = t;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // onPause is looked up by reflection, and any failure is swallowed so the timers are still
        // paused. pauseTimers is global and stops timers for every WebView in the process.
        // INVISIBLE changes nothing.
        if (visibility == GONE) {
            try {
                Method pause = WebView.class.getMethod("onPause");
                pause.invoke(this);
            } catch (Exception ignored) {}

            pauseTimers();
            paused = true;
        } else if (visibility == VISIBLE) {
            try {
                Method resume = WebView.class.getMethod("onResume");
                resume.invoke(this);
            } catch (Exception ignored) {}

            resumeTimers();
            paused = false;
        }
    }

    public void setIGraphicDetailFragmentListener(GraphicDetailListener l) {
        this.l = l;
    }

    public interface GraphicDetailListener {

        public void onTopPull(MotionEvent event);

        public void onContentScroll(MotionEvent event);
    }
}
