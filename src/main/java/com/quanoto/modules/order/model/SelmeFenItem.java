/*
 * List item for one entry of an OrderSelmeFen group, tagged by an integer type and carrying text,
 * a goods title and image URL, and an instructions URL with a float size.
 */
package com.quanoto.modules.order.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 商品说明
 */
public class SelmeFenItem implements ListItem, Serializable {
    private static final long serialVersionUID = -4307006143538627916L;

    /**
     * 仅包含type
     */
    public static final int ITEM_TYPE_TEXT_ONLY = -1;
    /**
     * 文本说明
     */
    public static final int ITEM_TYPE_TEXT = 1;
    /**
     * 图片说明
     */
    public static final int ITEM_TYPE_IMAGE = 2;
    /**
     * 链接说明
     */
    public static final int ITEM_TYPE_LINK = 3;

    /**
     * Set to one of the ITEM_TYPE constants. Its default of 0 matches none of them, so an unset
     * type differs from every defined kind.
     */
    public int type;
    public String title;
    public String content;
    public String goodsTitle;
    public String goodsImgUrl;
    public String instructionsUrl;
    public float instructionsSize;
}
