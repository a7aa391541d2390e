/*
 * Lays out every adapter item as a child of a vertical LinearLayout, with a divider view between
 * items, instead of scrolling and recycling like a ListView. setAdapter registers an observer
 * whose onChanged calls updateView, which builds or rebinds the children. Items and dividers
 * alternate, so item k sits at child index 2k. Item clicks go through this view's onClick, which
 * maps the child index back to the item position for the OnItemClickListener.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 仿ListView的一个布局
 */
public class ShowAllListView extends LinearLayout implements View.OnClickListener {

    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * The divider drawable and height are read when each divider is created, so setDivider and
     * setDividerHeight affect only dividers added later.
     */
    private Drawable mDividerDrawable;
    private int mDividerHeight = 1;
    protected ListAdapter mAdapter;
    protected AdapterDataSetObserver mDataSetObserver;
    /**
     * Background resource for every item view; 0 keeps the adapter's own background.
     */
    private int mSelectorResId = 0;

    public ShowAllListView(Context context) {
        super(context);
        init();
    }

    public ShowAllListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        // Default divider colour, an opaque light grey.
        mDividerDrawable = new ColorDrawable(0xffe5e5e5);
    }


    private void insertDivider() {
        View divider = new View(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mDividerHeight);
        divider.setBackgroundDrawable(mDividerDrawable);
        addView(divider, params);
    }


    @Override
    public void onClick(View v) {
        // Dividers sit at odd indices, so halving the child index gives the item position: child 4
        // is item 2. The AdapterView argument is null, and the id passed is the view's id.
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(null, v, indexOfChild(v) / 2, v.getId());
    }


    /**
     * 设置适配器
     */
    public void setAdapter(ListAdapter adapter) {
        // Old children are removed and nothing is rebuilt here; children appear when the adapter
        // reports a change or updateView is called. The adapter must be non-null because the
        // observer is registered on it.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mDataSetObserver);
        removeAllViews();
        mAdapter = adapter;

        if (mDataSetObserver == null)
            mDataSetObserver = new AdapterDataSetObserver();

        mAdapter.registerDataSetObserver(mDataSetObserver);
    }


    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void updateView() {
        final int count = mAdapter.getCount();
        final int oldNum = getChildCount();
        // Zero items give 0 children rather than -1.
        final int newNum = count > 0 ? count * 2 - 1 : 0;
        if (oldNum < newNum) removeAllViews();
        int i;
        for (i = 0; i < count; ++i) {
            // With fewer children than the items and their dividers need, the children are rebuilt:
            // a view for every item, plus a divider after each one but the last: 3 items add 5 children.
            if (oldNum < newNum) {
                final View itemView = mAdapter.getView(i, null, this);

                if (mSelectorResId != 0) {
                    itemView.setBackgroundResource(mSelectorResId);
                }

                itemView.setClickable(true);
                itemView.setOnClickListener(this);

                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (itemView.getLayoutParams() == null) {
                    addView(itemView, lp);
                } else {
                    addView(itemView);
                }

                if (i != count - 1) insertDivider();
            } else if (oldNum == newNum) {
                // With the same child count, the existing item view is reused as convertView. The
                // returned view is not re-added, so only changes made to that existing view take
                // effect.
                final View itemView = mAdapter.getView(i, getChildAt(i * 2), this);
                if (mSelectorResId != 0) {
                    itemView.setBackgroundResource(mSelectorResId);
                }
                itemView.setClickable(true);
                itemView.setOnClickListener(this);
            }
        }

        // Children beyond newNum are hidden, not removed. When more children exist than needed,
        // neither branch in the loop above runs, so the items are not rebound.
        for (i = newNum; i < oldNum; ++i) {
            getChildAt(i).setVisibility(GONE);
        }
    }


    /**
     * 设置分割线
     */
    public void setDivider(Drawable divider) {
        this.mDividerDrawable = divider;
    }

    /**
     * 设置分割线的高度
     */
    public void setDividerHeight(int height) {
        this.mDividerHeight = height;
    }

    /**
     * 设置条目点击事件
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * ======================= 内部类 ========================
     */
    public class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Every data change rebuilds or rebinds the children through updateView.
            updateView();
        }

        @Override
        public void onInvalidated() {
        }

        public void clearSavedState() {
        }
    }


    /**
     * 设置item的背景资源
     */
    public void setSelectorResId(int aniId) {
        this.mSelectorResId = aniId;
    }
}
