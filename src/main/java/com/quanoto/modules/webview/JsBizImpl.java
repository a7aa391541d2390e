/*
 * Holds a page title and URL in public fields and returns them unchanged through the BizPageInfo
 * getters.
 */
package com.quanoto.modules.webview;

import com.quanoto.annotation.NotProguard;

import app.jsbridge.BizPageInfo;

public class JsBizImpl implements BizPageInfo, NotProguard {
    public String bizTitle;
    public String bizUrl;

    @Override
    public String getBizTitle() {
        return bizTitle;
    }

    @Override
    public String getBizUrl() {
        return bizUrl;
    }
}
