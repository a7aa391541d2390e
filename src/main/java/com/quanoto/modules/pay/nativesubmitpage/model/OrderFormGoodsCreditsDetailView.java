/*
 * Holds the credits side of one goods line in a credits order: purchase limits and counts, credits
 * and money costs with their increments, the user's available credits, savings, and display texts.
 * Counts and flags start at zero, and availCreditsNum and totalSaveAmount start at
 * BigDecimal.ZERO; the costs, the increments and all texts start as null. Two properties each have
 * two names: alreadyBuyNum and creditsAlreadyBuyNum share one field, and canBuyNum and
 * creditsCanBuyNum share another, so a write through either name is seen by both getters.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 积分订单商品的积分信息
 */
public class OrderFormGoodsCreditsDetailView implements Serializable {

    private static final long serialVersionUID = 7822275323346402764L;

    /**
     * 限购个数
     */
    private Long creditsLimityBuy = 0L;

    /**
     * 活动商品库存
     */
    private Long activityStore = 0L;

    /**
     * 商品购买数量
     */
    private Long buyNum = 0L;

    /**
     * 当前积分可购买数量
     */
    private Long privousCreditsCanBuyNum = 0L;

    /**
     * 已经购买数量
     */
    private Long creditsAlreadyBuyNum = 0L;

    /**
     * 剩余可购买数量
     */
    private Long creditsCanBuyNum = 0L;

    /**
     * 是否被选中
     */
    private Integer creditsSelected = 0;

    /**
     * 积分购买所需积分
     */
    private BigDecimal creditsCost;

    /**
     * 需要购买的积分增量
     */
    private BigDecimal creditsPriceIncrment;

    /**
     * 我的积分
     */
    private BigDecimal availCreditsNum = BigDecimal.ZERO;

    /**
     * 积分购买金额
     */
    private BigDecimal totalActualCost;

    /**
     * 需要购买的金额增量
     */
    private BigDecimal totalActualIncrement;

    /**
     * 活动标签
     */
    private String activityLabel;

    /**
     * 积分提示文案
     */
    private String creditsTip;

    /**
     * 受限于：0可购买量，1库存
     */
    private Integer limitBy = 0;

    /**
     * 为活动购买，共节省XXX(保留两位小数)
     */
    private BigDecimal totalSaveAmount = BigDecimal.ZERO;

    /**
     * 为活动购买，共节省XXX(app展示文案)
     */
    private String partSaveMsgForApp;

    /**
     * 是否展示节省文案(app独有字段)
     */
    private Boolean partSaveForApp;

    /**
     * 提醒文案
     */
    private String noticeMsg;

    /**
     * Leaves every field at its declared default, so a new instance shows zero counts and null
     * costs.
     */
    public OrderFormGoodsCreditsDetailView() {
    }

    /**
     * Primitive overload; Java picks it for a plain true or false argument and boxes the value
     * into the same field that the Boolean overload writes.
     */
    public void setPartSaveForApp(boolean partSaveForApp) {
        this.partSaveForApp = partSaveForApp;
    }

    /**
     * Boxed overload; Java picks it for a null argument or a Boolean variable, and it can leave
     * the field null.
     */
    public void setPartSaveForApp(Boolean partSaveForApp) {
        this.partSaveForApp = partSaveForApp;
    }

    public String getActivityLabel() {
        return activityLabel;
    }

    public Long getActivityStore() {
        return activityStore;
    }

    /**
     * Alias of getCreditsAlreadyBuyNum that reads the same field, so a JavaBeans-based serializer
     * exposes both alreadyBuyNum and creditsAlreadyBuyNum with one value.
     */
    public Long getAlreadyBuyNum() {
        return creditsAlreadyBuyNum;
    }

    /**
     * Starts at BigDecimal.ZERO, so an unset balance reads as zero credits rather than null.
     */
    public BigDecimal getAvailCreditsNum() {
        return availCreditsNum;
    }

    public Long getBuyNum() {
        return buyNum;
    }

    /**
     * Deprecated alias of getCreditsCanBuyNum; both return creditsCanBuyNum.
     */
    @Deprecated
    public Long getCanBuyNum() {
        return creditsCanBuyNum;
    }

    public Long getCreditsAlreadyBuyNum() {
        return creditsAlreadyBuyNum;
    }

    public Long getCreditsCanBuyNum() {
        return creditsCanBuyNum;
    }

    /**
     * No default: returns null until set, unlike the count fields, which start at zero.
     */
    public BigDecimal getCreditsCost() {
        return creditsCost;
    }

    public Long getCreditsLimityBuy() {
        return creditsLimityBuy;
    }

    public BigDecimal getCreditsPriceIncrment() {
        return creditsPriceIncrment;
    }

    public Integer getCreditsSelected() {
        return creditsSelected;
    }

    public String getCreditsTip() {
        return creditsTip;
    }

    /**
     * Defaults to 0, so an instance that was never told otherwise reports the buyable quantity,
     * not stock, as the limiting factor; values outside 0 and 1 are not rejected.
     */
    public Integer getLimitBy() {
        return limitBy;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    /**
     * Unlike the other getters, this one returns a primitive, so the three states of the Boolean
     * field collapse into two and only a stored TRUE yields true.
     */
    public boolean getPartSaveForApp() {
        // unset counts as false
        return Boolean.TRUE.equals(partSaveForApp);
    }

    public String getPartSaveMsgForApp() {
        return partSaveMsgForApp;
    }

    public Long getPrivousCreditsCanBuyNum() {
        return privousCreditsCanBuyNum;
    }

    public BigDecimal getTotalActualCost() {
        return totalActualCost;
    }

    public BigDecimal getTotalActualIncrement() {
        return totalActualIncrement;
    }

    /**
     * Starts at BigDecimal.ZERO with no scale set; nothing here rounds the amount to two places,
     * so the caller of the setter controls the scale.
     */
    public BigDecimal getTotalSaveAmount() {
        return totalSaveAmount;
    }

    public void setActivityLabel(String activityLabel) {
        this.activityLabel = activityLabel;
    }

    public void setActivityStore(Long activityStore) {
        this.activityStore = activityStore;
    }

    /**
     * Writes creditsAlreadyBuyNum, the same field that setCreditsAlreadyBuyNum writes, so
     * whichever call runs last wins.
     */
    public void setAlreadyBuyNum(Long creditsAlreadyBuyNum) {
        this.creditsAlreadyBuyNum = creditsAlreadyBuyNum;
    }

    public void setAvailCreditsNum(BigDecimal availCreditsNum) {
        this.availCreditsNum = availCreditsNum;
    }

    public void setBuyNum(Long buyNum) {
        this.buyNum = buyNum;
    }

    /**
     * Writes creditsCanBuyNum, which setCreditsCanBuyNum also writes, so calling both keeps only
     * the later value.
     */
    public void setCanBuyNum(Long creditsCanBuyNum) {
        this.creditsCanBuyNum = creditsCanBuyNum;
    }

    public void setCreditsAlreadyBuyNum(Long creditsAlreadyBuyNum) {
        this.creditsAlreadyBuyNum = creditsAlreadyBuyNum;
    }

    public void setCreditsCanBuyNum(Long creditsCanBuyNum) {
        this.creditsCanBuyNum = creditsCanBuyNum;
    }

    public void setCreditsCost(BigDecimal creditsCost) {
        this.creditsCost = creditsCost;
    }

    public void setCreditsLimityBuy(Long creditsLimityBuy) {
        this.creditsLimityBuy = creditsLimityBuy;
    }

    public void setCreditsPriceIncrment(BigDecimal creditsPriceIncrment) {
        this.creditsPriceIncrment = creditsPriceIncrment;
    }

    public void setCreditsSelected(Integer creditsSelected) {
        this.creditsSelected = creditsSelected;
    }

    public void setCreditsTip(String creditsTip) {
        this.creditsTip = creditsTip;
    }

    public void setLimitBy(Integer limitBy) {
        this.limitBy = limitBy;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public void setPartSaveMsgForApp(String partSaveMsgForApp) {
        this.partSaveMsgForApp = partSaveMsgForApp;
    }

    public void setPrivousCreditsCanBuyNum(Long privousCreditsCanBuyNum) {
        this.privousCreditsCanBuyNum = privousCreditsCanBuyNum;
    }

    public void setTotalActualCost(BigDecimal totalActualCost) {
        this.totalActualCost = totalActualCost;
    }

    public void setTotalActualIncrement(BigDecimal totalActualIncrement) {
        this.totalActualIncrement = totalActualIncrement;
    }

    public void setTotalSaveAmount(BigDecimal totalSaveAmount) {
        this.totalSaveAmount = totalSaveAmount;
    }
}
