package com.quanoto.modules.search.config;

import android.text.TextUtils;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.UrlUtils;

public final class SearchConfigJumpUrl implements NotProguard {

    private final String mDefaultUrl = "http://m-feedback.example/userFeedback/index.html?fromType=2";
    private String searchNoGoodsFeedBackUrl;

    static {
        ReportUtil.addClassCallTime(1758698874);
        ReportUtil.addClassCallTime(-2024340230);
    }

    /**
     * A null or empty configured url falls back to the built-in default, expanded through
     * UrlUtils.addHttps. A configured url is returned unchanged.
     */
    public final String getSearchNoGoodsFeedBackUrl() {
        return (TextUtils.isEmpty(this.searchNoGoodsFeedBackUrl) ? UrlUtils.addHttps(this.mDefaultUrl) : this.searchNoGoodsFeedBackUrl);
    }
}
