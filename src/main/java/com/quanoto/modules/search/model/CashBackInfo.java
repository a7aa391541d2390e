/*
 * Serializable list item holding one cash-back entry: an expiry time, a link, a title and an scm
 * string.
 */
package com.quanoto.modules.search.model;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 返现箭头Model
 */

public class CashBackInfo implements ListItem, Serializable{
    public long expireTime;
    public String linkUrl;
    public String redpacketTitle;
    public String scmInfo;

    static {
        // Runs once when the class is initialised, passing fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(-904946754);
        ReportUtil.addClassCallTime(466277509);
    }
}
