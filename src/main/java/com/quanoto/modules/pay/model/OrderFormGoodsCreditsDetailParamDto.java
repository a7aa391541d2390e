/*
 * Mutable holder for the credits-exchange figures of one order line: purchase limits, activity
 * stock, quantities already exchanged or still allowed, the selection state, cost and price
 * difference, and the user's available credits. Each accessor only reads or writes its own field.
 * Nothing here derives creditsCanBuyNum from creditsLimityBuy and creditsAlreadyBuyNum, or checks
 * buyNum against activityStore, so whoever fills the object sets every value separately.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

public class OrderFormGoodsCreditsDetailParamDto implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 5959718169398537278L;
    private long creditsLimityBuy = 0;// 可以兑换的最大的数量
    private long activityStore = 0;// 活动库存
    private long buyNum = 0;// 商品购买的数量
    private long creditsAlreadyBuyNum = 0;// 当前用户在当前活动上已经兑换过的数量
    private long creditsCanBuyNum = 0;// 当前用户在当前活动最多还能兑换的数量
    private int creditsSelected = 0;// 当前积分选择的状态
    /**
     * creditsCost and creditsPriceIncrment have no initializer, so they start at 0.0 like the
     * explicitly zeroed fields.
     */
    private double creditsCost;// 当前积分兑换价格
    private double creditsPriceIncrment;// 当前积分选择的需要差价
    private double availCreditsNum = 0;// 当前用户最大可用的积分数量
    private int limitBy = 0;// 限制条件

    public long getActivityStore() {
        return activityStore;
    }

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

    public int getLimitBy() {
        return limitBy;
    }

    public void setActivityStore(long activityStore) {
        this.activityStore = activityStore;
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

    public void setCreditsCost(double v) {
        this.creditsCost = v;
    }

    /**
     * A float argument is widened to double, so 0.1f is stored as about 0.10000000149, not 0.1. An
     * int argument resolves to this overload rather than the double one, because int-to-float is
     * the more specific widening, so ints above 16,777,216 may be rounded before they are stored.
     */
    public void setCreditsCost(float creditsCost) {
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

    public void setLimitBy(int limitBy) {
        this.limitBy = limitBy;
    }
}
