/*
 * Holds the app's configurable home search bar text and can write it into preferences under the
 * HOME_SEARCH_TEXT key.
 */
package com.quanoto.spring.model.app;

import app.util.PreferenceUtils;

import java.io.Serializable;

/**
 * app文字配置信息类
 */
public class AppTextDirectory implements Serializable {

    /**
     * 首页搜索栏文字
     */
    public static final String HOME_SEARCH_TEXT = "home_search_text";

    private String homeSearchText;

    public String getHomeSearchText() {
        return homeSearchText;
    }

    /**
     * Saves the current value only when called; a later setHomeSearchText is not persisted until
     * this runs again.
     */
    public void serializeData() {
        PreferenceUtils.saveString(HOME_SEARCH_TEXT, homeSearchText);
    }

    public void setHomeSearchText(String homeSearchText) {
        this.homeSearchText = homeSearchText;
    }
}
