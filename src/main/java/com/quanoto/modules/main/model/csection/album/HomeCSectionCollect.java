/*
 * Collection of list articles shown in a horizontally scrolling row, titled by its label name,
 * with tracking type 94 and jumpUrl as its next URL.
 */
package com.quanoto.modules.main.model.csection.album;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.List;

/**
 * 标题样式左右滚动的专辑
 */

public class HomeCSectionCollect extends SpringModule implements  CSectionCollectItem, Serializable {
    private static final long serialVersionUID = -4297008965138298194L;
    public String code;
    public Long labelId;
    public String labelName;
    public String modelText;
    public String jumpUrl;
    public List<CSectionArticleItem> articles;

    @Override
    public String getModuleTitle() {
        // The visible module title is labelName; labelId and modelText are not read anywhere in
        // this class.
        return labelName;
    }

    @Override
    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public List<CSectionArticleItem> getArticles() {
        return articles;
    }

    public String getZone() {
        return "首页C区-清单";
    }

    /**
     * Returns the same jumpUrl as getJumpUrl, so tracking and navigation agree.
     */
    public String getNextUrl() {
        return jumpUrl;
    }

    public String getScm() {
        return scmInfo;
    }

    @Override
    public int getQuanotoType() {
        return 94;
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
