package com.quanoto.modules.main.model.csection.album;

import com.quanoto.modules.brands.branddetail.model.Discussion;
import com.quanoto.modules.video.models.VideoCell;

import java.util.List;

/**
 * One article of the C-section album tab, as its widgets read it (HomeCSectionArticle).
 */
public interface CSectionArticleItem {

    String getDesc();

    String getId();

    String getCode();

    String getTitle();

    int getGoodsNum();

    String getCoverImage();

    String getLabel();

    String getJumpUrl();

    String getUserAreaJumpUrl();

    boolean isShop();

    String getNickName();

    VideoCell getVideoInfo();

    Discussion getDiscussion();

    List<Long> getGoodsIdList();
}
