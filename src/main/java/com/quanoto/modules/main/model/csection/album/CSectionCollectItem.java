package com.quanoto.modules.main.model.csection.album;

import java.util.List;

/**
 * A collection row of the C-section album tab: a title, its link and its articles (HomeCSectionCollect).
 */
public interface CSectionCollectItem {

    String getModuleTitle();

    String getJumpUrl();

    List<CSectionArticleItem> getArticles();

    String getScmInfo();
}
