/*
 * A ListView that measures tall enough to show every row at once instead of scrolling itself, for
 * use inside another scrolling parent.
 */
package com.quanoto.modules.answer.answerlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WrapContentListView extends ListView {

    static {
        ReportUtil.addClassCallTime(-653358055);
    }

    public WrapContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentListView(Context context) {
        super(context);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the size must fit in the lower 30
        // bits, which is why the largest int is shifted right by 2. With AT_MOST and that bound,
        // ListView measures all its rows and reports their total height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
