package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class TagsGridView extends GridView {
    public TagsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // measure with a very large height limit so that all rows are laid out
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its size in the low 30 bits, hence the shift. The grid takes its
        // full content height instead of scrolling.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    // move events are consumed without being dispatched
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and up events still pass through, so taps on items keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE){
            return  true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
