/*
 * Serializable list item for the warehouse an order belongs to, with name, icon, shop link,
 * online-service flags, service icon and label, a local icon int, and a click callback for the
 * service entry.
 */
package com.quanoto.modules.order.model.detail;

import android.view.View;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 订单所属仓库
 */

public class OrderWareHouseModel implements ListItem, Serializable {
    private static final long serialVersionUID = 5335618357366596038L;

    public String wareHouseName;

    public String wareHouseIcon;

    public String shopLinkUrl;

    //是否显示在线客服
    public boolean showOnlineService;

    // 是否是VIP专享客服
    public boolean isVipService;

    /**
     * A runtime Android callback rather than data, so it is set in code instead of being read from
     * a response.
     */
    public View.OnClickListener onServiceClick;

    public int localIcon;

    public String onlineServiceIcon;

    public String onlineServiceTv;
}
