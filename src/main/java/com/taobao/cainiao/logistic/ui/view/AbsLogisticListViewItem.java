/*
 * Base for a list item that builds its own view and keeps the RecyclerView, adapter and view
 * holder it is shown with. Subclasses supply the view from init and take data as a string-keyed
 * map through setData; getView calls init and keeps the result in mView. Margins default to left
 * and right values read from dimension resources and to zero at top and bottom, and subclasses may
 * override the getters to change them.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;

import java.util.Map;

public abstract class AbsLogisticListViewItem {

    /**
     * 使用的view
     */
    protected View mView;
    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 距离左边的margin
     */
    private int DEFAULT_LEFT_MARGIN;
    /**
     * 距离右边的margin
     */
    private int DEFAULT_RIGHT_MARGIN;
    /**
     * 距离上边的margin
     */
    private int DEFAULT_TOP_MARGIN;
    /**
     * 距离下边的margin
     */
    private int DEFAULT_BOTTOM_MARGIN;

    /**
     * Null until setAdapter runs; the same holds for the view holder and the recycler view below
     * with their own setters.
     */
    protected RecyclerView.Adapter mAdapter;

    protected RecyclerView.ViewHolder mViewHolder;

    protected RecyclerView mRecyclerView;

    public AbsLogisticListViewItem(Context context) {
        mContext = context;
        // getDimension returns pixels as a float, and the int cast truncates, so 16.8 px becomes
        // 16.
        DEFAULT_LEFT_MARGIN = (int) mContext.getResources().getDimension(R.dimen.h2);
        DEFAULT_RIGHT_MARGIN = (int) mContext.getResources().getDimension(R.dimen.h3);
        DEFAULT_TOP_MARGIN = 0;
        DEFAULT_BOTTOM_MARGIN = 0;
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 数据挂载方法
     */
    public abstract void setData(Map<String, Object> data);

    /**
     * 获取数据
     */
    public abstract Object getData();

    /**
     * 存储view对象
     */
    public View getView() {
        // init runs on every call, so each getView call builds a new view and overwrites mView
        // with it.
        return mView = init();
    }

    public abstract View init();

    /**
     * 获取距离左边的margin
     *
     * @return px值
     */
    public int getLeftMargin() {
        // Resource-based default, fixed in the constructor; a subclass can override this getter
        // for a different left inset.
        return DEFAULT_LEFT_MARGIN;
    }

    /**
     * 获取距离右边的margin
     *
     * @return px值
     */
    public int getRightMargin() {
        return DEFAULT_RIGHT_MARGIN;
    }

    /**
     * 获取距离上方的margin
     *
     * @return px值
     */
    public int getTopMargin() {
        return DEFAULT_TOP_MARGIN;
    }

    /**
     * 获取距离下边的margin
     *
     * @return px值
     */
    public int getBottomMargin() {
        return DEFAULT_BOTTOM_MARGIN;
    }

    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        mViewHolder = viewHolder;
    }

    public RecyclerView.ViewHolder getViewHolder() {
        return mViewHolder;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
