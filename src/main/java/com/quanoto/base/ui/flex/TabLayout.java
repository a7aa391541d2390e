/*
 * Shows adapter-made tab items in a sideways-scrolling row and keeps one of them selected.
 * refreshView rebuilds the row with position 0 selected. A click or switchToPosition goes through
 * switchTab, which notifies the listener, swaps the selected and normal looks, and posts a message
 * whose handling scrolls the chosen tab toward the middle. mLastClickIndex and mLastClickItem hold
 * the selection between calls, and setAdapter only stores the adapter, so refreshView must follow
 * it.
 */
package com.quanoto.base.ui.flex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class TabLayout extends HorizontalScrollView {

    private LinearLayout mTabContainer;
    private TabAdapter mAdapter;
    private int mLastClickIndex = 0;
    private TabItem mLastClickItem;
    private OnTabItemClickListener mOnTabItemClickListener;

    public interface TabAdapter {
        int getCount();

        TabItem createItemView(int position, ViewGroup parent);
    }

    public interface OnTabItemClickListener {
        void onItemSwitched(TabItem lastSelectedItem, TabItem currentSelectedItem, int currentSelectedIndex);
    }

    public TabLayout(Context context) {
        super(context);
        initView();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        mTabContainer = new LinearLayout(getContext());
        mTabContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer);
        setHorizontalScrollBarEnabled(false);
    }

    public int getCurrentPostion() {
        return mLastClickIndex;
    }

    public void setAdapter(TabAdapter adapter) {
        // A null adapter is ignored and the previous one is kept.
        if (adapter != null) {
            mAdapter = adapter;
        }
    }

    public void refreshView() {
        if (mAdapter == null) {
            return;
        }
        fillView();
    }

    private void fillView() {
        if (mTabContainer == null) {
            return;
        }
        mTabContainer.removeAllViews();
        // Each item gets its look before the View check, and index 0 always becomes the selection,
        // even when it is not a View and so is never displayed.
        for (int index = 0; index < mAdapter.getCount(); index++) {
            final TabItem item = mAdapter.createItemView(index, mTabContainer);
            if (index == 0) {
                item.selectedStatus();
                mLastClickItem = item;
                mLastClickIndex = index;
            } else {
                item.normalStatus();
            }
            if (!(item instanceof View)) {
                continue;
            }
            mTabContainer.addView((View) item);
            final int position = index;
            ((View) item).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(item, position);
                }
            });
        }
    }

    private void switchTab(TabItem newItem, int newPostion) {
        // Selecting the current tab again does nothing, not even a listener call.
        if (newPostion == mLastClickIndex) {
            return;
        }

        // Called before the fields change, so the listener gets both the previous item and the new
        // one.
        if (mOnTabItemClickListener != null) {
            mOnTabItemClickListener.onItemSwitched(mLastClickItem, newItem, newPostion);
        }
        mLastClickIndex = newPostion;
        mLastClickItem.normalStatus();
        newItem.selectedStatus();
        mLastClickItem = newItem;
        moveToCenter(newItem);
    }

    public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
        this.mOnTabItemClickListener = onTabItemClickListener;
    }

    public void switchToPosition(int position) {
        if (position >= 0 && mAdapter != null && position < mAdapter.getCount()) {
            // Child order matches adapter positions only when every created item is a View, since
            // non-View items are never added to the row.
            TabItem item = (TabItem) mTabContainer.getChildAt(position);
            switchTab(item, position);
        }
    }

    private void moveToCenter(TabItem childItem) {
        // The scroll is posted rather than run at once; message code 1 is the one
        // onDetachedFromWindow removes.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = childItem;
        mHandler.sendMessage(msg);
    }

    private int getScrollRange() {
        if (mTabContainer == null) {
            return 0;
        }
        // Example: a 1000 px row in a 400 px view with 20 px padding on each side can scroll 1000
        // - 360 = 640; a row narrower than the view gives 0.
        int scrollRange = mTabContainer.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight());
        return Math.max(0, scrollRange);
    }

    private void moveAnim(TabItem childItem) {
        if (!(childItem instanceof View)) {
            return;
        }
        int oldScrollX = getScrollX();
        int scrWidth = getWidth();
        View item = (View) childItem;
        // Distance that brings the item's centre to the view's centre. Example: an item at left
        // 500, 100 px wide, with scrollX 0 in a 400 px view gives 550 - 200 = 350.
        int leftX = item.getLeft() + item.getWidth() / 2 - oldScrollX - scrWidth / 2;
        int range = getScrollRange();
        // Caps the target at the right end of the range, so tabs near the end stop at the edge
        // instead of being centred.
        if (oldScrollX + leftX > range) {
            leftX = range - oldScrollX;
        }
        smoothScrollTo(oldScrollX + leftX, 0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Drops pending scroll messages so moveAnim does not run for a view that has left the
            // window.
            mHandler.removeMessages(1);
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    moveAnim((TabItem) msg.obj);
                    break;
            }
        }
    };
}
