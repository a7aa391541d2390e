/*
 * A serializable list item with two public strings, a title and a tip, both null until set.
 * LogisticsComplainModel builds on this class.
 */
package com.quanoto.order.model.logistics;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LogisticsTitleModel  implements ListItem, Serializable {
    private static final long serialVersionUID = -6110596220709905688L;
    public String title;
    public String tip;

    static {
        ReportUtil.addClassCallTime(-1358467822);
        ReportUtil.addClassCallTime(466277509);
    }
}
