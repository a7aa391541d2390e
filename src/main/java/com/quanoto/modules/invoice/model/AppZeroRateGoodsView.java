/*
 * Holds one goods item's id and image URL for display as a list item.
 */
package com.quanoto.modules.invoice.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class AppZeroRateGoodsView implements Serializable, ListItem {
    public String goodsId;
    public String imageUrl;
}
