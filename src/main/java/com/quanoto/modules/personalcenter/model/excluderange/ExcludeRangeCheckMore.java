/*
 * Stateless list row type: it implements ListItem and Serializable with no fields, so only its
 * class identifies it, and it registers with ReportUtil when it loads.
 */
package com.quanoto.modules.personalcenter.model.excluderange;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;

public final class ExcludeRangeCheckMore implements ListItem, Serializable {

    static {
        ReportUtil.addClassCallTime(326043639);
        ReportUtil.addClassCallTime(466277509);
    }
}
