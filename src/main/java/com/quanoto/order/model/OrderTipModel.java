/*
 * A serializable list item holding one tip string, public and null until assigned.
 */
package com.quanoto.order.model;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class OrderTipModel  implements ListItem, Serializable {

    private static final long serialVersionUID = -4306445049565291058L;
    public String tip;

    static {
        ReportUtil.addClassCallTime(-129838682);
        ReportUtil.addClassCallTime(466277509);
    }

}
