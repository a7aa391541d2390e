/*
 * ListView that sizes itself to the full height of all its rows and ignores drag gestures, for use
 * inside another scrolling container.
 */
package com.quanoto.base.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 展开显示全部Item的ListView，要保证ListView不能滑动
 */

public class FullItemListView extends ListView {
    static {
        ReportUtil.addClassCallTime(56419493);
    }

    public FullItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;//禁止Item滑动
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int timesSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, timesSpec);
    }
}
