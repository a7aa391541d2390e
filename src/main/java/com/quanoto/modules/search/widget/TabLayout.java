/*
 * Provides a horizontally scrolling tab strip that holds tab views supplied by a TabAdapter in a
 * single horizontal row. After setAdapter, refreshView rebuilds the row, selects the first tab and
 * wires each tab's click to switchTab. switchTab notifies the listener, moves the selected state
 * and posts a main-thread message that scrolls the chosen tab toward the centre. Every TabItem the
 * adapter returns must also be a View, because it is cast to one when added to the row.
 */
package com.quanoto.modules.search.widget;

import com.quanoto.base.ui.flex.TabItem;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 可以横向滑动的TabLayout
 */
public class TabLayout extends HorizontalScrollView {

    private LinearLayout mTabContainer;
    private TabAdapter mAdapter;
    private OnTabItemClickListener mOnTabItemClickListener;
    /**
     * Index of the selected tab; it is reset to 0 whenever the row is rebuilt.
     */
    private int mLastClickIndex = 0;
    private TabItem mLastClickItem;

    /**
     * Runs on the main looper, so the centring scroll happens as a separate queued step after the
     * selection change.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_TO_CENTER:
                    moveAnim((TabItem) msg.obj);
                    break;
            }
        }
    };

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

    /**
     * Tab 的正常、选中两种显示状态由 Adapter 返回的 TabItem 实现。
     */
    public interface TabAdapter {
        /**
         * 返回指定位置的 TabItem
         */
        TabItem getTabItem(int position);

        int getItemCount();
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(TabItem item, int position);
    }

    /**
     * Tab 0 always starts selected, and each click listener captures its own index, so the
     * position passed to switchTab matches the tab's position in the row.
     */
    private void fillView() {
        if(mTabContainer != null) {
            mTabContainer.removeAllViews();
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                TabItem tabItem = mAdapter.getTabItem(i);
                if (i == 0) {
                    tabItem.selectedStatus();
                    mLastClickItem = tabItem;
                    mLastClickIndex = i;
                } else {
                    tabItem.normalStatus();
                }
                mTabContainer.addView((View) tabItem, i);
                final TabItem tabItem1 = tabItem;
                final int index = i;
                ((View) tabItem).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTab(tabItem1, index);
                    }
                });
            }
        }
    }

    /**
     * Message code for the deferred centring scroll; it is also used to cancel pending scrolls on
     * detach.
     */
    private static final int SCROLL_TO_CENTER = 1;

    private void initView() {
        mTabContainer = new LinearLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTabContainer.setLayoutParams(params);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * A null adapter is ignored and the previous adapter stays in place.
     */
    public void setAdapter(TabAdapter adapter) {
        if (adapter != null) {
            this.mAdapter = adapter;
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
        this.mOnTabItemClickListener = onTabItemClickListener;
    }

    public int getCurrentPostion() {
        return mLastClickIndex;
    }

    /**
     * Out-of-range positions are ignored; the child at the position is cast back to TabItem, so
     * the row must have been built by refreshView from the same adapter.
     */
    public void switchToPosition(int position) {
        if (position >= 0 && mAdapter != null && position < mAdapter.getItemCount()) {
            ViewGroup viewGroup = mTabContainer;
            switchTab((TabItem) viewGroup.getChildAt(position), position);
        }
    }

    private void switchTab(TabItem item, int index) {
        // Selecting the current tab again does nothing, and no listener call is made. The listener
        // runs before the state changes, so during the callback getCurrentPostion still returns
        // the previous index.
        if (index != mLastClickIndex) {
            if (mOnTabItemClickListener != null) {
                mOnTabItemClickListener.onTabItemClick(item, index);
            }
            mLastClickIndex = index;

            mLastClickItem.normalStatus();
            item.selectedStatus();
            mLastClickItem = item;
            moveToCenter(item);
        }
    }

    private void moveToCenter(TabItem item) {
        Message message = Message.obtain();
        message.what = SCROLL_TO_CENTER;
        message.obj = item;
        mHandler.sendMessage(message);
    }

    private void moveAnim(TabItem tabItem) {
        if (tabItem instanceof View) {
            int scrollX = getScrollX();
            int screenWidth = getWidth();
            int itemLeft = ((View) tabItem).getLeft();
            int itemWidth = ((View) tabItem).getWidth();

            // Offset is the distance between the tab's centre and the viewport's centre; with
            // scrollX 0, width 400, tab left 500 and tab width 100 it is 500 plus 50 minus 200,
            // which is 350. If the range is 300, it is clamped down to 300 so the scroll stops at
            // the right edge.
            int offset = itemLeft + itemWidth/2 - scrollX - screenWidth/2;
            int range = getScrollRange();
            if(scrollX + offset > range) {
                offset = range - scrollX;
            }
            scrollX += offset;
            smoothScrollTo(scrollX, 0);

        }
    }

    /**
     * Maximum horizontal scroll is the row width minus the inner width of this view, floored at 0,
     * so a row narrower than the view cannot be scrolled.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (mTabContainer != null) {
            scrollRange = Math.max(0,
                    mTabContainer.getWidth()
                            - (getWidth() - getPaddingLeft() - getPaddingRight()));
        }
        return scrollRange;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mHandler != null) {
            // Pending centring messages are dropped so a detached view is not scrolled later.
            mHandler.removeMessages(SCROLL_TO_CENTER);
        }
    }

    /**
     * Does nothing until an adapter is set, which keeps fillView from reading a null adapter.
     */
    public void refreshView() {
        if (mAdapter != null) {
            fillView();
        }
    }
}
