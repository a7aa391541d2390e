package com.quanoto.modules.search.model;

import app.ui.corner.ListItem;

/**
 * One entry of the ranking list on the search key page: a goods picture, title, subtitle and
 * tag picture, opened through jumpUrl.
 */
public class SearchKeyRankInfoItem implements ListItem {

    private static final long serialVersionUID = 3420712496082210471L;

    public String title;
    public String subTitle;
    public String goodsImgUrl;
    public String tagUrl;
    public String jumpUrl;
    public String scmInfo;
    public String utScm;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public String getUtScm() {
        return utScm;
    }
}
