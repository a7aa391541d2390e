/*
 * Smooth-scrolls a chosen item to about 80dp below the top of the list. When the target is already
 * laid out, one smoothScrollBy aligns it. When it lies past the last attached child,
 * smoothScrollToPosition first brings it into view, and the pending target is kept in
 * mShouldScroll and mToPosition. When scrolling then goes idle, the listener calls
 * smoothMoveToPosition again to align the item.
 */
package com.quanoto.modules.seeding.videopage.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import app.util.DensityUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SmoothRecyclerView extends RecyclerView {
    /**
     * Set only when a target beyond the last child needs a second, aligning pass.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    static {
        ReportUtil.addClassCallTime(1161244291);
    }

    public SmoothRecyclerView(Context context) {
        this(context, null);
    }

    public SmoothRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE; the flag is cleared before the second
                // call so the follow-up runs once.
                if(mShouldScroll && newState == 0) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mToPosition);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 滑动到指定位置
     */
    public void smoothMoveToPosition(int position) {
        //第一个与最后一个可见item的位置
        int firstItem = getChildLayoutPosition(getChildAt(0));
        // Both positions come from attached children, so they cover the laid-out range rather than
        // the whole adapter.
        int lastItem = getChildLayoutPosition(getChildAt(getChildCount() - 1));

        //滑动到指定位置
        if (position < firstItem) {
            //如果在首个位置之前
            smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //如果在中间位置
            int movePosition = position - firstItem;
            // The target's index among the attached children; the bounds check protects
            // getChildAt.
            if (movePosition >= 0 && movePosition < getChildCount()) {
                int top = getChildAt(movePosition).getTop();
                // With the child's top at 400px and 80dp equal to 240px, the list scrolls by
                // 160px.
                smoothScrollBy(0, top - DensityUtils.dip2px(80.0f));
            }
        } else {
            //如果在最后一个之后
            smoothScrollToPosition(position);
            // After this scroll comes to rest, the idle callback repeats the call, and the target
            // then falls within the laid-out range.
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
