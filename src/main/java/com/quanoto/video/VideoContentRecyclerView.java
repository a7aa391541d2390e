/*
 * Overrides the list's end check so that it reports the last item as visible while fewer than four
 * items remain past the last visible one, and reports false when no adapter is set.
 */
package com.quanoto.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;

public class VideoContentRecyclerView extends PullToRefreshRecyclerView {
    public VideoContentRecyclerView(Context context) {
        super(context);
    }

    public VideoContentRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public VideoContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContentRecyclerView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public boolean isLastItemVisible() {
        RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        if (null == adapter) {
            return false;
        } else {
            // E.g. with 20 items, a last visible position of 16 gives 20, not above 20, so false;
            // position 17 gives 21, so true.
            int lastVisiblePosition = getLastVisibleItemPosition();

            // 距离列表末尾不足 4 项时即视为到底
            if (lastVisiblePosition + 4 > getRefreshableView().getAdapter().getItemCount()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
