/*
 * A serializable list item for a recharge order header: icon, order id, title, recharge code and
 * an antispam result, all public and null until assigned.
 */
package com.quanoto.order.model;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class OrderRechargeTitleModel implements ListItem, Serializable {
    private static final long serialVersionUID = 3134979079645003582L;
    public String icon;
    public String orderId;
    public String title;
    public String rechargeCode;
    public AntispamRechargeResult result;

    static {
        ReportUtil.addClassCallTime(1144546832);
        ReportUtil.addClassCallTime(466277509);
    }
}
