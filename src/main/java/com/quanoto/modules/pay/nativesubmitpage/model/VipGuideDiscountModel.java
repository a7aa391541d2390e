/*
 * Serializable bean of discount guide display data: titles, an icon and icon type, a list of
 * DiscountDetailView entries, several tip texts, a scheme id, a jump url, a VIP status, an upgrade
 * block, a fatigue window, display flags, and nested VipRelatedBuyParam and
 * RelatedBuyAutoRenewVipView objects. Every field except versionFor434 is a reference type that
 * stays null until set, apart from hideViewFlag and hideSelect, which start at 0. Accessors pass
 * values and nested references through unchanged, and toString prints a subset of the fields.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class VipGuideDiscountModel implements Serializable {
    /**
     * The id is 1L here, while the other beans in this package use large fixed values; what
     * matters is that it stays unchanged across compatible edits.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 一级标题
     */
    private String firstTitle;

    /**
     * 二级标题
     */
    private String secondTitle;

    /**
     * 优惠图标
     */
    private String icon;

    /**
     * Boxed Integer with no default, so it stays null until setIconType runs; no set of allowed
     * values is checked here.
     */
    private Integer iconType;

    /**
     * 优惠金额详情列表
     */
    private List<DiscountDetailView> discountDetailList;

    /**
     * 优惠金额提示文案
     */
    private String discountAmountTips;

    /**
     * 黑卡直降提示文案
     */
    private String vipBlackGoodRBVTipStr;

    /**
     * Vip 优惠券提示文案
     */
    private String vipCouponTips;

    /**
     * 对应的 Vip 权益 id
     */
    private Long schemeId;

    /**
     * 跳转地址
     */
    private String url;

    /**
     * Kept as an opaque string; nothing in this class reads or builds it.
     */
    private String utscm;

    /**
     * Boxed and unset by default; a caller comparing it with an int must check for null first to
     * avoid an unboxing NullPointerException.
     */
    private Integer vipStatus;

    /**
     * 红卡用户升级黑卡
     */
    private RedVipToBlackVip redVipToBlackVip;

    private String amount4Vip;

    private String bubbleGuideText;

    /**
     * 疲劳度 小时
     */
    private Integer fatigueOfHour;

    /**
     * Initialized to 0 so that getHideViewFlag returns 0, not null, when the flag is never set;
     * calling setHideViewFlag(null) still makes it null.
     */
    private Integer hideViewFlag = 0;

    private Integer scene;

    /**
     * Primitive boolean, so it defaults to false and can never be null, unlike the boxed flags
     * around it.
     */
    private boolean versionFor434;

    /**
     * Follows the same default-0 rule as hideViewFlag: it is non-null unless a caller explicitly
     * sets null.
     */
    private Integer hideSelect = 0;

    private String vipIncomeImage;

    /**
     * 关联购买VIP参数
     */
    private VipRelatedBuyParam vipRelatedBuyParam;

    /**
     * 自动续费引导
     */
    private RelatedBuyAutoRenewVipView relatedBuyAutoRenewVipView;

    public String getAmount4Vip() {
        return amount4Vip;
    }

    public String getBubbleGuideText() {
        return bubbleGuideText;
    }

    public String getDiscountAmountTips() {
        return discountAmountTips;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model's list.
     */
    public List<DiscountDetailView> getDiscountDetailList() {
        return discountDetailList;
    }

    /**
     * No range check is made: zero or negative hours are returned exactly as they were set.
     */
    public Integer getFatigueOfHour() {
        return fatigueOfHour;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public Integer getHideSelect() {
        return hideSelect;
    }

    public Integer getHideViewFlag() {
        return hideViewFlag;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getIconType() {
        return iconType;
    }

    public RedVipToBlackVip getRedVipToBlackVip() {
        return redVipToBlackVip;
    }

    public RelatedBuyAutoRenewVipView getRelatedBuyAutoRenewVipView() {
        return relatedBuyAutoRenewVipView;
    }

    public Integer getScene() {
        return scene;
    }

    public Long getSchemeId() {
        return schemeId;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getUtscm() {
        return utscm;
    }

    public String getVipBlackGoodRBVTipStr() {
        return vipBlackGoodRBVTipStr;
    }

    public String getVipCouponTips() {
        return vipCouponTips;
    }

    public String getVipIncomeImage() {
        return vipIncomeImage;
    }

    public VipRelatedBuyParam getVipRelatedBuyParam() {
        return vipRelatedBuyParam;
    }

    public Integer getVipStatus() {
        return vipStatus;
    }

    public boolean isVersionFor434() {
        return versionFor434;
    }

    public void setAmount4Vip(String amount4Vip) {
        this.amount4Vip = amount4Vip;
    }

    public void setBubbleGuideText(String bubbleGuideText) {
        this.bubbleGuideText = bubbleGuideText;
    }

    public void setDiscountAmountTips(String discountAmountTips) {
        this.discountAmountTips = discountAmountTips;
    }

    public void setDiscountDetailList(List<DiscountDetailView> discountDetailList) {
        this.discountDetailList = discountDetailList;
    }

    public void setFatigueOfHour(Integer fatigueOfHour) {
        this.fatigueOfHour = fatigueOfHour;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public void setHideSelect(Integer hideSelect) {
        this.hideSelect = hideSelect;
    }

    public void setHideViewFlag(Integer hideViewFlag) {
        this.hideViewFlag = hideViewFlag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconType(Integer iconType) {
        this.iconType = iconType;
    }

    public void setRedVipToBlackVip(RedVipToBlackVip redVipToBlackVip) {
        this.redVipToBlackVip = redVipToBlackVip;
    }

    public void setRelatedBuyAutoRenewVipView(RelatedBuyAutoRenewVipView relatedBuyAutoRenewVipView) {
        this.relatedBuyAutoRenewVipView = relatedBuyAutoRenewVipView;
    }

    public void setScene(Integer scene) {
        this.scene = scene;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUtscm(String utscm) {
        this.utscm = utscm;
    }

    public void setVersionFor434(boolean versionFor434) {
        this.versionFor434 = versionFor434;
    }

    public void setVipBlackGoodRBVTipStr(String vipBlackGoodRBVTipStr) {
        this.vipBlackGoodRBVTipStr = vipBlackGoodRBVTipStr;
    }

    public void setVipCouponTips(String vipCouponTips) {
        this.vipCouponTips = vipCouponTips;
    }

    public void setVipIncomeImage(String vipIncomeImage) {
        this.vipIncomeImage = vipIncomeImage;
    }

    public void setVipRelatedBuyParam(VipRelatedBuyParam vipRelatedBuyParam) {
        this.vipRelatedBuyParam = vipRelatedBuyParam;
    }

    public void setVipStatus(Integer vipStatus) {
        this.vipStatus = vipStatus;
    }

    @Override
    public String toString() {
        // Prints discountDetailList, icon, discountAmountTips, vipCouponTips, schemeId, url,
        // vipStatus, redVipToBlackVip, vipIncomeImage, both titles, vipRelatedBuyParam and scene;
        // the other fields are left out, and the nested objects and the list print through their
        // own toString.
        return "VipGuideDiscountModel{" +
                "discountDetailList=" + discountDetailList +
                ", icon='" + icon + '\'' +
                ", discountAmountTips='" + discountAmountTips + '\'' +
                ", vipCouponTips='" + vipCouponTips + '\'' +
                ", schemeId=" + schemeId +
                ", url='" + url + '\'' +
                ", vipStatus=" + vipStatus +
                ", redVipToBlackVip=" + redVipToBlackVip +
                ", vipIncomeImage='" + vipIncomeImage + '\'' +
                ", firstTitle='" + firstTitle + '\'' +
                ", secondTitle='" + secondTitle + '\'' +
                ", vipRelatedBuyParam=" + vipRelatedBuyParam +
                ", scene=" + scene +
                '}';
    }
}
