/*
 * List row (ListItem) with two public counters and a completion flag, all set directly since the
 * class has no methods; showCount starts at 0 and totalCount at its int default.
 */
package com.quanoto.modules.personalcenter.model.brand;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

public class BrandFocusedListBottomModel implements ListItem, Serializable {
    private static final long serialVersionUID = 4500809816256428053L;
    public int totalCount;
    public int showCount = 0;
    public boolean isFinished;

    static {
        ReportUtil.addClassCallTime(971364127);
        ReportUtil.addClassCallTime(466277509);
    }
}
