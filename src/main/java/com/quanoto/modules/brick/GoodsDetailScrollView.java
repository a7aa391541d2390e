/*
 * A ScrollView that ignores outside scrollTo calls once it has been laid out, lets mostly
 * horizontal drags reach its children, and reports scroll changes to one listener. onLayout sets
 * isOnLayouted, and after that scrollTo passes only while goodsDetailScrollTo holds isNeedScrollto
 * raised around its call. onInterceptTouchEvent compares each move with the point where the finger
 * went down.
 */
package com.quanoto.modules.brick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GoodsDetailScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    /**
     * These are raw screen coordinates of the latest ACTION_MOVE (end) and the last ACTION_DOWN
     * (start).
     */
    private int endX;
    private int endY;
    private int startX;
    private int startY;
    /**
     * This is set on the first layout and is never cleared.
     */
    private boolean isOnLayouted;
    private boolean isNeedScrollto;

    static {
        ReportUtil.addClassCallTime(1857197108);
    }

    public GoodsDetailScrollView(Context context) {
        this(context, null);
        if (isInEditMode()) {
            return;
        }
    }

    public GoodsDetailScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scrollViewListener = null;
        this.startY = 0;
        this.startX = 0;
        this.endY = 0;
        this.endX = 0;
    }

    // Halves the fling velocity to slow down scrolling.
    public void fling(int velocityY) {
        super.fling(velocityY / 2);
    }

    public void goodsDetailScrollTo(int x, int y) {
        // The flag is raised only for this one call, e.g. goodsDetailScrollTo(0, 500) moves after
        // layout, while a plain scrollTo(0, 500) then does nothing.
        isNeedScrollto = true;
        scrollTo(x, y);
        isNeedScrollto = false;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getRawY();
                startX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                endY = (int) ev.getRawY();
                endX = (int) ev.getRawX();
                // Let mostly horizontal moves pass through to children.
                if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                    // For example, a move from (100,100) to (160,120) gives 60 against 20, so the
                    // event is not intercepted and ScrollView's own check is skipped. Equal
                    // offsets fall through to ScrollView.
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // From here on, the scrollTo override blocks calls that do not come through
        // goodsDetailScrollTo.
        isOnLayouted = true;
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // This fires for every change of the scroll offset, including changes from
            // goodsDetailScrollTo.
            scrollViewListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    // After the first layout, only scrolls requested through goodsDetailScrollTo are applied.
    public void scrollTo(int x, int y) {
        if (isOnLayouted && !isNeedScrollto) {
            return;
        }
        super.scrollTo(x, y);
    }

    public void setScrollViewListener(final ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onScrolled(final GoodsDetailScrollView scrollView, final int x, final int y, final int oldx, final int oldy);
    }
}
