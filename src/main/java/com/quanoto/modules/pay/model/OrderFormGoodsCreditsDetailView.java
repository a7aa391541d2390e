/*
 * Serializable view of the credits-exchange state of one order line as shown to the user. It has
 * the same limit, quantity, selection, cost and available-credit fields as
 * OrderFormGoodsCreditsDetailParamDto, minus activity stock, plus a permission flag, the amount
 * saved when credits are selected and a tip text. Accessors only store and return values and no
 * field is computed from another, so totalSaveAmount and creditsCanBuyNum hold whatever the filler
 * set.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

public class OrderFormGoodsCreditsDetailView implements Serializable {
    /**
     * Fixed serialization version; changing it breaks deserialization of instances written with
     * the old value.
     */
    private static final long serialVersionUID = 5035221605287241766L;
    private long creditsLimityBuy = 0;// 可以兑换的最大的数量
    private long buyNum = 0;// 商品购买的数量
    private long creditsAlreadyBuyNum = 0;// 当前用户在当前活动上已经兑换过的数量
    private long creditsCanBuyNum = 0;// 当前用户在当前活动最多还能兑换的数量
    private int creditsSelected = 0;// 当前积分选择的状态
    /**
     * Int flag that defaults to 0; the meaning of its values is not defined in this class.
     */
    private int creditsCheck = 0;// 当前用户是否有积分选择的权限
    /**
     * No initializer, so the cost starts at 0.0.
     */
    private double creditsCost;// 当前积分兑换价格
    private double creditsPriceIncrment;// 当前积分选择的需要差价
    private double availCreditsNum = 0;// 当前用户最大可用的积分数量
    private int limitBy = 0;// 限制条件
    private double totalSaveAmount = 0; // 积分选中状态下的优惠金额
    /**
     * Starts as an empty string rather than null, so reading it before any set returns "", though
     * setCreditsTip(null) can still make it null.
     */
    private String creditsTip = "";					//积分的文案描述

    public double getAvailCreditsNum() {
        return availCreditsNum;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public long getCreditsAlreadyBuyNum() {
        return creditsAlreadyBuyNum;
    }

    public long getCreditsCanBuyNum() {
        return creditsCanBuyNum;
    }

    public int getCreditsCheck() {
        return creditsCheck;
    }

    public double getCreditsCost() {
        return creditsCost;
    }

    public long getCreditsLimityBuy() {
        return creditsLimityBuy;
    }

    public double getCreditsPriceIncrment() {
        return creditsPriceIncrment;
    }

    public int getCreditsSelected() {
        return creditsSelected;
    }

    public String getCreditsTip() {
        return creditsTip;
    }

    public int getLimitBy() {
        return limitBy;
    }

    public double getTotalSaveAmount() {
        return totalSaveAmount;
    }

    public void setAvailCreditsNum(double availCreditsNum) {
        this.availCreditsNum = availCreditsNum;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public void setCreditsAlreadyBuyNum(long creditsAlreadyBuyNum) {
        this.creditsAlreadyBuyNum = creditsAlreadyBuyNum;
    }

    public void setCreditsCanBuyNum(long creditsCanBuyNum) {
        this.creditsCanBuyNum = creditsCanBuyNum;
    }

    public void setCreditsCheck(int creditsCheck) {
        this.creditsCheck = creditsCheck;
    }

    public void setCreditsCost(double creditsCost) {
        this.creditsCost = creditsCost;
    }

    public void setCreditsLimityBuy(long creditsLimityBuy) {
        this.creditsLimityBuy = creditsLimityBuy;
    }

    public void setCreditsPriceIncrment(double creditsPriceIncrment) {
        this.creditsPriceIncrment = creditsPriceIncrment;
    }

    public void setCreditsSelected(int creditsSelected) {
        this.creditsSelected = creditsSelected;
    }

    public void setCreditsTip(String creditsTip) {
        this.creditsTip = creditsTip;
    }

    public void setLimitBy(int limitBy) {
        this.limitBy = limitBy;
    }

    public void setTotalSaveAmount(double totalSaveAmount) {
        this.totalSaveAmount = totalSaveAmount;
    }

}
