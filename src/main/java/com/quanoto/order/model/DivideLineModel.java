/*
 * Describes an order divider line: a height, a color id and four paddings in dp. Every field
 * defaults to 0, so an unset instance has no height, no padding and color id 0.
 */
package com.quanoto.order.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * 专供订单分割线使用
 */
public class DivideLineModel implements Serializable, ListItem {
    private static final long serialVersionUID = -1237175388054103767L;

    /**
     * 高度，单位dp
     */
    public int height = 0;
    /**
     * 颜色
     */
    public int colorId = 0;
    /**
     * 顶部边距，单位dp
     */
    public int topPadding = 0;
    /**
     * 左边边距，单位dp
     */
    public int leftPadding = 0;
    /**
     * 右边边距，单位dp
     */
    public int rightPadding = 0;
    /**
     * 底部边距，单位dp
     */
    public int bottomPadding = 0;
}
