/*
 * Groups one restriction result for an order: a boxed status, an allGoodsLimit flag, the list of
 * restricted items, three CustomsLimitButtonView buttons, and several description texts and URLs.
 * The button label strings (leftButtonDesc, rightButtonDesc) are separate from the button views,
 * and nothing keeps them in step. Every member is a plain field with accessors, so consistency
 * between the flag, the list and the texts rests on whoever fills the object.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class CustomsLimitView implements Serializable {
    private static final long serialVersionUID = 8028633858694962399L;

    /**
     * Primitive, so it reads as false until set.
     */
    private boolean showHoneyPay;

    /**
     * Boxed, so an unset status is null rather than 0. A caller that unboxes it needs a null check
     * first.
     */
    private Integer status;

    private CustomsLimitButtonView bottomButtonView;

    private String cancelOrderUrl;

    /**
     * Nothing ties this flag to customsLimitGoodsViewList. Setting it to true neither requires nor
     * fills a full list.
     */
    private boolean allGoodsLimit;

    // 限制商品列表
    private List<CustomsLimitGoodsView> customsLimitGoodsViewList;

    private String forcePayDesc;

    private String giftCardDesc;

    // 底部跳转标题
    private String leftButtonDesc;

    private CustomsLimitButtonView leftButtonView;

    private String limitTitle;

    private String policyDesc;

    private String resolveLimitDesc;

    private String rightButtonDesc;

    private CustomsLimitButtonView rightButtonView;

    private String similarGoodsUrl;

    /**
     * The is prefix on a primitive boolean gives the bean property showHoneyPay.
     */
    public boolean isShowHoneyPay() {
        return showHoneyPay;
    }

    public void setShowHoneyPay(boolean showHoneyPay) {
        this.showHoneyPay = showHoneyPay;
    }

    public CustomsLimitButtonView getBottomButtonView() {
        return bottomButtonView;
    }

    public void setBottomButtonView(CustomsLimitButtonView bottomButtonView) {
        this.bottomButtonView = bottomButtonView;
    }

    public String getCancelOrderUrl() {
        return cancelOrderUrl;
    }

    public void setCancelOrderUrl(String cancelOrderUrl) {
        this.cancelOrderUrl = cancelOrderUrl;
    }

    /**
     * Returns the stored list reference, not a copy. The result is null when the list was never
     * set.
     */
    public List<CustomsLimitGoodsView> getCustomsLimitGoodsViewList() {
        return customsLimitGoodsViewList;
    }

    public void setCustomsLimitGoodsViewList(List<CustomsLimitGoodsView> customsLimitGoodsViewList) {
        this.customsLimitGoodsViewList = customsLimitGoodsViewList;
    }

    public String getForcePayDesc() {
        return forcePayDesc;
    }

    public void setForcePayDesc(String forcePayDesc) {
        this.forcePayDesc = forcePayDesc;
    }

    public String getGiftCardDesc() {
        return giftCardDesc;
    }

    public void setGiftCardDesc(String giftCardDesc) {
        this.giftCardDesc = giftCardDesc;
    }

    public String getLeftButtonDesc() {
        return leftButtonDesc;
    }

    public void setLeftButtonDesc(String leftButtonDesc) {
        this.leftButtonDesc = leftButtonDesc;
    }

    public CustomsLimitButtonView getLeftButtonView() {
        return leftButtonView;
    }

    public void setLeftButtonView(CustomsLimitButtonView leftButtonView) {
        this.leftButtonView = leftButtonView;
    }

    public String getLimitTitle() {
        return limitTitle;
    }

    public void setLimitTitle(String limitTitle) {
        this.limitTitle = limitTitle;
    }

    public String getPolicyDesc() {
        return policyDesc;
    }

    public void setPolicyDesc(String policyDesc) {
        this.policyDesc = policyDesc;
    }

    public String getResolveLimitDesc() {
        return resolveLimitDesc;
    }

    public void setResolveLimitDesc(String resolveLimitDesc) {
        this.resolveLimitDesc = resolveLimitDesc;
    }

    public String getRightButtonDesc() {
        return rightButtonDesc;
    }

    public void setRightButtonDesc(String rightButtonDesc) {
        this.rightButtonDesc = rightButtonDesc;
    }

    public CustomsLimitButtonView getRightButtonView() {
        return rightButtonView;
    }

    public void setRightButtonView(CustomsLimitButtonView rightButtonView) {
        this.rightButtonView = rightButtonView;
    }

    public String getSimilarGoodsUrl() {
        return similarGoodsUrl;
    }

    public void setSimilarGoodsUrl(String similarGoodsUrl) {
        this.similarGoodsUrl = similarGoodsUrl;
    }

    public boolean isAllGoodsLimit() {
        return allGoodsLimit;
    }

    public void setAllGoodsLimit(boolean allGoodsLimit) {
        this.allGoodsLimit = allGoodsLimit;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
