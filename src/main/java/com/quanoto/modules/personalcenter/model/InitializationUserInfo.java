/*
 * Serializable snapshot of the user's personal-center data: counts, avatar and names, membership,
 * coupons, links, order status and nested view beans. Most members only store and return a field.
 * setCartGoodsNum also forwards the count to CartManager, and notifyUserInfoChanged posts the
 * whole object as a sticky EventBus event. The static serializeData copies two values from a JSON
 * object into preferences. The int constants match the 0/1 codes described on the flag fields.
 */
package com.quanoto.modules.personalcenter.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quanoto.app.HTApplication;
import app.util.PreferenceUtils;
import com.quanoto.modules.cart.CartManager;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户初始化信息
 */
public class InitializationUserInfo implements Serializable {
    public static final String LOGIN_TRIGGER_CALCULATION = "login_trigger_calculation";
    public static final String LOGIN_TRIGGER_EXCHANGE = "login_trigger_exchange";
    public static final String LOGIN_TRIGGER_AUTO_LOGIN = "login_trigger_auto_login";//自动登录
    public static final String LOGIN_TRIGGER_FIND_HOBBY = "login_trigger_find_hobby";

    /**
     * serializeData stores the JSON babyInfoPageUrl under this preference key. This is separate
     * from the babyInfoPageUrl field, which only setBabyInfoPageUrl fills.
     */
    public static final String BABY_INFO_PAGE_URL = "baby_info_page_url";//宝宝页地址
    public static final String STATE_VISIT_INTEREST = "spring_visit_interest";
    public static final String STATE_SHOW_INTEREST_WINDOW = "spring_show_interest_window";
    /**
     * These four values match the 0/1 codes in the comments on needInterestShow and
     * isVisitInterest.
     */
    public static final int VISIT_INTEREST = 1;
    public static final int NOT_VISIT_INTEREST = 0;
    public static final int SHOW_INTEREST_WINDOW = 1;
    public static final int NOT_SHOW_INTEREST_WINDOW = 0;
    /**
     * Serves both as the preference key and as the JSON field name that serializeData reads, since
     * the string is the same.
     */
    public static final String THIRD_PART_ACCOUNT = "isThirdPartAccount";
    /**
     * This pair gives the 0 and 1 values for isShowCommentPointTip.
     */
    public static final int NOT_SHOW_COMMENT_POINT_TOP = 0;
    public static final int SHOW_COMMENT_POINT_TIP = 1;

    /**
     * Explicit serial ID; changing it breaks deserialization of instances saved with the current
     * value.
     */
    private static final long serialVersionUID = 7582437943381274786L;
    private int refundNum = 0;
    private String nickName;
    /**
     * Held as a long, unlike the other counts, because setCartGoodsNum passes it on to CartManager
     * as a long.
     */
    private long cartGoodsNum;
    private int usableCouponCount;
    private int unReadCouponCount;
    private String headImgUrl;
    private boolean isVip;
    private int userVipType;
    private boolean isNewer;
    private int userBrandCount;
    private int userGoodsCount;
    private int userFocusSumCount;
    /**
     * Like the other object fields, this stays null until its setter runs; readers must check
     * before iterating.
     */
    private List<UserPreference> preferenceList;
    /**
     * Kept as text rather than a number, so callers must parse it before doing any arithmetic.
     */
    private String footprintCount;
    /**
     * An int flag rather than a boolean; its value is stored and returned unchanged.
     */
    private int isDefaultAvatar;
    private String phoneBindUrl;
    private int nameAuthCount;
    private String commentShowText;
    private String phoneNum;
    private String myQuanotoLabel;
    /**
     * These nested beans have no initializer, so getters return null when the data never set them.
     */
    private PersonalCenterFocusBrandNewsBubbleBean personalCenterFocusBrandNewsBubble;
    private int discussionCount;
    private PersonalCenterModel.PersonalCenterBlackCardViewBean personalCenterBlackCardInfo;
    private OrderStatusInfo statusStatic;
    private List<FloatAdvertise> advertisementList;
    private PersonalPointInfo personalPointInfo; //新的积分栏数据对象
    private String corpLink;
    private int accountCorpType; //企业用户类型，1为宝钢集团用户
    private String corpTagImg;
    private String userName;
    private boolean isCollected;
    private int brandShopUserTabType; //品牌页个人中心tab
    private int isShowCommentPointTip;
    private VipInfoView vipInfoView; //个人中心会员区域信息
    private String phoneBindUrlNew; //新的手机号绑定链接
    private String babyInfoPageUrl;//宝宝页地址
    private String depositOrderNotice;
    private int needInterestShow;//是否弹出权益窗口 0 :不弹出 1 :弹出
    private int isVisitInterest;//是否访问过权益入口 0:否 1:是
    private int isWaitCommentHasGift;//待评价页面是否需要显示礼物 0 :不需要显示 1 :需要显示


    public int getAccountCorpType() {
        return accountCorpType;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's state.
     */
    public List<FloatAdvertise> getAdvertisementList() {
        return advertisementList;
    }

    public String getBabyInfoPageUrl() {
        return babyInfoPageUrl;
    }

    public int getBrandShopUserTabType() {
        return brandShopUserTabType;
    }

    /**
     * Reflects the last value passed to setCartGoodsNum, or 0 when it was never called.
     */
    public long getCartGoodsNum() {
        return cartGoodsNum;
    }

    public String getCommentShowText() {
        return commentShowText;
    }

    public String getCorpLink() {
        return corpLink;
    }

    public String getCorpTagImg() {
        return corpTagImg;
    }

    public String getDepositOrderNotice() {
        return depositOrderNotice;
    }

    public int getDiscussionCount() {
        return discussionCount;
    }

    public String getFootprintCount() {
        return footprintCount;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    /**
     * This getter and the other boolean ones use a getIs prefix, matched by setIs setters, so each
     * field pairs with its accessors by that name.
     */
    public boolean getIsCollected() {
        return isCollected;
    }

    public int getIsDefaultAvatar() {
        return isDefaultAvatar;
    }

    public boolean getIsNewer() {
        return isNewer;
    }

    /**
     * Expected to hold NOT_SHOW_COMMENT_POINT_TOP or SHOW_COMMENT_POINT_TIP, but any int is stored
     * and returned as is.
     */
    public int getIsShowCommentPointTip() {
        return isShowCommentPointTip;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public int getIsVisitInterest() {
        return isVisitInterest;
    }

    public int getIsWaitCommentHasGift() {
        return isWaitCommentHasGift;
    }

    public String getMyQuanotoLabel() {
        return myQuanotoLabel;
    }

    public int getNameAuthCount() {
        return nameAuthCount;
    }

    public int getNeedInterestShow() {
        return needInterestShow;
    }

    public String getNickName() {
        return nickName;
    }

    public PersonalCenterModel.PersonalCenterBlackCardViewBean getPersonalCenterBlackCardInfo() {
        return personalCenterBlackCardInfo;
    }

    public PersonalCenterFocusBrandNewsBubbleBean getPersonalCenterFocusBrandNewsBubble() {
        return personalCenterFocusBrandNewsBubble;
    }

    public PersonalPointInfo getPersonalPointInfo() {
        return personalPointInfo;
    }

    public String getPhoneBindUrl() {
        return phoneBindUrl;
    }

    public String getPhoneBindUrlNew() {
        return phoneBindUrlNew;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public List<UserPreference> getPreferenceList() {
        return preferenceList;
    }

    public int getRefundNum() {
        return refundNum;
    }

    public OrderStatusInfo getStatusStatic() {
        return statusStatic;
    }

    public int getUnReadCouponCount() {
        return unReadCouponCount;
    }

    public int getUsableCouponCount() {
        return usableCouponCount;
    }

    public int getUserBrandCount() {
        return userBrandCount;
    }

    public int getUserFocusSumCount() {
        return userFocusSumCount;
    }

    public int getUserGoodsCount() {
        return userGoodsCount;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserVipType() {
        return userVipType;
    }

    public VipInfoView getVipInfoView() {
        return vipInfoView;
    }


    /**
     * True only when accountCorpType is 1; the default 0 and every other value give false.
     */
    public boolean isBaoGangCorpMember() {
        return accountCorpType == 1;
    }

    /**
     * True only for userVipType 1 or 3; 0, 2 and any other value give false. isVip is not
     * consulted, so the two can disagree.
     */
    public boolean isFormalVip() {
        return userVipType == 1 || userVipType == 3;
    }

    /**
     * 通过EventBus粘性事件通知用户信息有变化了
     */
    public void notifyUserInfoChanged() {
        // Posts this same instance, not a copy, as a sticky event. Subscribers that register later
        // still receive it, and setter calls made after posting are visible through the posted
        // object. Call it after the setters so the state first delivered is complete.
        HTApplication.getEventBus().postSticky(this);
    }

    public void setAccountCorpType(int accountCorpType) {
        this.accountCorpType = accountCorpType;
    }

    public void setAdvertisementList(List<FloatAdvertise> advertisementList) {
        this.advertisementList = advertisementList;
    }

    public void setBabyInfoPageUrl(String babyInfoPageUrl) {
        this.babyInfoPageUrl = babyInfoPageUrl;
    }

    public void setBrandShopUserTabType(int brandShopUserTabType) {
        this.brandShopUserTabType = brandShopUserTabType;
    }

    /**
     * Unlike the other setters, this one has a side effect.
     */
    public void setCartGoodsNum(long cartGoodsNum) {
        this.cartGoodsNum = cartGoodsNum;
        // Forwards the value on every call, even when it equals the stored one, so CartManager
        // always ends up with the last count set here.
        CartManager.updateCartGoodsNum(cartGoodsNum);
    }

    public void setCommentShowText(String commentShowText) {
        this.commentShowText = commentShowText;
    }

    public void setCorpLink(String corpLink) {
        this.corpLink = corpLink;
    }

    public void setCorpTagImg(String corpTagImg) {
        this.corpTagImg = corpTagImg;
    }

    public void setDepositOrderNotice(String depositOrderNotice) {
        this.depositOrderNotice = depositOrderNotice;
    }

    public void setDiscussionCount(int discussionCount) {
        this.discussionCount = discussionCount;
    }

    public void setFootprintCount(String footprintCount) {
        this.footprintCount = footprintCount;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    /**
     * Like the other simple setters, it stores the value without checks, and no event is posted
     * until notifyUserInfoChanged is called.
     */
    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public void setIsDefaultAvatar(int isDefaultAvatar) {
        this.isDefaultAvatar = isDefaultAvatar;
    }

    public void setIsNewer(boolean newer) {
        isNewer = newer;
    }

    public void setIsShowCommentPointTip(int isShowCommentPointTip) {
        this.isShowCommentPointTip = isShowCommentPointTip;
    }

    public void setIsVip(boolean vip) {
        isVip = vip;
    }

    public void setIsVisitInterest(int isVisitInterest) {
        this.isVisitInterest = isVisitInterest;
    }

    public void setIsWaitCommentHasGift(int isWaitCommentHasGift) {
        this.isWaitCommentHasGift = isWaitCommentHasGift;
    }

    public void setMyQuanotoLabel(String myQuanotoLabel) {
        this.myQuanotoLabel = myQuanotoLabel;
    }

    public void setNameAuthCount(int nameAuthCount) {
        this.nameAuthCount = nameAuthCount;
    }

    public void setNeedInterestShow(int needInterestShow) {
        this.needInterestShow = needInterestShow;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Stores the caller's bean reference, so later changes to it show here too.
     */
    public void setPersonalCenterBlackCardInfo(PersonalCenterModel.PersonalCenterBlackCardViewBean personalCenterBlackCardInfo) {
        this.personalCenterBlackCardInfo = personalCenterBlackCardInfo;
    }

    public void setPersonalCenterFocusBrandNewsBubble(PersonalCenterFocusBrandNewsBubbleBean personalCenterFocusBrandNewsBubble) {
        this.personalCenterFocusBrandNewsBubble = personalCenterFocusBrandNewsBubble;
    }

    public void setPersonalPointInfo(PersonalPointInfo personalPointInfo) {
        this.personalPointInfo = personalPointInfo;
    }

    public void setPhoneBindUrl(String phoneBindUrl) {
        this.phoneBindUrl = phoneBindUrl;
    }

    public void setPhoneBindUrlNew(String phoneBindUrlNew) {
        this.phoneBindUrlNew = phoneBindUrlNew;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPreferenceList(List<UserPreference> preferenceList) {
        this.preferenceList = preferenceList;
    }

    public void setRefundNum(int refundNum) {
        this.refundNum = refundNum;
    }

    public void setStatusStatic(OrderStatusInfo statusStatic) {
        this.statusStatic = statusStatic;
    }

    public void setUnReadCouponCount(int unReadCouponCount) {
        this.unReadCouponCount = unReadCouponCount;
    }

    public void setUsableCouponCount(int usableCouponCount) {
        this.usableCouponCount = usableCouponCount;
    }

    public void setUserBrandCount(int userBrandCount) {
        this.userBrandCount = userBrandCount;
    }

    public void setUserFocusSumCount(int userFocusSumCount) {
        this.userFocusSumCount = userFocusSumCount;
    }

    public void setUserGoodsCount(int userGoodsCount) {
        this.userGoodsCount = userGoodsCount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserVipType(int userVipType) {
        this.userVipType = userVipType;
    }

    public void setVipInfoView(VipInfoView vipInfoView) {
        this.vipInfoView = vipInfoView;
    }

    /**
     * Serializable pair of a bubble picture URL and an int interval time, both stored as given and
     * defaulting to null and 0.
     */
    public static class PersonalCenterFocusBrandNewsBubbleBean implements Serializable {

        /**
         * Explicit serial ID for the nested bean, independent of the outer class's ID.
         */
        private static final long serialVersionUID = -7376731405338189503L;

        private String bubblePicUrl;
        private int intervalTime;

        public String getBubblePicUrl() {
            return bubblePicUrl;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        public void setBubblePicUrl(String bubblePicUrl) {
            this.bubblePicUrl = bubblePicUrl;
        }

        public void setIntervalTime(int intervalTime) {
            this.intervalTime = intervalTime;
        }
    }

    /**
     * Does nothing when given null. The opt accessors return defaults instead of throwing, so a
     * missing isThirdPartAccount saves false and a missing babyInfoPageUrl saves an empty string.
     * Being static, it never touches any instance fields.
     */
    public static void serializeData(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Saved under the same name it had in the JSON, since THIRD_PART_ACCOUNT equals
                // that field name.
                PreferenceUtils.saveBoolean(THIRD_PART_ACCOUNT, jsonObject.optBoolean("isThirdPartAccount"));
                // Written only to preferences under BABY_INFO_PAGE_URL; no instance's
                // babyInfoPageUrl changes.
                PreferenceUtils.saveString(BABY_INFO_PAGE_URL, jsonObject.optString("babyInfoPageUrl"));
            } catch (Exception e) {
                // Prints the trace and continues without rethrowing. If the first save throws, the
                // second one is skipped.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
