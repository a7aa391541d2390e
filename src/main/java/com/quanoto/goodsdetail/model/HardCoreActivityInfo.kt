package com.quanoto.goodsdetail.model

import java.io.Serializable

/**
 * 商详活动角标信息
 */
data class HardCoreActivityInfo(

    /**
     * 预售模板图
     */
    var preActivityImgUrl: String = "",

    /**
     * 活动模板图
     */
    var activityImgUrl: String = "",

    /**
     * 图标
     */
    var iconUrl: String = "",

    /**
     * 角标：原价xxx元
     */
    var marketPriceString: String = "",

    /**
     * 角标：限时秒杀
     */
    var timeSale: Boolean = false
): Serializable
