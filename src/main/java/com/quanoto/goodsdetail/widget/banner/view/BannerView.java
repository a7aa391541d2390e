package com.quanoto.goodsdetail.widget.banner.view;

import android.content.Context;
import android.view.View;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.goodsdetail.widget.GoodsDetailColorItemView417;
import com.bradelor.banner.KLBanner;

/**
 * The goods banner as its presenter drives it: the pages, the video tag over them, the tips, the
 * bottom-left tag, the rank tag and the colour card.
 */
public interface BannerView {
    Context getBannerContext();

    void setBanner(KLBanner.BannerConfigBuilder bannerConfig);

    void setVideoLeftTag(String tag);

    int getVideoLeftTagWidth();

    void setVideoLeftTagVisibility(boolean visible);

    void setVideoLeftTagTranslationX(float tx);

    void setVideoLeftTagAlpha(float alpha);

    void setTipsTitle(String tipContent, GoodsDetail goodsDetail);

    void setTipsVisibility(boolean visibility);

    void setBottomLeftTag(MainPictureButton mainPictureButton);

    void setBottomLeftTagVisibility(boolean visibility);

    void setRankTag(String imgUrl, String jumpUrl, String zone);

    void setRankTagVisibility(boolean visibility);

    void setColorCardVisibility(boolean visibility);

    void resetColorCardContainer();

    void addColorLayout(View view, int index);

    void onColorScroll(GoodsDetailColorItemView417 colorItemView);
}
