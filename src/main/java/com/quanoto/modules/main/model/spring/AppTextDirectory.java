/*
 * Holds the home channel's search-box text as a serializable bean; serializeData writes whatever
 * the setter last stored into preferences, so setHomeSearchText must run first or the field's
 * default null is written.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.PreferenceUtils;

import java.io.Serializable;

public class AppTextDirectory implements Serializable {
    private static final long serialVersionUID = -2842739143016696202L;
    private String homeSearchText;

    static {
        ReportUtil.addClassCallTime(1531976252);
    }

    /**
     * 获取首页频道的搜索框文案
     */
    public String getHomeSearchText() {
        return homeSearchText;
    }

    /**
     * 持久化数据
     */
    public void serializeData() {
        // Stored under the key "home_search_text"; readers of this preference must use the same
        // key.
        PreferenceUtils.putString("home_search_text",homeSearchText);
    }


    /**
     * 设置首页搜索框文案
     */
    public void setHomeSearchText(String homeSearchText) {
        this.homeSearchText = homeSearchText;
    }
}
