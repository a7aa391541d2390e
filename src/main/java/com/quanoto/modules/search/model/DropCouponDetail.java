/*
 * Describes one coupon offered in search: its id, validity, range, condition, label text and type,
 * popup type and URL, discount amounts and tracking strings. It is a Serializable ListItem with no
 * logic. Some fields are private behind plain accessors, others are public and used directly, and
 * showType is both public and wrapped by accessors.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class DropCouponDetail implements Serializable,ListItem{

    /**
     * Fixed serialization id; changing it makes previously serialized coupons fail to deserialize.
     */
    private static final long serialVersionUID = -7972450534042822814L;

    /**
     * 优惠券说明
     */
    private String sayImage;

    /**
     * 优惠券ID
     */
    private String couponId;

    /**
     * 有效期
     */
    private String useTime;

    /**
     * 优惠券适用范围
     */
    private String useRange;

    /**
     * 优惠券使用条件
     */
    private String useCondition;

    /**
     * 标记显示文字
     */
    private String displayLetter;

    /**
     * 标记显示类型
     */
    private int markType;

    /**
     * Stored and returned as given; nothing here checks it against popUpUrl.
     */
    private int popUpType;

    /**
     * h5的URL
     */
    private String popUpUrl;

    /**
     * Kept apart from the public discount field; the two are never synchronized here, so each must
     * be set on its own.
     */
    private float favourableNum;

    /**
     * Public and also exposed through getShowType and setShowType, which touch this same field.
     */
    public int showType;

    /**
     * Public flag with no accessors; callers change it directly, and it defaults to false.
     */
    public boolean select;

    /**
     * 优惠金额
     */
    public float discount;

    /**
     * 优惠券url
     */
    public String iconUrl ;

    public String scmInfo;

    /**
     * 过期时间戳
     */
    public long closeTime;

    /**
     * These tracking strings are set and read only through the accessors at the end of the class.
     */
    private String utSpm;

    private String utScm;

    private String schemeId;

    /**
     * Stays false until setShowFilterSwitch is called.
     */
    private boolean showFilterSwitch;

    private String searchKey;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public float getFavourableNum() {
        return favourableNum;
    }

    public void setFavourableNum(float favourableNum) {
        this.favourableNum = favourableNum;
    }

    public String getDisplayLetter() {
        return displayLetter;
    }

    public void setDisplayLetter(String displayLetter) {
        this.displayLetter = displayLetter;
    }

    public int getPopUpType() {
        return popUpType;
    }

    public void setPopUpType(int popUpType) {
        this.popUpType = popUpType;
    }

    public int getMarkType() {
        return markType;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public String getUseCondition() {
        return useCondition;
    }

    public void setUseCondition(String useCondition) {
        this.useCondition = useCondition;
    }

    public String getUseRange() {
        return useRange;
    }

    public void setUseRange(String useRange) {
        this.useRange = useRange;
    }

    public String getSayImage() {
        return sayImage;
    }

    public void setSayImage(String sayImage) {
        this.sayImage = sayImage;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getPopUpUrl() {
        return popUpUrl;
    }

    public void setPopUpUrl(String popUpUrl) {
        this.popUpUrl = popUpUrl;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public boolean isShowFilterSwitch() {
        return showFilterSwitch;
    }

    public void setShowFilterSwitch(boolean showFilterSwitch) {
        this.showFilterSwitch = showFilterSwitch;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getUtSpm() {
        return utSpm;
    }

    public void setUtSpm(String utSpm) {
        this.utSpm = utSpm;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }
}
