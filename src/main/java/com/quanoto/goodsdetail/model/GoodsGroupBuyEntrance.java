/*
 * Serializable group-buy entrance data: icon, title, target URL, a float price, and two int flags
 * for showing and closing a popup layer.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsGroupBuyEntrance implements Serializable {
    private static final long serialVersionUID = 8843205205329033316L;

    /**
     * icon地址
     */
    public String icon;

    /**
     * 标题
     */
    public String title;

    /**
     * 跳转页面
     */
    public String url;

    /**
     * 拼团价格
     */
    public float groupBuyPrice;

    /**
     * 是否展示弹层
     */
    public int showPopWindow;

    /**
     * 是否关闭弹层
     */
    public int closePopWindow;

}
