/*
 * Plain holder for an int site, a description string and an int iconRes, all public and set by the
 * constructor.
 */
package com.ali.user.mobile.app.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * site description
 */
public class SiteDescription {

    public int site;

    public String desc;

    public int iconRes;

    static {
        ReportUtil.addClassCallTime(1472002816);
    }

    public SiteDescription(int site, String desc, int iconRes) {
        this.site = site;
        this.desc = desc;
        this.iconRes = iconRes;
    }
}
