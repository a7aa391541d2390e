/*
 * Mutable, non-final list item for a strategy flow card: coupon, action and user type codes,
 * several title strings, a link, a list of GoodsModel entries, a background image, scm,
 * StrategyTrackInfo and a strategy id. The masked constructor gives each argument whose bit is set
 * a default, fixed Integer values for the four Integer fields and null for the rest, then
 * delegates to the thirteen-argument constructor. The no-argument constructor applies every bit,
 * and PCStrategyFlowOpenVipModel builds on it, copying another instance through the setters.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class PCStrategyFlowModel implements ListItem, Serializable {
    /**
     * The four Integer fields accept null through the full constructor and setters, while the
     * masked constructor substitutes -999, -1, 2 and -1 for couponType, actionType, userType and
     * strategyId.
     */
    private Integer couponType;
    private Integer actionType;
    private Integer userType;/* 客户分类标签 */
    private String title;
    private String mainTitle;
    private String subTitle;
    private String buttonTitle;
    private String linkUrl;
    private List<GoodsModel> goodsList;/* 商品信息*/
    private String bgImgUrl;/* 背景图 */
    private String scm;
    private StrategyTrackInfo trackInfo;
    private Integer strategyId;/* 策略id */

    static {
        ReportUtil.addClassCallTime(-1677625204);
        ReportUtil.addClassCallTime(466277509);
    }

    /**
     * 8191 is 0x1FFF, with bits 0x1 through 0x1000 all set, so couponType is -999, actionType -1,
     * userType 2, strategyId -1, and everything else null.
     */
    public PCStrategyFlowModel(){
        this(null,null,null,null,null,null,null,null,null,null,null,null,null, 8191, null);
    }

    /**
     * Stores each argument unchanged, null included, so a null passed here replaces the default
     * that the masked constructor would give.
     */
    public PCStrategyFlowModel(Integer couponType, Integer actionType, Integer userType, String title, String mainTitle, String subTitle, String buttonTitle, String linkUrl, List<GoodsModel> goodsList, String bgImgUrl, String scm, StrategyTrackInfo trackInfo, Integer strategyId) {
        this.couponType = couponType;
        this.actionType = actionType;
        this.userType = userType;
        this.title = title;
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
        this.buttonTitle = buttonTitle;
        this.linkUrl = linkUrl;
        this.goodsList = goodsList;
        this.bgImgUrl = bgImgUrl;
        this.scm = scm;
        this.trackInfo = trackInfo;
        this.strategyId = strategyId;
    }

    // each set bit in mask replaces the matching argument with its default
    public PCStrategyFlowModel(Integer couponType, Integer actionType, Integer userType, String title, String mainTitle, String subTitle, String buttonTitle, String linkUrl, List<GoodsModel> goodsList, String bgImgUrl, String scm, StrategyTrackInfo trackInfo, Integer strategyId, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x1001 sets bits 0x1 and 0x1000, giving couponType -999 and strategyId -1
        // while actionType, userType and the other arguments are kept as passed.
        this((mask & 1) != 0 ? Integer.valueOf(-999) : couponType, (mask & 2) != 0 ? Integer.valueOf(-1) : actionType,
                (mask & 4) != 0 ? Integer.valueOf(2) : userType, (mask & 8) != 0 ? null : title,
                (mask & 0x10) != 0 ? null : mainTitle, (mask & 0x20) != 0 ? null : subTitle,
                (mask & 0x40) != 0 ? null : buttonTitle, (mask & 0x80) != 0 ? null : linkUrl,
                (mask & 0x100) != 0 ? null : goodsList, (mask & 0x200) != 0 ? null : bgImgUrl,
                (mask & 0x400) != 0 ? null : scm, (mask & 0x800) != 0 ? null : trackInfo,
                (mask & 0x1000) != 0 ? Integer.valueOf(-1) : strategyId);
    }

    public final Integer getActionType() {
        return actionType;
    }

    public final void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public final String getBgImgUrl() {
        return bgImgUrl;
    }

    public final void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public final String getButtonTitle() {
        return buttonTitle;
    }

    public final void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public final Integer getCouponType() {
        return couponType;
    }

    public final void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    /**
     * Returns the stored list itself, so PCStrategyFlowOpenVipModel copies share it with their
     * source.
     */
    public final List<GoodsModel> getGoodsList() {
        return goodsList;
    }

    public final void setGoodsList(List<GoodsModel> goodsList) {
        this.goodsList = goodsList;
    }

    public final String getLinkUrl() {
        return linkUrl;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final String getMainTitle() {
        return mainTitle;
    }

    public final void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public final String getScm() {
        return scm;
    }

    public final void setScm(String scm) {
        this.scm = scm;
    }

    public final Integer getStrategyId() {
        return strategyId;
    }

    public final void setStrategyId(Integer strategyId) {
        this.strategyId = strategyId;
    }

    public final String getSubTitle() {
        return subTitle;
    }

    public final void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final StrategyTrackInfo getTrackInfo() {
        return trackInfo;
    }

    public final void setTrackInfo(StrategyTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public final Integer getUserType() {
        return userType;
    }

    public final void setUserType(Integer userType) {
        this.userType = userType;
    }
}
