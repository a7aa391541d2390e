/*
 * Serializable ListItem that holds a single title string; class initialization calls
 * ReportUtil.addClassCallTime twice.
 */
package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 发现更多用户顶部类
 */
public class DiscoverUserTitleModel implements ListItem, Serializable{

    /**
     * A fixed value keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1467491537657998389L;
    private String title;

    static {
        ReportUtil.addClassCallTime(1561308430);
        ReportUtil.addClassCallTime(466277509);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
