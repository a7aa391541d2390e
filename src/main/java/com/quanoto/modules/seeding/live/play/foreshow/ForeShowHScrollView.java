/*
 * Turns a horizontal scroll view into a pager that snaps to the left edges of its first child's
 * children. Touch handling records where a gesture starts and when its first move happens, and
 * takes over mostly horizontal drags from children. On release it picks the previous, next or
 * current page from drag distance and duration; flings snap by velocity instead. onSizeChanged
 * rebuilds the page offsets, and currentPage indexes into them in every scroll method.
 */
package com.quanoto.modules.seeding.live.play.foreshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ForeShowHScrollView extends HorizontalScrollView {

    private ScrollListener mScrollListener;
    /**
     * System touch slop in pixels; interception needs more than twice this distance.
     */
    private int mTouchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    /**
     * Set to -1 on down and to the time of the first move, so offsetTime on release measures from
     * that first move.
     */
    public long startTime = 0L;
    public long offsetTime = 0L;
    private int subChildCount = 0;
    private ViewGroup firstChild = null;
    /**
     * Left offsets of each page in pixels, rebuilt on every size change.
     */
    private ArrayList<Integer> viewList;

    private int mFirstX = 0;
    private int mFirstY = 0;

    /**
     * Index into viewList; it is not reset when viewList is rebuilt.
     */
    private int currentPage = 0;

    static {
        ReportUtil.addClassCallTime(-1728628584);
    }

    public ForeShowHScrollView(Context context) {
        super(context);
        init();
    }

    public ForeShowHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForeShowHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface ScrollListener {
        void onScroll(int l, int oldl);
    }

    private void init() {

        viewList = new ArrayList<>();
        setHorizontalScrollBarEnabled(false);
        setEnabled(false);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Marks that no move has been timed yet for this gesture.
                startTime = -1L;
                mFirstX = (int) event.getX();
                mFirstY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startTime == -1L) {
                    startTime = System.currentTimeMillis();
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Intercepts only when horizontal travel exceeds twice the vertical travel and
                // twice the touch slop. For example, with an 8 px slop a drag needs more than 16
                // px sideways and less than half that vertically.
                if (Math.abs(ev.getX() - mFirstX) > Math.abs(ev.getY() - mFirstY) * 2 && Math.abs(ev.getX() - mFirstX) > mTouchSlop * 2) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With no move at all, startTime is still -1, so offsetTime becomes the current
                // time plus one and only distance can change the page.
                offsetTime = System.currentTimeMillis() - startTime;

                // The page changes when the drag exceeds a fifth of the width or lasted at most
                // 130 ms; a rightward drag goes to the previous page. For example, on a 1000 px
                // view a 250 px drag turns the page, while a slow 150 px drag snaps back.
                if (Math.abs(ev.getX() - mFirstX) > getWidth() / 5 || offsetTime <= 130) {
                    if (ev.getX() - mFirstX > 0) {
                        smoothScrollToPrePage();
                    } else {
                        smoothScrollToNextPage();
                    }
                } else {
                    smoothScrollToCurrent();
                }
                // The release is consumed here without reaching the base class.
                return true;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityX) {
        // The base fling runs at four times the velocity, then a snap scroll is started by speed.
        // Above 2000 goes to the next page, below -2000 to the previous, and anything else back to
        // the current one.
        super.fling(velocityX * 4);
        if (velocityX > 2000) {
            smoothScrollToNextPage();
        } else if (velocityX < -2000){
            smoothScrollToPrePage();
        } else {
            smoothScrollToCurrent();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(l, oldl);
        }
    }

    public void setForeShowScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewList.clear();
        // The first child must be a ViewGroup. Zero-width children are left out, so they get no
        // page.
        firstChild = (ViewGroup) getChildAt(0);
        if (firstChild != null) {
            subChildCount = firstChild.getChildCount();
            for (int i = 0; i < subChildCount; i++) {
                if (firstChild.getChildAt(i).getWidth() > 0) {
                    viewList.add(firstChild.getChildAt(i).getLeft());
                }
            }
        }

    }

    public void smoothScrollToNextPage() {
        // Stops at the last page; an empty list does nothing.
        if (currentPage < viewList.size() - 1) {
            currentPage++;
            smoothScrollTo(viewList.get(currentPage), 0);
        }
    }

    public void smoothScrollToPrePage() {
        if (currentPage > 0) {
            currentPage--;
            smoothScrollTo(viewList.get(currentPage), 0);
        }
    }

    public void smoothScrollToCurrent() {
        // An empty list means no page offsets exist to scroll to.
        if (viewList.isEmpty()) {
            return;
        }
        smoothScrollTo(viewList.get(currentPage), 0);
    }

    public boolean gotoPage(int pageIndex) {
        // Only indices strictly between the first and last page are accepted, e.g. with four pages
        // only 1 and 2. Anything else returns false without scrolling.
        if (pageIndex > 0 && pageIndex < viewList.size() - 1) {
            smoothScrollTo(viewList.get(pageIndex), 0);
            currentPage = pageIndex;
            return true;
        }
        return false;
    }
}
