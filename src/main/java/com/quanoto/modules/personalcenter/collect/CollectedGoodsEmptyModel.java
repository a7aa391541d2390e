/*
 * An empty, serializable list item with no fields, whose static block reports two fixed ids
 * through ReportUtil when the class loads.
 */
package com.quanoto.modules.personalcenter.collect;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

public final class CollectedGoodsEmptyModel implements ListItem, Serializable {
    static {
        ReportUtil.addClassCallTime(1791883345);
        ReportUtil.addClassCallTime(466277509);
    }
}
