/*
 * Grid that ignores drags and reports its full content height. Move events (action 2,
 * MotionEvent.ACTION_MOVE) are consumed without dispatch, so the grid never scrolls.
 */
package com.quanoto.modules.personal.quanoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class TagsGridView extends GridView {

    public TagsGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        return ev.getAction() == 2 || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // A very large AT_MOST height lets the grid measure all its rows instead of fitting a
        // limited height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }
}
