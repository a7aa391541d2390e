/*
 * Closes BrandGoodsDetailActivity when the back button of its title view is clicked, by calling
 * finish on the activity.
 */
package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.spring.ui.goodsdetail.widget.TitleView;

class TitleBackListener implements TitleView.TitleBackListener {
    final BrandGoodsDetailActivity activity;

    TitleBackListener(BrandGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }
}
