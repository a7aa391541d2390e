/*
 * Forwards clicks to GoodsDetailActivity.onViewClick through ThrottledClickListener's
 * onViewClicked hook rather than through onClick directly.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.view.View;

import com.quanoto.spring.common.widget.click.ThrottledClickListener;

class GoodsViewClickListener extends ThrottledClickListener {
    final GoodsDetailActivity activity;

    GoodsViewClickListener(GoodsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onViewClicked(View v) {
        activity.onViewClick(v);
    }
}
