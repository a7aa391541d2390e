/*
 * List row (ListItem) whose only state is a public shopType int that starts at 0 and is set
 * directly by callers.
 */
package com.quanoto.modules.personalcenter.model.shop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

public class ShopEmptyModel implements ListItem, Serializable {
    private static final long serialVersionUID = -382964587206625085L;
    public int shopType = 0;

    static {
        ReportUtil.addClassCallTime(-1897436254);
        ReportUtil.addClassCallTime(466277509);
    }
}
