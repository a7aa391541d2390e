package com.quanoto.modules.main.model.csection.album;

import java.util.List;

/**
 * The article banner of the C-section album tab (HomeCSectionArticleBanner).
 */
public interface CSectionArticleBanner {

    int getArticleBannerType();

    String getBackgroundImage();

    List<CSectionArticleItem> getArticles();
}
