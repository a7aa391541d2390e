/*
 * Carries the data for one coupon: its amounts, threshold, validity times, display texts and tags,
 * link data, and per-order selection, usage and lock figures. Every accessor stores or returns its
 * field exactly as given, with no checks or derivations, so the code that fills the object decides
 * which fields are set and whether they agree. Because the class is Serializable, every field is
 * written out with it, including the nested FrontPromotionParam.Param and
 * SearchParam.CouponSearchType values. Only effectiveStatus (1) and orderUsableAmount (zero) start
 * with values other than Java defaults.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import com.quanoto.modules.pay.nativesubmitpage.model.param.FrontPromotionParam;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CouponView implements Serializable {
    /**
     * Java serialization compares this value on read. Changing it makes instances written earlier
     * fail with InvalidClassException. Keeping it lets added fields deserialize with their
     * defaults.
     */
    private static final long serialVersionUID = 1973326224713330471L;
    private String applicationRange;
    private String applicationRangeDetail;//适用范围详情
    /**
     * Null until set. The setter keeps whatever scale it receives, so 5 and 5.00 stay unequal
     * under equals, though compareTo treats them as the same amount.
     */
    private BigDecimal couponAmount;
    private String couponAmountTips;
    private String couponId;
    private String couponName;
    private String couponUsageTips;
    private String discountTitle;
    private String discountTitleIcon;
    /**
     * Boxed, so an expiry that was never set reads as null rather than 0. It is kept apart from
     * the text in couponExpireTime, and neither field updates the other.
     */
    private Long expireTime;
    private String redeemCode;
    private String applicationRangeLinkText;
    private String applicationRangeLinkURL;
    private String maxReduceTips;
    /**
     * The setter accepts any int, not only 0 or 1, and an unset value reads as 0.
     */
    private int showSearchLabel; // 智能搜索标识 0：不是智能搜的优惠券，1：是智能搜的
    private String smallCouponTips; // 小额券标记
    private int showOverdueTag;//是否展示已过期标签 0不展示 1展示
    /**
     * Primitive, so it cannot be null: an unset scheme reads as 0.
     */
    private long schemeId;//优惠券方案id
    private String singlePriceLimit;
    // 0 不使用 1 直减券
    private int couponDiscountType;
    private Long updateTime;


    // 实际用户领取优惠券的有效时间
    private Long activeTime;
    private String couponUseDetail; //可用时间限制，只对通用券有效

    // 支持差异化券播放拓展
    private int styleType;
    // 跳转参数
    private FrontPromotionParam.Param param;
    // 终端标识
    private String terminalType;
    private String schemeName;
    private String tagUrl;

    //优惠券的可用状态：1有效；2已使用；4格式错误；7未到期；8过期；
    private int effectiveStatus = 1;
    //剩余天数
    private Integer remainDays;
    private Integer remainingDays;
    private String couponAmountString;
    private boolean hasSelected;
    //[订单可用金额]
    private BigDecimal orderUsableAmount = BigDecimal.ZERO;

    /**
     * JavaBeans introspection accepts the get prefix on a boolean, so this exposes a property
     * named hasSelected.
     */
    public boolean getHasSelected() {
        return hasSelected;
    }


    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }


    public void setCouponAmountString(String couponAmountString) {
        this.couponAmountString = couponAmountString;
    }


    public String getCouponAmountString() {
        return couponAmountString;
    }

    /**
     * Independent of isNewCoupon: setting one flag does not touch the other.
     */
    private boolean newUserCoupon;

    private boolean isNewCoupon;


    public boolean getNewUserCoupon() {
        return newUserCoupon;
    }

    public void setNewUserCoupon(boolean newUserCoupon) {
        this.newUserCoupon = newUserCoupon;
    }

    public String getApplicationRangeDetail() {
        return applicationRangeDetail;
    }

    public void setApplicationRangeDetail(String applicationRangeDetail) {
        this.applicationRangeDetail = applicationRangeDetail;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this
     * coupon's tags. Returns null when the list was never set.
     */
    public List<String> getSchemeTagList() {
        return schemeTagList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setSchemeTagList(List<String> schemeTagList) {
        this.schemeTagList = schemeTagList;
    }

    private List<String> schemeTagList;

    public String getVipTagUrl() {
        return vipTagUrl;
    }

    public void setVipTagUrl(String vipTagUrl) {
        this.vipTagUrl = vipTagUrl;
    }

    // 标记优惠券情况
    @Deprecated
    private String vipTagUrl;

    // 不可用原因
    private String couponCantUsedReason;

    // 黑卡券类型
    private boolean blackCardCoupon;

    /**
     * Kept apart from threshold: setting the amount does not rewrite this text, so the two agree
     * only if the caller sets both.
     */
    private String thresholdDesc;

    private BigDecimal threshold;


    /**
     * Nothing here checks that the begin time comes before countDownEndTime.
     */
    private Long countDownBeginTime;
    private Long countDownEndTime;
    /**
     * Boxed, so it has three states: null when unset, true, or false.
     */
    private Boolean canClickVip;
    /**
     * Starts as null, not false. A caller that unboxes getShowDetailedTime into a boolean needs a
     * null check first.
     */
    private Boolean showDetailedTime;//未到期券是否展示具体时间，默认不展示

    private String couponExpireTime; // 优惠券到期时间
    private String couponActiveTime; // 优惠券生效时间
    private String couponDesc;
    private String couponDescLinkTips; // 优惠款规则描述链接标题
    private String couponDescLinkUrl; // 优惠券规则描述链接url
    private String linkValue;
    private String linkJumpTips; // 优惠券有用到某个下单页的标签展示
    /**
     * Unset, it reads as 0, the first code in the list. The setter accepts any int.
     */
    private int couponType;  // 0专享券 1通用券 2新人券 3无门槛券 4 考拉专享券 5任意折扣券
    private int linkType;
    private String h5LinkUrl;//跳转链接

    private String couponDiscountDesc;

    // VIP标签过期字段
    private String vipExpireTimeStr;
    // 开始时间
    private String vipActiveTimeStr;
    private String vipExpireTagUrl;
    // 优惠券应用范围标签列表
    private List<SearchParam.CouponSearchType> couponSearchTypeList;

    /**
     * choose and isChoose are two separate flags with separate accessor pairs (getChoose/setChoose
     * and getIsChoose/setIsChoose). Writing one leaves the other unchanged.
     */
    private boolean choose;

    private boolean isChoose;

    public Long getCountDownBeginTime() {
        return countDownBeginTime;
    }

    public void setCountDownBeginTime(Long countDownBeginTime) {
        this.countDownBeginTime = countDownBeginTime;
    }

    public Long getCountDownEndTime() {
        return countDownEndTime;
    }

    public void setCountDownEndTime(Long countDownEndTime) {
        this.countDownEndTime = countDownEndTime;
    }

    public Long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(Long activeTime) {
        this.activeTime = activeTime;
    }

    public BigDecimal getThreshold() {
        return threshold;
    }

    public void setThreshold(BigDecimal threshold) {
        this.threshold = threshold;
    }

    public String getCouponDiscountDesc() {
        return couponDiscountDesc;
    }

    public void setCouponDiscountDesc(String couponDiscountDesc) {
        this.couponDiscountDesc = couponDiscountDesc;
    }

    public Boolean getCanClickVip() {
        return canClickVip;
    }

    public void setCanClickVip(Boolean canClickVip) {
        this.canClickVip = canClickVip;
    }

    public String getH5LinkUrl() {
        return h5LinkUrl;
    }

    public void setH5LinkUrl(String h5LinkUrl) {
        this.h5LinkUrl = h5LinkUrl;
    }

    public Boolean getShowDetailedTime() {
        return showDetailedTime;
    }

    public void setShowDetailedTime(Boolean showDetailedTime) {
        this.showDetailedTime = showDetailedTime;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    public String getLinkJumpTips() {
        return linkJumpTips;
    }

    public void setLinkJumpTips(String linkJumpTips) {
        this.linkJumpTips = linkJumpTips;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getEffectiveStatus() {
        return effectiveStatus;
    }

    public void setEffectiveStatus(int effectiveStatus) {
        this.effectiveStatus = effectiveStatus;
    }

    public Integer getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(Integer remainDays) {
        this.remainDays = remainDays;
    }

    public String getApplicationRangeLinkText() {
        return applicationRangeLinkText;
    }

    public void setApplicationRangeLinkText(String applicationRangeLinkText) {
        this.applicationRangeLinkText = applicationRangeLinkText;
    }

    public String getApplicationRangeLinkURL() {
        return applicationRangeLinkURL;
    }

    public void setApplicationRangeLinkURL(String applicationRangeLinkURL) {
        this.applicationRangeLinkURL = applicationRangeLinkURL;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponDescLinkTips() {
        return couponDescLinkTips;
    }

    public void setCouponDescLinkTips(String couponDescLinkTips) {
        this.couponDescLinkTips = couponDescLinkTips;
    }

    public String getCouponDescLinkUrl() {
        return couponDescLinkUrl;
    }

    public void setCouponDescLinkUrl(String couponDescLinkUrl) {
        this.couponDescLinkUrl = couponDescLinkUrl;
    }

    public String getCouponCantUsedReason() {
        return couponCantUsedReason;
    }

    public void setCouponCantUsedReason(String couponCantUsedReason) {
        this.couponCantUsedReason = couponCantUsedReason;
    }

    public String getCouponActiveTime() {
        return couponActiveTime;
    }

    public void setCouponActiveTime(String couponActiveTime) {
        this.couponActiveTime = couponActiveTime;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public BigDecimal getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(BigDecimal couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponExpireTime() {
        return couponExpireTime;
    }

    public void setCouponExpireTime(String couponExpireTime) {
        this.couponExpireTime = couponExpireTime;
    }

    public String getThresholdDesc() {
        return thresholdDesc;
    }

    public void setThresholdDesc(String thresholdDesc) {
        this.thresholdDesc = thresholdDesc;
    }

    public String getCouponUsageTips() {
        return couponUsageTips;
    }

    public void setCouponUsageTips(String couponUsageTips) {
        this.couponUsageTips = couponUsageTips;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public String getApplicationRange() {
        return applicationRange;
    }

    public void setApplicationRange(String applicationRange) {
        this.applicationRange = applicationRange;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public String getCouponAmountTips() {
        return couponAmountTips;
    }

    public void setCouponAmountTips(String couponAmountTips) {
        this.couponAmountTips = couponAmountTips;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    public String getDiscountTitleIcon() {
        return discountTitleIcon;
    }

    public void setDiscountTitleIcon(String discountTitleIcon) {
        this.discountTitleIcon = discountTitleIcon;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getChoose() {
        return choose;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so null must not be passed: it
     * throws NullPointerException.
     */
    public void setChoose(Boolean choose) {
        this.choose = choose;
    }

    public String getMaxReduceTips() {
        return maxReduceTips;
    }

    public void setMaxReduceTips(String maxReduceTips) {
        this.maxReduceTips = maxReduceTips;
    }

    public int getShowSearchLabel() {
        return showSearchLabel;
    }

    public void setShowSearchLabel(int showSearchLabel) {
        this.showSearchLabel = showSearchLabel;
    }

    public String getSmallCouponTips() {
        return smallCouponTips;
    }

    public void setSmallCouponTips(String smallCouponTips) {
        this.smallCouponTips = smallCouponTips;
    }

    public int getShowOverdueTag() {
        return showOverdueTag;
    }

    public void setShowOverdueTag(int showOverdueTag) {
        this.showOverdueTag = showOverdueTag;
    }

    public String getSinglePriceLimit() {
        return singlePriceLimit;
    }

    public void setSinglePriceLimit(String singlePriceLimit) {
        this.singlePriceLimit = singlePriceLimit;
    }

    public long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(long schemeId) {
        this.schemeId = schemeId;
    }

    public String getCouponUseDetail() {
        return couponUseDetail;
    }

    public void setCouponUseDetail(String couponUseDetail) {
        this.couponUseDetail = couponUseDetail;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public FrontPromotionParam.Param getParam() {
        return param;
    }

    public void setParam(FrontPromotionParam.Param param) {
        this.param = param;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public int getCouponDiscountType() {
        return couponDiscountType;
    }

    public void setCouponDiscountType(int couponDiscountType) {
        this.couponDiscountType = couponDiscountType;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(Integer remainingDays) {
        this.remainingDays = remainingDays;
    }

    public String getVipExpireTagUrl() {
        return vipExpireTagUrl;
    }

    public void setVipExpireTagUrl(String vipExpireTagUrl) {
        this.vipExpireTagUrl = vipExpireTagUrl;
    }

    public String getVipExpireTimeStr() {
        return vipExpireTimeStr;
    }

    public void setVipExpireTimeStr(String vipExpireTimeStr) {
        this.vipExpireTimeStr = vipExpireTimeStr;
    }

    public String getVipActiveTimeStr() {
        return vipActiveTimeStr;
    }

    public void setVipActiveTimeStr(String vipActiveTimeStr) {
        this.vipActiveTimeStr = vipActiveTimeStr;
    }

    /**
     * Under JavaBeans naming, this pair exposes a property called isChoose, distinct from the
     * choose property.
     */
    public boolean getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public List<SearchParam.CouponSearchType> getCouponSearchTypeList() {
        return couponSearchTypeList;
    }

    public void setCouponSearchTypeList(List<SearchParam.CouponSearchType> couponSearchTypeList) {
        this.couponSearchTypeList = couponSearchTypeList;
    }

    /**
     * This pair exposes the field under the bean property name newCoupon, not isNewCoupon.
     */
    public boolean isNewCoupon() {
        return isNewCoupon;
    }

    /**
     * No "this." is needed because the parameter name differs from the field name.
     */
    public void setNewCoupon(boolean newCoupon) {
        isNewCoupon = newCoupon;
    }

    public BigDecimal getOrderUsableAmount() {
        return orderUsableAmount;
    }

    public void setOrderUsableAmount(BigDecimal orderUsableAmount) {
        this.orderUsableAmount = orderUsableAmount;
    }

    /**
     * Returns null unless setUsedAmount was called. No default is set, unlike orderUsableAmount.
     */
    public BigDecimal getUsedAmount() {
        return usedAmount;
    }


    public void setUsedAmount(BigDecimal usedAmount) {
        this.usedAmount = usedAmount;
    }

    private BigDecimal usedAmount;


    private BigDecimal lockAmount;
    /**
     * Separate from effectiveStatus: marking the coupon unavailable does not change its status
     * code, and changing the status does not change this flag.
     */
    private boolean unavailable;

    public BigDecimal getLockAmount() {
        return lockAmount;
    }

    public void setLockAmount(BigDecimal lockAmount) {
        this.lockAmount = lockAmount;
    }


    public boolean getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    public boolean getBlackCardCoupon() {
        return blackCardCoupon;
    }

    public void setBlackCardCoupon(boolean blackCardCoupon) {
        this.blackCardCoupon = blackCardCoupon;
    }


}
