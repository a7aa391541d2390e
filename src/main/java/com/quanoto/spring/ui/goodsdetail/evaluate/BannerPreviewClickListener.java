/*
 * Registered by GoodsDetailFragment as the banner's double-tap listener. On a tap it opens
 * BannerImagePopActivity with a new copy of the banner URL list and the tapped index, so the
 * full-size preview starts at the same image.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import android.view.View;

import com.quanoto.spring.common.widget.kaolawidget.QuanotoBanner;
import com.quanoto.spring.ui.goodsdetail.BannerImagePopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a full-size image preview at the tapped position.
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
        BannerImagePopActivity.start(fragment.getActivity(), new ArrayList<String>(urls), newPosition);
    }

}
