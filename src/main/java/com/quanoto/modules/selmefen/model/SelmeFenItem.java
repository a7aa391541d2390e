/*
 * Serializable goods entry holding text content, goods id, image, title, instructions link and
 * size, a heading and a tip type; it also implements ListItem, so it fits wherever one is
 * expected.
 */
package com.quanoto.modules.selmefen.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class SelmeFenItem implements Serializable, ListItem {
    private static final long serialVersionUID = -4307006143538627916L;

    /**
     * 内容
     */
    public String content;
    /**
     * 商品Id
     */
    public long goodsId;
    public String goodsImgUrl;
    /**
     * 商品Title
     */
    public String goodsTitle;
    /**
     * 商品说明书链接
     */
    public String instructionsUrl;
    public float instructionsSize;
    /**
     * 标题
     */
    public String title;
    /**
     * goodsTip类型
     */
    public int type;

}
