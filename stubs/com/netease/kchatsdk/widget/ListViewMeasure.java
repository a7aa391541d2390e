// Stand-in for the NetEase chat SDK's list inside a popup (com.netease.kchatsdk.widget): a ListView
// that measures to the height of all its rows, so the popup wraps them.
package com.netease.kchatsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewMeasure extends ListView {
    public ListViewMeasure(Context context) {
        super(context);
    }

    public ListViewMeasure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
