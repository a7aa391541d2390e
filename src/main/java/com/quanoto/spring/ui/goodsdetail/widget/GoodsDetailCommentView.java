/*
 * Goods-detail comment section: inflates a count label and a comment list into itself, and reports
 * a one-time exposure event once the section has scrolled far enough above the anchor view.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;

public class GoodsDetailCommentView extends RelativeLayout {
    public TextView commentCountTv;
    public RecyclerView commentRecyclerView;

    public GoodsDetailCommentView(Context context) {
        this(context, null);
    }

    public GoodsDetailCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly to this view.
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_comment_view, this);
        commentCountTv = (TextView) containerView.findViewById(R.id.comment_count);
        commentRecyclerView = (RecyclerView) containerView.findViewById(R.id.comment_container_rv);
    }

    /** Tracks this module's exposure once it is seen; without a builder nothing is tracked. */
    public GoodsDetailDotBuilder exposureDotBuilder;
    /**
     * Set only inside checkExposure, so each instance reports at most once unless outside code
     * clears the flag.
     */
    public boolean exposed;

    /**
     * Sends this module's exposure once, when the view is shown and its top plus 0.6 of its
     * height lies above anchorLocation's top (the buy bar).
     */
    public void checkExposure(int[] anchorLocation) {
        if (exposed || exposureDotBuilder == null || getVisibility() != VISIBLE) {
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        // For example, a top of 1000 px and a height of 500 px give 1000 + 300 = 1300. An anchor
        // top of 1400 triggers the event, and one of 1200 does not.
        if (location[1] + (int) (getHeight() * 0.6) < anchorLocation[1]) {
            exposed = true;
            exposureDotBuilder.attributeMap.put("actionType", "exposure");
            exposureDotBuilder.attributeMap.put("zone", "评价模块");
            exposureDotBuilder.attributeMap.put("exNum", "1");
            exposureDotBuilder.exposureDot();
        }
    }
}
