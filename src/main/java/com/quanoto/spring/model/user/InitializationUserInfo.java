/*
 * Serializable model of the user's startup data: profile strings, counters for brands, goods, cart
 * and coupons, point, VIP and order sub-models, and interest and avatar flags. Most members are
 * plain getters and setters, but two have side effects: setCartGoodsNum also passes the count to
 * CartManager, and notifyUserInfoChanged posts the whole instance on the app event bus. The static
 * serializeData works apart from any instance. It copies three values from a raw JSON object into
 * PreferenceUtils under the key constants declared here, so it never fills the instance fields
 * phoneBindUrl, phoneBindUrlNew or babyInfoPageUrl.
 */
package com.quanoto.spring.model.user;

import com.quanoto.app.HTApplication;
import app.util.PreferenceUtils;
import com.quanoto.spring.service.CartManager;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class InitializationUserInfo implements Serializable {
    private static final long serialVersionUID = 7582437943381274786L;

    /**
     * Both interest pairs use 0 and 1, so NOT_VISIT_INTEREST equals NOT_SHOW_INTEREST_WINDOW and
     * mixing the pairs up still compiles and compares equal; isVisitInterest goes with the VISIT
     * pair and needInterestShow with the SHOW pair.
     */
    public static final int NOT_VISIT_INTEREST = 0;
    public static final int NOT_SHOW_INTEREST_WINDOW = 0;
    public static final int VISIT_INTEREST = 1;
    public static final int SHOW_INTEREST_WINDOW = 1;
    public static final int NOT_SHOW_COMMENT_POINT_TOP = 0;
    public static final int SHOW_COMMENT_POINT_TIP = 1;

    /**
     * String keys shared with other code; the three preference keys that serializeData writes are
     * PHONE_BIND_URL, THIRD_PART_ACCOUNT and BABY_INFO_PAGE_URL.
     */
    public static final String STATE_SHOW_INTEREST_WINDOW = "spring_show_interest_window";
    public static final String STATE_VISIT_INTEREST = "spring_visit_interest";
    public static final String LOGIN_TRIGGER_FIND_HOBBY = "login_trigger_find_hobby";
    public static final String LOGIN_TRIGGER_EXCHANGE = "login_trigger_exchange";
    public static final String LOGIN_TRIGGER_CALCULATION = "login_trigger_calculation";
    public static final String LOGIN_TRIGGER_AUTO_LOGIN = "login_trigger_auto_login";
    // 用于手机绑定
    public static final String PHONE_BIND_URL = "phone_bind_url";
    /**
     * Serves both as the preference key and as the JSON field name read in serializeData, unlike
     * the other two keys, whose JSON names differ.
     */
    public static final String THIRD_PART_ACCOUNT = "isThirdPartAccount";
    public static final String BABY_INFO_PAGE_URL = "baby_info_page_url";

    private String userName;
    private String nickName;
    private String headImgUrl;
    private String phoneNum;
    private String phoneBindUrl;
    /**
     * Kept separate from phoneBindUrl; serializeData stores the JSON field of this name under the
     * PHONE_BIND_URL preference key, not in either instance field.
     */
    private String phoneBindUrlNew;
    private String babyInfoPageUrl;
    /**
     * Meant to hold SHOW_COMMENT_POINT_TIP (1) or the 0 constant above; the value is stored
     * unchecked.
     */
    private int isShowCommentPointTip;

    /**
     * Holds the UserPreference list exactly as set, and stays null when it is never set.
     */
    private List<UserPreference> preferenceList;

    /**
     * 用户收藏的品牌数量
     */
    private int userBrandCount;

    /**
     * 我的收藏物品的数量
     */
    private int userGoodsCount;

    /**
     * 购物车商品数
     */
    private long cartGoodsNum;
    /**
     * 未读优惠券数量
     */
    private int unReadCouponCount;

    /**
     * 可用优惠券数量
     */
    private int usableCouponCount;

    private PersonalPointInfo personalPointInfo;

    private boolean isCollected;

    private boolean isVip;

    /**
     * 0、未进入过 1、进入过
     */
    private int isVisitInterest;

    /**
     * 0、初始化不显示 1、初始化显示
     */
    private int needInterestShow;

    /**
     * 判断登录的用户是否为新用户 true/false
     */
    private boolean isNewer;

    /**
     * 0：自定义头像 1：系统头像
     */
    private int isDefaultAvatar;

    private VipInfoView vipInfoView;

    private int nameAuthCount;

    /**
     * 订单统计
     */
    private OrderStatusInfo statusStatic;

    /**
     * 将初始化数据中的部分字段保存到本地
     *
     * @param json 用户初始化数据
     */
    public static void serializeData(JSONObject json) {
        // A null object leaves the stored preferences untouched.
        if (json != null) {
            try {
                // A missing field stores an empty string, which overwrites any earlier URL under
                // this key rather than keeping it.
                PreferenceUtils.putString(PHONE_BIND_URL, json.optString("phoneBindUrlNew", ""));
                // optBoolean yields false when the field is missing or can't be read as a boolean,
                // so the stored flag is reset to false rather than kept.
                PreferenceUtils.putBoolean(THIRD_PART_ACCOUNT, json.optBoolean(THIRD_PART_ACCOUNT));
                PreferenceUtils.putString(BABY_INFO_PAGE_URL, json.optString("babyInfoPageUrl", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getBabyInfoPageUrl() {
        return babyInfoPageUrl;
    }

    public void setBabyInfoPageUrl(String babyInfoPageUrl) {
        this.babyInfoPageUrl = babyInfoPageUrl;
    }

    public long getCartGoodsNum() {
        return cartGoodsNum;
    }

    /**
     * Besides storing the count, forwards it to CartManager.saveCartAmount; assigning the
     * field directly skips that.
     */
    public void setCartGoodsNum(long productNum) {
        this.cartGoodsNum = productNum;
        CartManager.saveCartAmount(productNum);
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public int getIsDefaultAvatar() {
        return isDefaultAvatar;
    }

    public void setIsDefaultAvatar(int isDefaultAvatar) {
        this.isDefaultAvatar = isDefaultAvatar;
    }

    public boolean getIsNewer() {
        return isNewer;
    }

    public void setIsNewer(boolean isNewer) {
        this.isNewer = isNewer;
    }

    public int getIsShowCommentPointTip() {
        return isShowCommentPointTip;
    }

    public void setIsShowCommentPointTip(int isShowCommentPointTip) {
        this.isShowCommentPointTip = isShowCommentPointTip;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public int getIsVisitInterest() {
        return isVisitInterest;
    }

    public void setIsVisitInterest(int isVisitInterest) {
        this.isVisitInterest = isVisitInterest;
    }

    public int getNameAuthCount() {
        return nameAuthCount;
    }

    public void setNameAuthCount(int nameAuthCount) {
        this.nameAuthCount = nameAuthCount;
    }

    public int getNeedInterestShow() {
        return needInterestShow;
    }

    public void setNeedInterestShow(int needInterestShow) {
        this.needInterestShow = needInterestShow;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickname) {
        this.nickName = nickname;
    }

    public PersonalPointInfo getPersonalPointInfo() {
        return personalPointInfo;
    }

    public void setPersonalPointInfo(PersonalPointInfo personalPointInfo) {
        this.personalPointInfo = personalPointInfo;
    }

    public String getPhoneBindUrl() {
        return phoneBindUrl;
    }

    public void setPhoneBindUrl(String phoneBindUrl) {
        this.phoneBindUrl = phoneBindUrl;
    }

    public String getPhoneBindUrlNew() {
        return phoneBindUrlNew;
    }

    public void setPhoneBindUrlNew(String phoneBindUrlNew) {
        this.phoneBindUrlNew = phoneBindUrlNew;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public List<UserPreference> getPreferenceList() {
        return preferenceList;
    }

    public void setPreferenceList(List<UserPreference> preferenceList) {
        this.preferenceList = preferenceList;
    }

    public OrderStatusInfo getStatusStatic() {
        return statusStatic;
    }

    public void setStatusStatic(OrderStatusInfo statusStatic) {
        this.statusStatic = statusStatic;
    }

    public int getUnReadCouponCount() {
        return unReadCouponCount;
    }

    public void setUnReadCouponCount(int unReadCouponCount) {
        this.unReadCouponCount = unReadCouponCount;
    }

    public int getUsableCouponCount() {
        return usableCouponCount;
    }

    public void setUsableCouponCount(int necount) {
        this.usableCouponCount = necount;
    }

    public int getUserBrandCount() {
        return userBrandCount;
    }

    public void setUserBrandCount(int count) {
        this.userBrandCount = count;
    }

    public int getUserGoodsCount() {
        return userGoodsCount;
    }

    public void setUserGoodsCount(int count) {
        this.userGoodsCount = count;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String username) {
        this.userName = username;
    }

    public VipInfoView getVipInfoView() {
        return vipInfoView;
    }

    public void setVipInfoView(VipInfoView vipInfoView) {
        this.vipInfoView = vipInfoView;
    }

    /**
     * Posts this instance as a sticky event on the app event bus. No setter posts on its own, so call
     * this after changing fields.
     */
    public void notifyUserInfoChanged() {
        // Posts the current object itself, so field changes made after this call are not announced
        // until it is called again.
        HTApplication.getEventBus().postSticky(this);
    }
}
