package com.quanoto.modules.search.model;

import java.util.List;

import app.ui.corner.ListItem;

/**
 * One suggestion row on the search key page while the user types: the first-level keyword
 * (with an optional label picture) and a row of second-level keywords. showStyle 1 highlights
 * the typed key inside the first-level keyword. jumpUrl, when set, is the page the first-level
 * keyword opens instead of a search.
 */
public class IntelligenceKey implements ListItem {

    private static final long serialVersionUID = -5318838271480432264L;

    private String levelOneKeyWords;
    private List<String> levelTwoKeyWords;
    private String redirectUrl;
    private String customizeLabelImgUrl;
    private int showStyle;
    private String key;

    public String jumpUrl;
    public String scmInfo;
    public String utScm;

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

    public String getCustomizeLabelImgUrl() {
        return customizeLabelImgUrl;
    }

    public void setCustomizeLabelImgUrl(String customizeLabelImgUrl) {
        this.customizeLabelImgUrl = customizeLabelImgUrl;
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
