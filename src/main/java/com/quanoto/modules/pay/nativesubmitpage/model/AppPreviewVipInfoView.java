/*
 * Carries the VIP section of the order preview: whether a VIP discount is used, its description,
 * labels, usable amount and its rendered text, the all-discount text, prompt, icon, rights
 * description link, and a list of AmountModelView entries for the newer discount display. Only
 * vipDiscountAmount is numeric; the other amounts are preformatted Strings. No field is computed
 * from another: for example, vipDiscountAmountUseableDesc is not built from vipDiscountAmount
 * here.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * VIP信息
 */
public class AppPreviewVipInfoView implements Serializable {
    /**
     * Fixed id for Java serialization, so adding fields stays compatible with earlier serialized
     * forms.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 是否使用VIP折扣
     */
    private int useVipDiscount;


    /**
     * VIP折扣描述
     */
    private String vipDiscountDesc;

    /**
     * VIP折扣标签
     */
    private String vipDiscountLabel;

    /**
     * VIP折扣0元利益点
     */
    private String vipDiscountLabelInside;

    /**
     * VIP折扣能够使用金额
     */
    private BigDecimal vipDiscountAmount;

    /**
     * 最终渲染成前端显示的VIP折扣可用金额描述，例如展示用“可用金额：125.14元”
     */
    private String vipDiscountAmountUseableDesc;

    /**
     * 所有VIP折扣
     */
    private String vipDiscountAllAmount;

    /**
     * VIP折扣提示语
     */
    private String vipDiscountAmountContent;

    /**
     * VIP图标
     */
    private String vipIcon;

    /**
     * 会员权益描述
     */
    private String vipRightsDescUrl;

    /**
     * 新vip折扣展示列表
     */
    private List<AmountModelView> vipDiscountViewList;

    /**
     * A primitive int, so it reads 0 when never set; this class does not define which values mean
     * the discount is used.
     */
    public int getUseVipDiscount() {
        return this.useVipDiscount;
    }

    /**
     * A String, unlike vipDiscountAmount, so the caller supplies it already formatted.
     */
    public String getVipDiscountAllAmount() {
        return vipDiscountAllAmount;
    }

    /**
     * The only BigDecimal here; compare with compareTo rather than equals, since 125.14 and
     * 125.140 differ under equals.
     */
    public BigDecimal getVipDiscountAmount() {
        return vipDiscountAmount;
    }

    public String getVipDiscountAmountContent() {
        return vipDiscountAmountContent;
    }

    public String getVipDiscountAmountUseableDesc() {
        return vipDiscountAmountUseableDesc;
    }

    public String getVipDiscountDesc() {
        return vipDiscountDesc;
    }

    public String getVipDiscountLabel() {
        return vipDiscountLabel;
    }

    public String getVipDiscountLabelInside() {
        return vipDiscountLabelInside;
    }

    /**
     * Returns the list as stored, so edits through it change this view.
     */
    public List<AmountModelView> getVipDiscountViewList() {
        return vipDiscountViewList;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public String getVipRightsDescUrl() {
        return vipRightsDescUrl;
    }

    /**
     * The setters store their argument as given, with no range check and no null check.
     */
    public void setUseVipDiscount(int useVipDiscount) {
        this.useVipDiscount = useVipDiscount;
    }

    public void setVipDiscountAllAmount(String vipDiscountAllAmount) {
        this.vipDiscountAllAmount = vipDiscountAllAmount;
    }

    /**
     * Setting this does not update vipDiscountAmountUseableDesc; the two are kept in step only by
     * whoever fills the view.
     */
    public void setVipDiscountAmount(BigDecimal vipDiscountAmount) {
        this.vipDiscountAmount = vipDiscountAmount;
    }

    public void setVipDiscountAmountContent(String vipDiscountAmountContent) {
        this.vipDiscountAmountContent = vipDiscountAmountContent;
    }

    public void setVipDiscountAmountUseableDesc(String vipDiscountAmountUseableDesc) {
        this.vipDiscountAmountUseableDesc = vipDiscountAmountUseableDesc;
    }

    public void setVipDiscountDesc(String vipDiscountDesc) {
        this.vipDiscountDesc = vipDiscountDesc;
    }

    public void setVipDiscountLabel(String vipDiscountLabel) {
        this.vipDiscountLabel = vipDiscountLabel;
    }

    public void setVipDiscountLabelInside(String vipDiscountLabelInside) {
        this.vipDiscountLabelInside = vipDiscountLabelInside;
    }

    /**
     * The list is kept by reference and may be null or empty.
     */
    public void setVipDiscountViewList(List<AmountModelView> vipDiscountViewList) {
        this.vipDiscountViewList = vipDiscountViewList;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    public void setVipRightsDescUrl(String vipRightsDescUrl) {
        this.vipRightsDescUrl = vipRightsDescUrl;
    }
}
