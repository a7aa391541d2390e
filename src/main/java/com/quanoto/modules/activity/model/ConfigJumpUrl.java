/*
 * Serializable configuration holding a feedback page URL and a public QA rule URL. The feedback
 * getter falls back to a built-in default page when no URL has been set.
 */
package com.quanoto.modules.activity.model;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;

import java.io.Serializable;

public class ConfigJumpUrl implements Serializable {
    private static final long serialVersionUID = 1561002193903943716L;

    private String mDefaultUrl = "http://m-afs.shop.example/userFeedback/index.html?fromType=2";

    private String searchNoGoodsFeedBackUrl;

    public String userQARuleUrl;

    static {
        ReportUtil.addClassCallTime(1306170480);
    }

    public String getSearchNoGoodsFeedBackUrl() {
        // A null or empty stored URL is replaced by the default passed through
        // StringUtils.formatUrl; a non-empty value is returned unchanged.
        return TextUtils.isEmpty(this.searchNoGoodsFeedBackUrl) ? StringUtils.formatUrl(this.mDefaultUrl) : this.searchNoGoodsFeedBackUrl;
    }

    public void setSearchNoGoodsFeedBackUrl(String searchNoGoodsFeedBackUrl) {
        this.searchNoGoodsFeedBackUrl = searchNoGoodsFeedBackUrl;
    }
}
