/*
 * Click handler for one star of a StarRatingView: it records its position as the clicked index and
 * refreshes the adapter so the stars are redrawn from that index.
 */
package com.quanoto.common.widgets;

import android.view.View;

/**
 * 评分控件中单个星星的点击监听
 */
class StarClickListener implements View.OnClickListener {
    final StarRatingView.StarAdapter adapter;
    /** 被点击星星索引 */
    final int position;

    StarClickListener(StarRatingView.StarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        adapter.starRatingView.clickPosition = this.position;
        adapter.notifyDataSetChanged();
    }
}
