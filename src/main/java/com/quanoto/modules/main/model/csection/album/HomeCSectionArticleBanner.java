/*
 * Banner grouping several list articles under a background image, for the must-buy, wish-list and
 * ranking title styles. Its tracking type is 93 and it sends users to jumpUrl.
 */
package com.quanoto.modules.main.model.csection.album;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.List;

/**
 * 标题样式为必买清单/愿望清单/排行榜的清单
 */

public class HomeCSectionArticleBanner extends SpringModule implements CSectionArticleBanner, Serializable {
    private static final long serialVersionUID = 3977805577273380995L;
    public String code;
    public String jumpUrl;
    public List<CSectionArticleItem> articles;
    public String backgroundImage;
    public int appointBannerType;

    @Override
    public int getArticleBannerType() {
        // The banner type comes straight from appointBannerType and is not checked against any
        // known set of values.
        return appointBannerType;
    }

    @Override
    public String getBackgroundImage() {
        return backgroundImage;
    }

    @Override
    public List<CSectionArticleItem> getArticles() {
        return articles;
    }

    /**
     * getJumpUrl and getNextUrl both return jumpUrl, so the click target and the tracked next URL
     * stay the same.
     */
    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getZone() {
        return "首页C区-清单";
    }

    public String getNextUrl() {
        return jumpUrl;
    }

    public String getScm() {
        return scmInfo;
    }

    @Override
    public int getQuanotoType() {
        return 93;
    }

    public String getNextId() {
        return null;
    }

    public String getNextType() {
        return null;
    }

    public String getTrackid() {
        return null;
    }

    public String getStructure() {
        return null;
    }

    public String getResId() {
        return null;
    }
}
