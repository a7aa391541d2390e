// Stand-in for a widget of the bradelor UI kit (com.bradelor), the maker's library: a vertical
// layout whose first child is a header that can be scrolled away, keeping "retain height" pixels.
// A plain stand-in: the header moves only when the code asks (autoUpScroll / autoDownScroll);
// nested touch scrolling is not reproduced.
package com.bradelor.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalNestedScrollLayout extends LinearLayout {

    public interface OnScrollYListener {
        void onScrolling(int scrollY, int maxScrollY, float ratio, boolean isTop, boolean isBottom);
    }

    public interface ScrollYListener extends OnScrollYListener {
    }

    public interface OnScrollingListener extends OnScrollYListener {
    }

    public interface OnRecyclerViewScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }

    public interface OnRecyclerScrollListener extends OnRecyclerViewScrollListener {
    }

    public interface OnScrollListener extends OnRecyclerViewScrollListener, OnScrollYListener {
    }

    public interface OnPullListener {
        void onPullStart(View child, int oldY);

        void onPullMove(View child, int newY, int remaining);
    }

    private int headerRetainHeight;
    private boolean scrollable = true;
    private boolean scrollDownWhenFirstItemIsTop;
    private OnScrollYListener scrollYListener;
    private OnRecyclerViewScrollListener recyclerViewScrollListener;
    private OnPullListener pullListener;

    public VerticalNestedScrollLayout(Context context) {
        this(context, null);
    }

    public VerticalNestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalNestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setHeaderRetainHeight(int height) {
        headerRetainHeight = Math.max(0, height);
    }

    public int getHeaderRetainHeight() {
        return headerRetainHeight;
    }

    public int getHeaderHeight() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        return header == null ? 0 : header.getMeasuredHeight();
    }

    public int getMaxScrollHeight() {
        return Math.max(0, getHeaderHeight() - headerRetainHeight);
    }

    public boolean isMaxScroll() {
        return getScrollY() >= getMaxScrollHeight();
    }

    /** True while the header is fully shown. */
    public boolean isNoScroll() {
        return getScrollY() <= 0;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollDownWhenFirstItemIsTop(boolean value) {
        scrollDownWhenFirstItemIsTop = value;
    }

    public void setOnScrollYListener(OnScrollYListener listener) {
        scrollYListener = listener;
    }

    public void setOnRecyclerViewScrollListener(OnRecyclerViewScrollListener listener) {
        recyclerViewScrollListener = listener;
    }

    public void setOnPullListener(OnPullListener listener) {
        pullListener = listener;
    }

    /** Scrolls the header away, down to its retained height. */
    public void autoUpScroll() {
        if (scrollable) {
            scrollTo(0, getMaxScrollHeight());
        }
    }

    /** Shows the whole header again. */
    public void autoDownScroll() {
        scrollTo(0, 0);
    }

    /**
     * Only the scroll-Y listener hears of scrolls in this stub; the RecyclerView and pull
     * listeners are kept but never called, and scrollDownWhenFirstItemIsTop is never read.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollYListener != null) {
            int max = getMaxScrollHeight();
            float ratio = max == 0 ? 0f : (float) t / max;
            scrollYListener.onScrolling(t, max, ratio, t <= 0, t >= max);
        }
    }
}
