/*
 * Serializable header item for a recharge list, with order id, title, icon, recharge code and the
 * antispam recharge result.
 */
package com.quanoto.modules.order.model.detail;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 充值列表头
 */
public class OrderRechargeTitleModel implements ListItem, Serializable {

    private static final long serialVersionUID = 3134979079645003582L;

    public String orderId;

    public String title;

    public String icon;

    public String rechargeCode;

    /**
     * Check result whose needCheck can be compared with NEED_VERIFY.
     */
    public AntispamRechargeResult result;
}
