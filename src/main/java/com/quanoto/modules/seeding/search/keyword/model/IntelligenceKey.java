/*
 * Serializable suggestion row that also implements the list-item interfaces, so an adapter can
 * render it. IntelligenceItemViewHolder shows levelOneKeyWords as the main line, lays out
 * levelTwoKeyWords as tappable chips, and passes redirectUrl on when the main line is clicked.
 */
package com.quanoto.modules.seeding.search.keyword.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class IntelligenceKey implements BaseItem, ListItem, Serializable {
    private static final long serialVersionUID = -306573714625219430L;
    public String jumpUrl;

    // 智能提示关键词
    private String key;

    /**
     * 一层文案
     */
    private String levelOneKeyWords;

    /**
     * Second-level words; when this is null or empty, the view holder shows no chips for the row.
     */
    private List<String> levelTwoKeyWords;

    private String redirectUrl;

    public String scmInfo;

    private int showStyle;

    static {
        ReportUtil.addClassCallTime(-1565250814);
        ReportUtil.addClassCallTime(-1408552727);
        ReportUtil.addClassCallTime(466277509);
    }

    public String getLevelOneKeyWords() {
        return levelOneKeyWords;
    }

    public void setLevelOneKeyWords(String levelOneKeyWords) {
        this.levelOneKeyWords = levelOneKeyWords;
    }

    public List<String> getLevelTwoKeyWords() {
        return levelTwoKeyWords;
    }

    public void setLevelTwoKeyWords(List<String> levelTwoKeyWords) {
        this.levelTwoKeyWords = levelTwoKeyWords;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Returns a fixed value, so every instance reports the same item type.
     */
    @Override
    public int getItemType() {
        return 513;
    }

    /**
     * Always null; a row carries no id of its own.
     */
    @Override
    public String getItemId() {
        return null;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
