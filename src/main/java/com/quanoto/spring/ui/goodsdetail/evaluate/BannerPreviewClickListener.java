package com.quanoto.spring.ui.goodsdetail.evaluate;

import android.view.Gravity;
import android.view.View;

import com.quanoto.spring.common.widget.kaolawidget.BannerImagePopup;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoBanner;

import java.util.List;

/**
 * Opens a full-size image preview at the tapped position. shippingFromView only serves as the
 * anchor view for the bottom-centred popup.
 */
class BannerPreviewClickListener implements QuanotoBanner.OnBannerItemClickListener {
    final GoodsDetailFragment fragment;

    final List             urls;

    BannerPreviewClickListener(GoodsDetailFragment fragment, List urls) {
        this.fragment = fragment;
        this.urls = urls;
    }

    /***
     * 大图图片预览
     */
    @Override
    public void onItemClick(View v, int newPosition) {
        BannerImagePopup imagePopup = new BannerImagePopup(fragment.getActivity(), urls, newPosition);
        imagePopup.showAtLocation(fragment.shippingFromView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
