/*
 * Forwards clicks that the OnSingleClickListener base passes through to
 * GoodsLargeView.handleClick, along with the clicked view.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.view.View;

import com.quanoto.framework.ui.listener.OnSingleClickListener;

class GoodsLargeClickListener extends OnSingleClickListener {
    final GoodsLargeView goodsView;

    GoodsLargeClickListener(GoodsLargeView goodsView) {
        this.goodsView = goodsView;
    }

    @Override
    public void onSingleClick(View v) {
        this.goodsView.handleClick(v);
    }
}
