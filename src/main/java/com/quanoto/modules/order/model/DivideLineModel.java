/*
 * List item describing a divider's height, color id and four paddings. Every field starts at 0
 * until it is set.
 */
package com.quanoto.modules.order.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 订单分割线
 */
public class DivideLineModel implements ListItem, Serializable {
    private static final long serialVersionUID = -1237175388054103767L;

    public int height = 0;
    public int colorId = 0;
    public int topPadding = 0;
    public int leftPadding = 0;
    public int rightPadding = 0;
    public int bottomPadding = 0;
}
