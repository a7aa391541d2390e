/*
 * Lets one boolean switch off this vertical scroll container's part in nested scrolling and
 * flinging started by a scrolling child. Each nested-scroll callback reads the flag first. When
 * the flag is set, the callback returns false or does nothing, so the child keeps the whole
 * gesture. When it is clear, the call goes straight to the parent class. The flag is the only
 * state and is read fresh on every callback.
 */
package com.quanoto.modules.footprint.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 通过{@link #setDisableFlag(boolean)}控制是否交由{@link VerticalNestedScrollLayout}处理嵌套滑动
 */
public class FootprintVerticalNestedScrollLayout extends VerticalNestedScrollLayout {
    /**
     * Starts false, so the layout behaves exactly like its parent class until setDisableFlag(true)
     * is called.
     */
    private boolean mDisableFlag = false;

    static {
        ReportUtil.addClassCallTime(-484625748);
    }

    public FootprintVerticalNestedScrollLayout(Context context) {
        super(context);
    }

    public FootprintVerticalNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootprintVerticalNestedScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (mDisableFlag) {
            return false;
        }
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (mDisableFlag) {
            return false;
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Returning without touching consumed reports zero pre-consumed distance, so the child
        // scrolls by the full dy itself.
        if (mDisableFlag) {
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (mDisableFlag) {
            return;
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        if (mDisableFlag) {
            return;
        }
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Refusing here at the start means that, under the standard nested-scrolling contract, the
        // child sends this layout no pre-scroll, scroll or stop calls for the rest of that
        // gesture.
        if (mDisableFlag) {
            return false;
        }
        return super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        // If the flag turns on during a gesture the parent class already accepted, the parent
        // class never receives this stop call. Changing the flag between gestures keeps its start
        // and stop calls paired.
        if (mDisableFlag) {
            return;
        }
        super.onStopNestedScroll(target);
    }

    public void setDisableFlag(boolean mDisableFlag) {
        this.mDisableFlag = mDisableFlag;
    }
}
