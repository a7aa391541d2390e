/*
 * Gathers the gift-card section of an order payment: the amount the order can pay by gift card,
 * the total of the selected cards as text, captions and rule texts, a use status, a toast message,
 * and the list of card entries as AppOrderFormGiftCardDetailView objects. All members are plain
 * getters and setters with no checks, and orderUsableAmount is the only field with a starting
 * value.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 礼品卡支付返回结果
 */
public class AppOrderFormGiftCardView implements Serializable {
	
	private static final long serialVersionUID = 1L;
	//可用金额
    private BigDecimal orderUsableAmount = BigDecimal.ZERO;
    //已选礼品卡总额
    private String totalAmount;
    //可用提示语
    private String usableCaption;
    //可用提示语补充
    private String usableCaptionExt;
    //使用状态
    private Integer useStatus;
    //礼品卡规则说明
    private String giftCardRulesLink;
    //礼品卡规则说明
    private String giftCardDesc;
    //礼品卡列表
    private List<AppOrderFormGiftCardDetailView> giftCardDetailList;
    //不可用卡提示语
    private String toast;



    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public BigDecimal getOrderUsableAmount() {
        return orderUsableAmount;
    }

    /**
     * Replaces the starting BigDecimal.ZERO; null passed here is stored as is, so
     * getOrderUsableAmount returns non-null only while this setter has not been given null.
     */
    public void setOrderUsableAmount(BigDecimal orderUsableAmount) {
        this.orderUsableAmount = orderUsableAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getUsableCaption() {
        return usableCaption;
    }

    public void setUsableCaption(String usableCaption) {
        this.usableCaption = usableCaption;
    }

    public Integer getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(Integer useStatus) {
        this.useStatus = useStatus;
    }

    public String getGiftCardRulesLink() {
        return giftCardRulesLink;
    }

    public void setGiftCardRulesLink(String giftCardRulesLink) {
        this.giftCardRulesLink = giftCardRulesLink;
    }

    public String getGiftCardDesc() {
        return giftCardDesc;
    }

    public void setGiftCardDesc(String giftCardDesc) {
        this.giftCardDesc = giftCardDesc;
    }

    public List<AppOrderFormGiftCardDetailView> getGiftCardDetailList() {
        return giftCardDetailList;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show through
     * this view; serializing the whole view works only if the list object is itself serializable,
     * which the List type does not require.
     */
    public void setGiftCardDetailList(List<AppOrderFormGiftCardDetailView> giftCardDetailList) {
        this.giftCardDetailList = giftCardDetailList;
    }

    public String getUsableCaptionExt() {
        return usableCaptionExt;
    }

    public void setUsableCaptionExt(String usableCaptionExt) {
        this.usableCaptionExt = usableCaptionExt;
    }

}
