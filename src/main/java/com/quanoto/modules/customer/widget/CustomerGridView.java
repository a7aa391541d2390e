/*
 * A GridView that measures itself as tall as all of its rows, so the whole grid can sit inside a
 * scrolling parent instead of scrolling or clipping on its own.
 */
package com.quanoto.modules.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CustomerGridView extends GridView {
    static {
        ReportUtil.addClassCallTime(1792261658);
    }

    public CustomerGridView(Context context) {
        super(context);
    }

    public CustomerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerGridView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // AT_MOST with a very large bound lets the grid take its full content height; the shift
        // keeps the size inside the 30 bits a MeasureSpec leaves beside its two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
