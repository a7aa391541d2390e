/*
 * Contract the banner presenter drives to draw the goods page's banner: it hands over one finished
 * BannerConfig, adds colour-card items by index, moves and fades the video's left tag, and toggles
 * the tips, rank tag and bottom-left tag. It also gives back the context the presenter uses to
 * route and to load resources.
 */
package com.quanoto.modules.goodsdetail.newarch.contract;

import android.content.Context;
import android.view.View;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.modules.goodsdetail.newarch.banner.QuanotoBanner;
import com.quanoto.modules.goodsdetail.newarch.widget.GoodsDetailColorItemView;

/**
 * What the banner presenter asks of the goods page's banner view: the pages, the colour card, the
 * video tag, the tips and the corner tags.
 */
public interface GoodsDetailBannerCallback {

    void addColorLayout(View colorLayout, int index);

    Context getBannerContext();

    int getVideoLeftTagWidth();

    /**
     * Called after a colour tap, once the item's selection and the banner pages have already
     * changed.
     */
    void onColorScroll(GoodsDetailColorItemView colorView);

    void resetColorCardContainer();

    /**
     * Called at the end of each setBannerData with the presenter's one shared config, carrying the
     * adapter, the start page and the page count.
     */
    void setBanner(QuanotoBanner.BannerConfig builder);

    void setBottomLeftTag(MainPictureButton mainPictureButton);

    void setBottomLeftTagVisibility(boolean visible);

    void setColorCardVisibility(boolean visible);

    void setRankTag(String imageUrl, String jumpUrl, String tagType);

    void setRankTagVisibility(boolean visible);

    void setTipsTitle(String title, GoodsDetail goodsDetail);

    void setTipsVisibility(boolean visible);

    void setVideoLeftTag(String videoLeftTag);

    void setVideoLeftTagAlpha(float vLtTagAlpha);

    void setVideoLeftTagTranslationX(float offsetX);

    void setVideoLeftTagVisibility(boolean visible);
}
