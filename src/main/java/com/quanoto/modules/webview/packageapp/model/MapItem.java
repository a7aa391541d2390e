/*
 * Serializable pair of strings, file and url, used as one entry inside a DomainItem's map list.
 */
package com.quanoto.modules.webview.packageapp.model;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * PackageApp记录域名对象映射
 */

public class MapItem implements NotProguard, Serializable {

    private static final long serialVersionUID = -6189889569946443250L;
    public String file;

    public String url;

    static {
        // Reports the class load once during static initialization.
        ReportUtil.addClassCallTime(-1819016286);
        ReportUtil.addClassCallTime(-2024340230);
    }
}
