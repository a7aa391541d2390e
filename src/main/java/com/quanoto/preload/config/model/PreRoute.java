package com.quanoto.preload.config.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 路由
 */
public class PreRoute implements Serializable {
    /**
     * router url
     */
    private String url;
    /**
     * 页面名
     */
    private String pageName;
    /**
     * Flutter 页面名
     */
    private String flutterPageName;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // url、pageName、flutterPageName 任一非空且相同即视为同一路由
        PreRoute that = (PreRoute) o;
        // Any one non-empty field matching is enough. The other side is read through
        // getFlutterPageName, so flutterPageName "X" matches a route whose flutterPageName is
        // empty but whose pageName is "X". Routes with all fields empty are equal only to
        // themselves.
        return (!TextUtils.isEmpty(url) && url.equals(that.getUrl()))
                || (!TextUtils.isEmpty(pageName) && pageName.equals(that.getPageName()))
                || (!TextUtils.isEmpty(flutterPageName) && flutterPageName.equals(that.getFlutterPageName()));
    }

    @Override
    public int hashCode() {
        // equals matches on any one field (with the flutterPageName fallback), so no
        // field-based hash stays consistent with it; a constant hash does.
        return 0;
    }

    /**
     * 获取 Flutter 页面名，为空时使用 pageName
     */
    public String getFlutterPageName() {
        // Falls back to pageName when flutterPageName is null or empty, so the same name serves
        // both page kinds unless a Flutter name is set.
        return !TextUtils.isEmpty(flutterPageName) ? flutterPageName : pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public String getUrl() {
        return url;
    }

    public void setFlutterPageName(String flutterPageName) {
        this.flutterPageName = flutterPageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
