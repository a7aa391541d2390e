/*
 * Holds the VIP discount details for a payment preview: an icon, a numeric discount amount,
 * several display strings for labels, descriptions and totals, a rights description URL, a use
 * flag and a list of AmountModel rows for the breakdown. Each accessor stores or returns its field
 * unchanged, with no validation and no derived values, so this class does not keep the string
 * amounts and the double amount in step.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：app使用vip折扣信息
 *
 */
public class AppPreviewVipInfoView implements Serializable {

    private static final long serialVersionUID = 1204079202702378427L;
    /**
     * vip图标
     */
    private String vipIcon;
    /**
     * vip折扣金额
     */
    private double vipDiscountAmount;
    private String vipDiscountDesc;
    private String vipRightsDescUrl;
    /**
     * 是否使用vip折扣
     */
    private int useVipDiscount = -1;

    private String vipDiscountLabel;
    private String vipDiscountLabelInside;
    private String vipDiscountAmountContent;
    private String vipDiscountALLAmount;
    private String vipDiscountAmountUseableDesc;
    /**
     * Null until setVipDiscountViewList is called; the setter keeps the caller's list reference
     * rather than a copy, so later changes to that list show through the getter.
     */
    private List<AmountModel> vipDiscountViewList;

    /**
     * The field starts at -1 instead of Java's default 0, so an instance that was never set can be
     * told apart from one explicitly set to 0.
     */
    public int getUseVipDiscount() {
        return useVipDiscount;
    }

    public String getVipDiscountALLAmount() {
        return vipDiscountALLAmount;
    }

    /**
     * Double holds the amount in binary floating point, so a value like 0.1 is approximate; the
     * String fields beside it carry display text that does not depend on this number.
     */
    public double getVipDiscountAmount() {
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

    public List<AmountModel> getVipDiscountViewList() {
        return vipDiscountViewList;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public String getVipRightsDescUrl() {
        return vipRightsDescUrl;
    }

    public void setUseVipDiscount(int useVipDiscount) {
        this.useVipDiscount = useVipDiscount;
    }

    public void setVipDiscountALLAmount(String vipDiscountALLAmount) {
        this.vipDiscountALLAmount = vipDiscountALLAmount;
    }

    public void setVipDiscountAmount(double vipDiscountAmount) {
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

    public void setVipDiscountViewList(List<AmountModel> vipDiscountViewList) {
        this.vipDiscountViewList = vipDiscountViewList;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    public void setVipRightsDescUrl(String vipRightsDescUrl) {
        this.vipRightsDescUrl = vipRightsDescUrl;
    }
}
