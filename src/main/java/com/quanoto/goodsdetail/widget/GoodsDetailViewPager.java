package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The recommend tab's pager: while move is disabled it takes no swipes, so pages change only
 * through its tabs.
 */
public class GoodsDetailViewPager extends ViewPager {
    private boolean mDisableMove;

    public GoodsDetailViewPager(Context context) {
        super(context);
    }

    public GoodsDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableMove(boolean disableMove) {
        mDisableMove = disableMove;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mDisableMove && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mDisableMove && super.onTouchEvent(ev);
    }
}
