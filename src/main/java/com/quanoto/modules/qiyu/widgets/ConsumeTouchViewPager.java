/*
 * A ViewPager base class that decides, gesture by gesture, whether its parent may intercept
 * touches. Subclasses report through isFirstPage, isLastPage and isInResetPosition where the pager
 * stands. onInterceptTouchEvent uses the touch-down point and later move events for this. It asks
 * the parent to hold off while a horizontal swipe can still change the page. It lets the parent
 * intercept on a vertical drag, on a swipe past the first or last page, or when the pager is not
 * in its reset position. When the adapter has exactly one page, the parent's state is never
 * touched.
 */
package com.quanoto.modules.qiyu.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.LogUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ConsumeTouchViewPager extends ViewPager {
    public static final Companion Companion;
    /**
     * Refilled with the visible area in global coordinates on each intercept call; getRect returns
     * this same object, so readers see the latest values.
     */
    private final Rect rect = new Rect();
    private int mTouchSlop;
    private float mStartX;
    private float mStartY;

    static {
        ReportUtil.addClassCallTime(-505788521);
        Companion = new Companion(null);
    }

    public abstract boolean isFirstPage();

    public abstract boolean isInResetPosition();

    public abstract boolean isLastPage();

    public ConsumeTouchViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Smallest vertical movement that counts as a vertical drag.
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    // Default-argument constructor: bit 2 drops attributeSet.
    public ConsumeTouchViewPager(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    public ConsumeTouchViewPager(Context context) {
        // A mask of 2 drops the attribute set, so this passes null.
        this(context, null, 2, null);
    }

    public final Rect getRect() {
        return this.rect;
    }

    /**
     * The request reaches the parent only when an adapter is set and its count is not exactly 1;
     * with no adapter nothing is sent.
     */
    private final void interceptState(boolean disallow) {
        if (getAdapter() != null) {
            PagerAdapter adapter = getAdapter();
            if (adapter.getCount() == 1) {
                return;
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The rect is refreshed before any decision, so getRect reflects the last touch event
        // seen.
        getGlobalVisibleRect(this.rect);
        if (!isInResetPosition()) {
            interceptState(false);
            LogUtils.debug("ConsumeTouchViewPager", "not in reset position");
        } else {
            switch (motionEvent.getAction()) {
                // On down (0), the start point is recorded and the parent is told not to
                // intercept. On move (2), the parent is released when any of the rules below
                // holds.
                case 0:
                    this.mStartX = motionEvent.getX();
                    this.mStartY = motionEvent.getY();
                    interceptState(true);
                    break;
                case 2:
                    // Example with a slop of 16: a move of dx=5, dy=20 is vertical and beyond the
                    // slop, so the parent may intercept. With dx=30, dy=20 the horizontal checks
                    // that follow decide instead.
                    if (Math.abs(motionEvent.getY() - this.mStartY) > Math.abs(motionEvent.getX() - this.mStartX) && Math.abs(motionEvent.getY() - this.mStartY) > ((float) this.mTouchSlop)) {
                        interceptState(false);
                        LogUtils.debug("ConsumeTouchViewPager", "scroll Y");
                    } else if (motionEvent.getX() - this.mStartX > 0.0f && isFirstPage()) {
                        interceptState(false);
                        LogUtils.debug("ConsumeTouchViewPager", "scroll first");
                    } else if (motionEvent.getX() - this.mStartX < 0.0f && isLastPage()) {
                        interceptState(false);
                        LogUtils.debug("ConsumeTouchViewPager", "scroll last");
                    }
                    break;
            }
        }
        // The base ViewPager still decides its own interception; the code above only changes what
        // the parent may do.
        return super.onInterceptTouchEvent(motionEvent);
    }

    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(-1755127265);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
