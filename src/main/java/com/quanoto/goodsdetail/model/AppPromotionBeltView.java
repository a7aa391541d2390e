/*
 * Serializable data for a promotion belt, mostly display strings and PriceView values, plus a few
 * helpers that read the clock. The three VIP-style checks return false when the matching price is
 * null. The two time checks add AppConfig2's timeOffset to the device clock before they compare it
 * with startTime or endTime. An endTime of 0 is treated as "no end time set".
 */
package com.quanoto.goodsdetail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import config.AppConfig2;

import java.io.Serializable;

/**
 * 活动信息
 */
@SuppressWarnings("unused")
public class AppPromotionBeltView implements Serializable {
    public static final long serialVersionUID = 6078967646704708552L;
    public String bgImageUrl;
    public String activityTitle;
    public String marketPrice;

    public int promotionBeltType;
    public boolean timeSale;
    /**
     * Starts as true for each newly constructed instance.
     */
    public boolean canBuy = true;
    public String limitStoreText;
    public String startTimeText;
    public String actionTextColor;

    public long startTime;
    public long endTime;

    //限时文案
    public String limitTimeText;

    public String utScm;

    public PromotionSlipView promotionSlipView;

    public String averagePrice;
    public PriceView price;
    public PriceView handPrice;
    public PriceView contrastPrice;
    public PriceView handContrastPrice;

    public String handPriceColor;
    public String handContrastPriceColor;
    public String handContrastPriceAreaBgColor;
    public String handPricePrefixColor;
    public String handPricePrefixBgColor;

    static {
        ReportUtil.addClassCallTime(1208489231);
    }

    public boolean contrastPriceIsVipStyle() {
        return contrastPrice != null && contrastPrice.isVipStyle();
    }

    public boolean handPriceIsVipStyle() {
        return handPrice != null && handPrice.isVipStyle();
    }

    public boolean handContrastPriceIsVipStyle() {
        return handContrastPrice != null && handContrastPrice.isVipStyle();
    }

    /**
     * Pre-show holds only when no end time is set and the start still lies ahead. For example,
     * startTime 1000 and an adjusted now of 900 give true.
     */
    public boolean isForeShow() {
        long nowTime = System.currentTimeMillis() + AppConfig2.getInstance().timeOffset;
        return endTime == 0 && nowTime < startTime;
    }

    /**
     * Running holds whenever an end time is set and has not yet been reached. startTime is not
     * checked, so a now before startTime also counts.
     */
    public boolean isIng() {
        long nowTime = System.currentTimeMillis() + AppConfig2.getInstance().timeOffset;
        return endTime != 0 && nowTime < endTime;
    }
}
