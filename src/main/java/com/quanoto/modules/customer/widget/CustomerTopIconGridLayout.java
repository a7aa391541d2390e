/*
 * Shows a four-column grid of top icon buttons that can be cut down to the first few items, with a
 * footer that expands it. setData keeps the full list and hands either a leading part of it or the
 * whole list to refreshView. refreshView creates the adapter once, and on later calls it swaps the
 * adapter's list and notifies it. A footer click calls setData again with the kept list and
 * isShowAll true. A grid item click is mapped back into the kept list and passed to the registered
 * listener.
 */
package com.quanoto.modules.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import app.util.DensityUtils;
import com.quanoto.modules.customer.adapter.CustomerTopIconAdapter;
import com.quanoto.modules.customer.model.TopIconBtnView;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class CustomerTopIconGridLayout extends RelativeLayout {
    private GridView mGridView;
    private RelativeLayout mFooterView;
    /**
     * Number of items shown while collapsed; with 10 items and isShowAll false, positions 0 to 7
     * are shown and the footer is visible.
     */
    private int extShowLimitNum = 8;    //默认显示个数
    /**
     * Always the full list last passed to setData with a non-null value, even when only its first
     * part is shown; item click positions index into it.
     */
    private List<TopIconBtnView> mTopIconBtnViews;          //主数据源
    private CustomerTopIconAdapter mAdapter;
    private int columnWidth = 0;
    private static int COLUMN_COUNT = 4;    //现在只支持4列
    /**
     * Never null: setOnItemClickListener replaces null with the no-op listener, so the item click
     * handler can call it without a check.
     */
    private TopIconItemClickListener mItemClickListener = TopIconItemClickListener.EMPTY_LISTENER;

    static {
        ReportUtil.addClassCallTime(110623215);
    }

    public void setOnItemClickListener(TopIconItemClickListener itemClickListener) {
        this.mItemClickListener = null == itemClickListener ? TopIconItemClickListener.EMPTY_LISTENER : itemClickListener;
    }

    public interface TopIconItemClickListener {
        TopIconItemClickListener EMPTY_LISTENER = new TopIconItemClickListener() {
            @Override
            public void onTopIconClick(TopIconBtnView topIconBtnView) {
            }
        };
        void onTopIconClick(TopIconBtnView topIconBtnView);
    }

    public CustomerTopIconGridLayout(Context context) {
        super(context);
        init();
    }

    public CustomerTopIconGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomerTopIconGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_customer_top_icon_grid_layout, this);
        mGridView = (GridView) findViewById(R.id.customer_grid_layout);
        mFooterView = (RelativeLayout) findViewById(R.id.customer_top_icon_footer);
        // Each column gets an equal share of the screen width, e.g. 1080 px / 4 = 270 px.
        columnWidth = DensityUtils.getScreenWidth() / COLUMN_COUNT;
        mGridView.setColumnWidth(columnWidth);
        mGridView.setNumColumns(COLUMN_COUNT);

        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Expands to the full kept list; setData hides the footer again because isShowAll
                // is true.
                setData(mTopIconBtnViews, true);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @AutoDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.trackItemClick(parent, view, position);
                // Positions in the shown grid match the first positions of the kept list, so a
                // bounds check against the full list is enough.
                if (mTopIconBtnViews != null && position < mTopIconBtnViews.size() && position >= 0) {
                    mItemClickListener.onTopIconClick(mTopIconBtnViews.get(position));
                }
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param topIconBtnViews mAll,    0... mAll), 默认从第0条到extShowLimitNum)条
     * @param isShowAll       是否显示全部
     */
    public void setData(List<TopIconBtnView> topIconBtnViews, boolean isShowAll) {
        // A null list is ignored, and the grid keeps showing what it had.
        if (topIconBtnViews != null) {
            mTopIconBtnViews = topIconBtnViews;
            if (mTopIconBtnViews.size() > extShowLimitNum) {
                if (!isShowAll) {
                    mFooterView.setVisibility(VISIBLE);
                    // subList is a view over the kept list, not a copy.
                    refreshView(mTopIconBtnViews.subList(0, extShowLimitNum));
                } else {
                    refreshView(topIconBtnViews);
                    mFooterView.setVisibility(GONE);
                }
            } else {
                mFooterView.setVisibility(GONE);
                refreshView(mTopIconBtnViews);
            }

        }
    }

    public boolean isGoodExpriyShow() {
        // False until the first setData creates the adapter.
        return mAdapter == null ? false : mAdapter.goodExpiryShow;
    }


    private void refreshView(List<TopIconBtnView> topIconBtnViews) {
        if (mAdapter == null) {
            mAdapter = new CustomerTopIconAdapter(topIconBtnViews, getContext());
            mGridView.setAdapter(mAdapter);
        } else {
            // Later calls reuse the adapter by replacing its list directly, then the shared notify
            // below redraws the grid.
            mAdapter.mTopIconBtnViews = topIconBtnViews;
        }
        mAdapter.notifyDataSetChanged();
    }
}
