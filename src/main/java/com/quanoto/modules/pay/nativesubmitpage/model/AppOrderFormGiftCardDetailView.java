/*
 * Describes one gift card as listed for an order payment: its number, image, title, expiry,
 * balance, whether it can be used and why not, whether it is selected, and the amount applied to
 * the order. Each property is a plain field with a getter and setter and no logic. The applied
 * amount is kept twice, as display text in useAmount and as a BigDecimal in useAmountValue, and
 * nothing links the two.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 礼品卡支付返回结果
 */
public class AppOrderFormGiftCardDetailView implements Serializable {
	
	private static final long serialVersionUID = 1L;
	//礼品卡号
    private String cardNo;
    //礼品卡图片
    private String cardImgUrl;
    //礼品卡标题
    private String cardDesc;
    //有效期
    private String expireTime;
    //可用金额
    private String availableAmount;
    //是否可用
    private Integer usableStatus;
    //选中状态
    private Integer selectStatus;
    //不可用原因
    private String unusableReason;
    //使用金额
    private String useAmount;
    //使用金额值
    private BigDecimal useAmountValue;


    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardImgUrl() {
        return cardImgUrl;
    }

    public void setCardImgUrl(String cardImgUrl) {
        this.cardImgUrl = cardImgUrl;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    /**
     * Returns the boxed Integer as stored, so it is null until set; unboxing it to int without a
     * check throws NullPointerException.
     */
    public Integer getUsableStatus() {
        return usableStatus;
    }

    public void setUsableStatus(Integer usableStatus) {
        this.usableStatus = usableStatus;
    }

    public Integer getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(Integer selectStatus) {
        this.selectStatus = selectStatus;
    }

    public String getUnusableReason() {
        return unusableReason;
    }

    public void setUnusableReason(String unusableReason) {
        this.unusableReason = unusableReason;
    }

    public String getUseAmount() {
        return useAmount;
    }

    /**
     * Sets only the text form; useAmountValue is left as it was, so a caller that changes the
     * amount must also call setUseAmountValue to keep both in step.
     */
    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }

    public BigDecimal getUseAmountValue() {
        return useAmountValue;
    }

    public void setUseAmountValue(BigDecimal useAmountValue) {
        this.useAmountValue = useAmountValue;
    }
}
