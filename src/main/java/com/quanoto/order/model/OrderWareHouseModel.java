/*
 * A serializable list item describing a warehouse row: its name and icons, online-service text and
 * icon, a shop link, and a click listener.
 */
package com.quanoto.order.model;

import android.view.View;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class OrderWareHouseModel  implements ListItem, Serializable {
    private static final long serialVersionUID = 5335618357366596038L;
    public int localIcon;
    public String wareHouseName;
    public String wareHouseIcon;
    public String onlineServiceTv;
    public String onlineServiceIcon;
    public String shopLinkUrl;
    /**
     * Both boolean flags default to false, so online service is hidden and the VIP flag is off
     * unless set.
     */
    public boolean showOnlineService;
    public View.OnClickListener onServiceClick;
    public boolean isVipService;

    static {
        ReportUtil.addClassCallTime(-2119488866);
        ReportUtil.addClassCallTime(466277509);
    }
}
