/*
 * Pull-to-refresh list that reports its end several items early so the next page starts loading
 * before the bottom is reached.
 */
package com.quanoto.modules.video;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;

/**
 * <p>
 * 自定义{@link PullToRefreshRecyclerView}
 * </p>
 */
public class VideoContentRecyclerView extends PullToRefreshRecyclerView {
    public VideoContentRecyclerView(Context context) {
        super(context);
    }

    public VideoContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContentRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public VideoContentRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    /**
     * False without an adapter; otherwise true when last visible position + 4 exceeds the item
     * count, e.g. with 20 items it turns true once position 17 is last visible.
     */
    @Override
    public boolean isLastItemVisible() {
        // 提前四个item就开始预加载
        return getRefreshableView().getAdapter() == null ? false : getLastVisibleItemPosition() + 4 > getRefreshableView().getAdapter().getItemCount();
    }
}
