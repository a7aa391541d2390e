/*
 * One notice row: text, site URL, an int pay flag, image, button text, background color string,
 * content type and a tracking field, usable as a ListItem.
 */
package com.quanoto.order.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class NoticeItem implements Serializable, ListItem {
    private static final long serialVersionUID = -6793550049779269L;

    public String text;

    public String siteUrl;

    public int payAuth;

    public String imageUrl;

    public String button;

    public String backColor;

    /**
     * 内容类型
     */
    public int contentType;


    public String utScm;
}
