/*
 * A LinearLayout used as a tip panel: initView gives it its background and fills it with a
 * caller-chosen layout. The first touch event it handles itself hides it.
 */
package com.quanoto.modules.seeding.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @description：浮层控件，触摸后隐藏
 */
public class CommonFloatTipsView extends LinearLayout {
    public CommonFloatTipsView(Context context) {
        super(context);
    }

    public void initView(int layoutId) {
        setBackgroundResource(R.drawable.common_float_tips_view_img_1);
        // The layout is inflated with this view as parent, so its views become children of the
        // panel.
        View.inflate(getContext(), layoutId, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides on any action, down included, before normal handling, and whatever super returns
        // is passed back unchanged.
        setVisibility(GONE);
        return super.onTouchEvent(event);
    }

    public CommonFloatTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonFloatTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
