// Stand-in for the data board SDK's missing class (com.taobao.databoard): written from its callers in the tree.
package com.taobao.databoard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.databoard.chart.FloatingTrendChartNew;

/**
 * The board laid over a screen (layout db_databoard): its filter bar (a DataBoardFilter child)
 * and, on a long press of a position, the floating trend chart of that position.
 */
public class DataBoard extends FrameLayout {

    private DataBoardFilter mFilter;
    private FloatingTrendChartNew mTrendChart;

    public DataBoard(Context context) {
        super(context);
    }

    public DataBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DataBoardFilter) {
                mFilter = (DataBoardFilter) child;
            }
        }
    }

    /** Sets the filter bar up with the choices kept from the last screen. */
    public void init(String platform, String date, String index, int selectType) {
        mFilter.initViews();
        mFilter.init();
        mFilter.initFilter(platform, date, index, selectType);
    }

    public DataBoardFilter getFilter() {
        return mFilter;
    }

    /** The trend of one position (its spm) under the filter's index, platform and dates. */
    public void showMoreInfo(Activity activity, String spm) {
        if (mTrendChart != null) {
            mTrendChart.close();
        }
        mTrendChart = new FloatingTrendChartNew(activity);
        mTrendChart.show(mFilter.getSelectedIndex(), spm, spm, mFilter.getPlatform(),
                mFilter.getStartDate(), mFilter.getEndDate(), this);
    }

    public void destory() {
        if (mTrendChart != null) {
            mTrendChart.close();
            mTrendChart = null;
        }
        mFilter.closeAllDialogs();
    }
}
