/*
 * Holds one user-info payload for the personal page: profile fields, many counters, VIP and
 * phone-binding data, and nested point, order-status, advertisement, black-card and preference
 * objects. Most members are plain fields behind getters and setters, and nothing checks one field
 * against another. Three methods reach outside the object. The static serializeData copies two
 * values from a JSONObject into PreferenceUtils. setCartGoodsNum passes the cart count on to
 * CartServiceImpl.AmountUpdater. notifyUserInfoChanged posts this instance as a sticky event on
 * the application event bus.
 */
package com.quanoto.modules.personal.model;

import com.quanoto.app.HTApplication;
import app.util.PreferenceUtils;
import com.quanoto.modules.cart.CartServiceImpl;
import com.quanoto.spring.model.user.UserPreference;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class InitializationUserInfo implements Serializable {
    /**
     * Used as both the JSON key read and the preference key written in serializeData, so renaming
     * it changes both sides at once.
     */
    public static final String THIRD_PART_ACCOUNT = "isThirdPartAccount";
    /**
     * This is only the preference key; serializeData reads the JSON field "babyInfoPageUrl", so
     * the two names differ and must be changed separately.
     */
    public static final String BABY_INFO_PAGE_URL = "baby_info_page_url";
    public static final String LOGIN_TRIGGER_CALCULATION = "login_trigger_calculation";
    public static final String LOGIN_TRIGGER_EXCHANGE = "login_trigger_exchange";
    public static final String LOGIN_TRIGGER_FIND_HOBBY = "login_trigger_find_hobby";
    public static final String LOGIN_TRIGGER_AUTO_LOGIN = "login_trigger_auto_login";
    /**
     * Java serialization compares this value, so changing it makes bytes written by earlier builds
     * of the class fail to deserialize.
     */
    private static final long serialVersionUID = 7582437943381274786L;
    private VipInfoView vipInfoView;
    private String babyInfoPageUrl;
    private String commentShowText;
    private String userName;
    private String headImgUrl;
    private String nickName;
    private boolean isVip;
    private int isDefaultAvatar;
    private int userVipType;
    private String phoneBindUrl;
    private String phoneBindUrlNew;
    private String phoneNum;
    private int nameAuthCount;
    private int userBrandCount;
    private int discussionCount;
    private int brandShopUserTabType;
    private int userGoodsCount;
    /**
     * Unlike the other counters this one is a long, and its setter has a side effect beyond
     * storing it.
     */
    private long cartGoodsNum;
    private int usableCouponCount;
    private int unReadCouponCount;
    private int userFocusSumCount;
    private int needInterestShow;
    private int isVisitInterest;
    private String depositOrderNotice;
    private boolean isNewer;
    private boolean isCollected;
    private String footprintCount;

    /**
     * The int values 0 and 1 come with a separate string key; no code in this class compares them
     * with isVisitInterest.
     */
    public static final int NOT_VISIT_INTEREST = 0;
    public static final int VISIT_INTEREST = 1;
    public static final String STATE_VISIT_INTEREST = "spring_visit_interest";

    /**
     * Same pattern as the visit-interest constants; needInterestShow is stored as a raw int and
     * accepts any value, not only 0 or 1.
     */
    public static final int NOT_SHOW_INTEREST_WINDOW = 0;
    public static final int SHOW_INTEREST_WINDOW = 1;
    public static final String STATE_SHOW_INTEREST_WINDOW = "spring_show_interest_window";

    private int refundNum = 0;
    private int isShowCommentPointTip;

    public static final int NOT_SHOW_COMMENT_POINT_TOP = 0;
    public static final int SHOW_COMMENT_POINT_TIP = 1;

    //积分info
    private PersonalPointInfo personalPointInfo;
    //购物订单信息
    private OrderStatusInfo statusStatic;
    //广告位列表
    private List<FloatAdvertise> advertisementList;
    //personal center black card info.
    private PersonalCenterModel.PersonalCenterBlackCardViewBean personalCenterBlackCardInfo;
    //用户偏好列表
    private List<UserPreference> preferenceList;

    /**
     * Static, so it writes to preferences and never touches an instance's fields. A null object
     * does nothing. org.json's optBoolean and optString return false and "" for absent keys, so a
     * JSON object without these keys still overwrites the stored values. For example, passing {}
     * saves false for THIRD_PART_ACCOUNT and "" for BABY_INFO_PAGE_URL.
     */
    public static void serializeData(JSONObject object) {
        if (object != null) {
            // The saves run in order. If the second one throws, the first is already stored and
            // the exception is printed and is not rethrown.
            try {
                PreferenceUtils.saveBoolean(THIRD_PART_ACCOUNT, object.optBoolean(THIRD_PART_ACCOUNT));
                // The JSON key here is "babyInfoPageUrl", while the value is stored under
                // "baby_info_page_url".
                PreferenceUtils.saveString(BABY_INFO_PAGE_URL, object.optString("babyInfoPageUrl"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes this instance itself to postSticky, so any setter calls made after posting change the
     * same object that was handed to the bus.
     */
    public void notifyUserInfoChanged() {
        HTApplication.getEventBus().postSticky(this);
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public String getFootprintCount() {
        return footprintCount;
    }

    public void setFootprintCount(String footprintCount) {
        this.footprintCount = footprintCount;
    }

    public int getNeedInterestShow() {
        return needInterestShow;
    }

    public void setNeedInterestShow(int needInterestShow) {
        this.needInterestShow = needInterestShow;
    }

    public int getIsVisitInterest() {
        return isVisitInterest;
    }

    public void setIsVisitInterest(int isVisitInterest) {
        this.isVisitInterest = isVisitInterest;
    }

    public int getIsDefaultAvatar() {
        return isDefaultAvatar;
    }

    public void setIsDefaultAvatar(int isDefaultAvatar) {
        this.isDefaultAvatar = isDefaultAvatar;
    }

    public String getPhoneBindUrlNew() {
        return phoneBindUrlNew;
    }

    public void setPhoneBindUrlNew(String phoneBindUrlNew) {
        this.phoneBindUrlNew = phoneBindUrlNew;
    }

    public String getPhoneBindUrl() {
        return phoneBindUrl;
    }

    public void setPhoneBindUrl(String phoneBindUrl) {
        this.phoneBindUrl = phoneBindUrl;
    }

    public int getUserFocusSumCount() {
        return userFocusSumCount;
    }

    public void setUserFocusSumCount(int userFocusSumCount) {
        this.userFocusSumCount = userFocusSumCount;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserGoodsCount() {
        return userGoodsCount;
    }

    public void setUserGoodsCount(int userGoodsCount) {
        this.userGoodsCount = userGoodsCount;
    }

    public int getUsableCouponCount() {
        return usableCouponCount;
    }

    public void setUsableCouponCount(int usableCouponCount) {
        this.usableCouponCount = usableCouponCount;
    }

    public int getUnReadCouponCount() {
        return unReadCouponCount;
    }

    public void setUnReadCouponCount(int unReadCouponCount) {
        this.unReadCouponCount = unReadCouponCount;
    }

    public String getCommentShowText() {
        return commentShowText;
    }

    public void setCommentShowText(String commentShowText) {
        this.commentShowText = commentShowText;
    }

    public int getDiscussionCount() {
        return discussionCount;
    }

    public void setDiscussionCount(int discussionCount) {
        this.discussionCount = discussionCount;
    }

    public String getDepositOrderNotice() {
        return depositOrderNotice;
    }

    public void setDepositOrderNotice(String depositOrderNotice) {
        this.depositOrderNotice = depositOrderNotice;
    }

    public boolean getIsNewer() {
        return isNewer;
    }

    public void setIsNewer(boolean newer) {
        isNewer = newer;
    }

    public PersonalCenterModel.PersonalCenterBlackCardViewBean getPersonalCenterBlackCardInfo() {
        return personalCenterBlackCardInfo;
    }

    public void setPersonalCenterBlackCardInfo(PersonalCenterModel.PersonalCenterBlackCardViewBean personalCenterBlackCardInfo) {
        this.personalCenterBlackCardInfo = personalCenterBlackCardInfo;
    }

    public long getCartGoodsNum() {
        return cartGoodsNum;
    }

    public void setCartGoodsNum(long cartGoodsNum) {
        // The field is assigned first, so it holds the new value even if the updater call below
        // throws.
        this.cartGoodsNum = cartGoodsNum;
        // Runs on every call, even when the value has not changed, so each setter call pushes the
        // count to the cart updater.
        CartServiceImpl.AmountUpdater.updateAmount(cartGoodsNum);
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getNameAuthCount() {
        return nameAuthCount;
    }

    public void setNameAuthCount(int nameAuthCount) {
        this.nameAuthCount = nameAuthCount;
    }

    public int getUserBrandCount() {
        return userBrandCount;
    }

    public void setUserBrandCount(int userBrandCount) {
        this.userBrandCount = userBrandCount;
    }

    public int getBrandShopUserTabType() {
        return brandShopUserTabType;
    }

    public void setBrandShopUserTabType(int brandShopUserTabType) {
        this.brandShopUserTabType = brandShopUserTabType;
    }

    public VipInfoView getVipInfoView() {
        return vipInfoView;
    }

    public void setVipInfoView(VipInfoView v) {
        this.vipInfoView = v;
    }

    public int getUserVipType() {
        return userVipType;
    }

    public void setUserVipType(int userVipType) {
        this.userVipType = userVipType;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(int refundNum) {
        this.refundNum = refundNum;
    }

    public int getIsShowCommentPointTip() {
        return isShowCommentPointTip;
    }

    public void setIsShowCommentPointTip(int isShowCommentPointTip) {
        this.isShowCommentPointTip = isShowCommentPointTip;
    }

    public PersonalPointInfo getPersonalPointInfo() {
        return personalPointInfo;
    }

    public void setPersonalPointInfo(PersonalPointInfo personalPointInfo) {
        this.personalPointInfo = personalPointInfo;
    }

    public OrderStatusInfo getStatusStatic() {
        return statusStatic;
    }

    public void setStatusStatic(OrderStatusInfo statusStatic) {
        this.statusStatic = statusStatic;
    }

    public List<FloatAdvertise> getAdvertisementList() {
        return advertisementList;
    }

    public void setAdvertisementList(List<FloatAdvertise> advertisementList) {
        this.advertisementList = advertisementList;
    }

    public List<UserPreference> getPreferenceList() {
        return preferenceList;
    }

    public void setPreferenceList(List<UserPreference> list) {
        this.preferenceList = list;
    }

    public String getBabyInfoPageUrl() {
        return babyInfoPageUrl;
    }

    public void setBabyInfoPageUrl(String babyInfoPageUrl) {
        this.babyInfoPageUrl = babyInfoPageUrl;
    }

}
