/*
 * Serializable record of one domain's package-app entry: domain, version, public path, an int
 * enable flag, MapItem mappings and download strings, with no logic.
 */
package com.quanoto.modules.webview.packageapp.model;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * PackageApp记录域名对象
 */

public class DomainItem implements NotProguard, Serializable {

    private static final long serialVersionUID = 1096469010138998208L;
    public String domain;

    public String version;

    public String publicPath;

    public int enable;

    public List<MapItem> map;

    public List<String> downloads;

    static {
        // Runs once at class initialization, reporting the class load through ReportUtil.
        ReportUtil.addClassCallTime(106481668);
        ReportUtil.addClassCallTime(-2024340230);
    }
}
