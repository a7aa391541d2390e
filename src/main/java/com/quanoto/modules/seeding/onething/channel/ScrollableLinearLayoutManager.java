/*
 * A LinearLayoutManager whose scrolling can be turned off at run time and whose smooth scrolls use
 * a fixed, slower pace. When scrollEnabled is false, both canScroll methods report false, so the
 * RecyclerView does not scroll on drags or flings.
 */
package com.quanoto.modules.seeding.onething.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 可禁止滑动
 */
public class ScrollableLinearLayoutManager extends LinearLayoutManager {
    /**
     * 默认可以滑动
     */
    public boolean scrollEnabled = true;

    static {
        ReportUtil.addClassCallTime(2037112985);
    }

    /**
     * 上下文
     *
     * @param context
     */
    public ScrollableLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * 上下文
     *
     * @param context
     */
    public ScrollableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置是否可以滑动
     *
     * @param flag
     */
    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both conditions must hold, so a vertical manager still reports false here even while
        // enabled.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is built per call. At 50 ms per inch, on a 480 dpi screen each pixel
        // takes 50/480 ≈ 0.104 ms, so 1000 px scroll in about 104 ms, twice the library default of
        // 25 ms per inch.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //返回：滑过1px时经历的时间(ms)。
                return 50f / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
