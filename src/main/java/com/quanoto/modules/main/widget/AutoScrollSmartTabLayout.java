/*
 * Tab strip that, when enabled, stops the bound pager's auto-scroll while a finger is down on the
 * tabs and restarts it on lift or cancel. setViewPager keeps a typed reference only for an
 * AutoScrollLoopViewPager, while the superclass still binds any pager.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.bradelor.tab.SmartTabLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AutoScrollSmartTabLayout extends SmartTabLayout {

    private AutoScrollLoopViewPager viewPager;        // 可自动止静止动切换viewpager;

    private boolean autoScrollEnable = false;         // 打开之后,表示事件需要控制viewpager的自动滚动和静止

    static {
        ReportUtil.addClassCallTime(-1384994498);
    }

    public AutoScrollSmartTabLayout(Context context) {
        super(context);
    }

    public AutoScrollSmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollSmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Needs setViewPager with an AutoScrollLoopViewPager first, because viewPager is
        // dereferenced here without a null check.
        if(autoScrollEnable) {
            final int action = e.getAction();
            if(action == MotionEvent.ACTION_DOWN) {
                viewPager.stopAutoScroll();
            }else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                viewPager.startAutoScroll();
            }
        }
        // The event is always passed on, so tab taps and swipes behave as usual.
        return super.dispatchTouchEvent(e);
    }

    public void setAutoScrollEnable(boolean enable) {
        this.autoScrollEnable = enable;
    }

    @Override
    public void setViewPager(ViewPager pager) {
        if(pager instanceof AutoScrollLoopViewPager) {
            viewPager = (AutoScrollLoopViewPager)pager;
        }
        super.setViewPager(pager);
    }
}
