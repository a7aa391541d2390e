package com.quanoto.spring.common.widget.kaolawidget;

import android.view.View;

import com.quanoto.spring.common.widget.listener.ThrottledClickListener;

/**
 * Passes every throttled click on GoodsLargeView to handleClick.
 */
class GoodsLargeClickListener extends ThrottledClickListener {
    final GoodsLargeView goodsView;

    GoodsLargeClickListener(GoodsLargeView goodsView) {
        this.goodsView = goodsView;
    }

    @Override
    public void onThrottledClick(View v) {
        this.goodsView.handleClick(v);
    }
}
