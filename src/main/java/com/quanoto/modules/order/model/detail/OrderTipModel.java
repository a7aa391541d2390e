/*
 * Serializable list item carrying one tip string for the order detail list.
 */
package com.quanoto.modules.order.model.detail;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 订单提示模型
 */
public class OrderTipModel implements ListItem, Serializable {

    private static final long serialVersionUID = -4306445049565291058L;

    public String tip;
}
