/*
 * Serializable flash-sale data for the goods detail page: display flags, start and end times,
 * price text and tags, a link, a title prefix and an optional hardcore activity block.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

/**
 * canBuy defaults to true and hideNormalPriceArea to false, so a freshly built instance shows the
 * buy module and the normal price area.
 */
public class AppLimitedTimePurchaseInfo implements Serializable {
    private static final long serialVersionUID = 6431682557876836968L;

    /**
     * 是否显示购买模块
     */
    public boolean canBuy = true;

    /**
     * 是否隐藏普通价格区域
     */
    public boolean hideNormalPriceArea = false;

    /**
     * 秒杀活动开始的时间
     */
    public long startTime;

    /**
     * 秒杀活动结束的时间
     */
    public long endTime;

    /**
     * 活动价格（秒杀）
     */
    public String priceStr;

    /**
     * 秒杀当前价格标签
     */
    public List<String> currentPriceTags;

    /**
     * 秒杀现价后描述
     */
    public String priceSuffix;

    /**
     * 链接
     */
    public String link;

    /**
     * 标题前缀
     */
    public String titlePrefix;

    public int type;

    /**
     * 硬核秒杀活动组件
     */
    public HardCoreActivityInfo hardCoreActivityInfo;
}
