/*
 * Connects the title bar's back callback to the goods detail activity, so a back tap calls finish
 * on the activity given at construction.
 */
package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.spring.ui.goodsdetail.widget.TitleView;

class ActivityFinishListener implements TitleView.TitleBackListener {
    final ViewGoodsDetailActivity activity;

    ActivityFinishListener(ViewGoodsDetailActivity viewGoodsDetailActivity) {
        this.activity = viewGoodsDetailActivity;
    }

    @Override
    public void onBackClick() {
        this.activity.finish();
    }
}
