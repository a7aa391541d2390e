/*
 * Banner image and link start as empty strings and unShowHours starts at -1, so an unset banner
 * has no null fields.
 */
package com.quanoto.order.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class OrderBannerModel  implements Serializable, ListItem {
    public String imgUrl = "";
    public String linkUrl = "";
    public int unShowHours = -1;
}
