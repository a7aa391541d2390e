/*
 * Data for the screen shown when payment hits the 20k limit: whether all goods are limited, the
 * limited goods, title, policy and resolve texts, links for honey pay, similar goods and
 * cancelling, gift card text, a status code and three optional button views. The three
 * button-description getters prefer a button view's non-empty name and otherwise fall back to a
 * text field. Some fields are public without accessors, so callers can also read leftButtonDesc
 * and rightButtonDesc directly and get the raw text without that fallback.
 */
package com.quanoto.modules.pay.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 20k原因查询
 */
public class Pay20kLimit implements Serializable {
    /**
     * Fixed serialization version; changing it breaks deserialization of instances written with
     * the old value.
     */
    private static final long serialVersionUID = 6401727316015092467L;
    private boolean allGoodsLimit;
    private List<CustomsLimitGoodsView> customsLimitGoodsViewList;

    private String forcePayDesc; // 强制完成支付原文案
    private String limitTitle; // 限制文案标题
    private String policyDesc; // 政策文案
    private String honeyPayUrl; // 小蜜圈付连接
    private String similarGoodsUrl; // 查看类似商品链接
    private String resolveLimitDesc; // 解决限额文案
    /**
     * Defaults to false until set.
     */
    private boolean showHoneyPay; //是否展示小蜜付

    /**
     * Public with no accessor, defaulting to 0; its values are not defined in this class.
     */
    public int status;

    public CustomsLimitButtonView leftButtonView;//左边的按钮
    public CustomsLimitButtonView rightButtonView;//右边的按钮
    public CustomsLimitButtonView bottomButtonView;//底部按钮

    /**
     * Public fallback texts. The matching getters return them only when the corresponding button
     * view is null or has an empty name, so the getter and the field can differ.
     */
    public String rightButtonDesc;//右边按钮展示文案
    public String leftButtonDesc;//左边按钮展示文案
    /**
     * Public with no accessor; read and written directly.
     */
    public String cancelOrderUrl;//取消订单
    public String giftCardDesc;//礼品卡信息

    /**
     * Returns bottomButtonView.buttonName when the view exists and TextUtils.isEmpty reports the
     * name as neither null nor zero-length; otherwise it returns forcePayDesc, which may itself be
     * null. A name of "" falls back, while " " counts as non-empty and is returned as-is.
     */
    public String getBottomButtonDesc() {
        if (bottomButtonView != null && !TextUtils.isEmpty(bottomButtonView.buttonName)) {
            return bottomButtonView.buttonName;
        }
        return forcePayDesc;
    }

    public CustomsLimitButtonView getBottomButtonView() {
        return bottomButtonView;
    }

    public List<CustomsLimitGoodsView> getCustomsLimitGoodsViewList() {
        return customsLimitGoodsViewList;
    }

    public String getForcePayDesc() {
        return forcePayDesc;
    }

    public String getHoneyPayUrl() {
        return honeyPayUrl;
    }

    /**
     * Same rule as the bottom button, falling back to the public leftButtonDesc field, which has
     * no setter and is assigned directly.
     */
    public String getLeftButtonDesc() {
        if (leftButtonView != null && !TextUtils.isEmpty(leftButtonView.buttonName)) {
            return leftButtonView.buttonName;
        }
        return leftButtonDesc;
    }

    public CustomsLimitButtonView getLeftButtonView() {
        return leftButtonView;
    }

    public String getLimitTitle() {
        return limitTitle;
    }

    public String getPolicyDesc() {
        return policyDesc;
    }

    public String getResolveLimitDesc() {
        return resolveLimitDesc;
    }

    /**
     * Same rule again, falling back to the public rightButtonDesc field when rightButtonView is
     * null or its name is empty.
     */
    public String getRightButtonDesc() {
        if (rightButtonView != null && !TextUtils.isEmpty(rightButtonView.buttonName)) {
            return rightButtonView.buttonName;
        }
        return rightButtonDesc;
    }

    public CustomsLimitButtonView getRightButtonView() {
        return rightButtonView;
    }

    public String getSimilarGoodsUrl() {
        return similarGoodsUrl;
    }

    public boolean isAllGoodsLimit() {
        return allGoodsLimit;
    }

    public boolean isShowHoneyPay() {
        return showHoneyPay;
    }

    public void setAllGoodsLimit(boolean allGoodsLimit) {
        this.allGoodsLimit = allGoodsLimit;
    }

    public void setBottomButtonView(CustomsLimitButtonView bottomButtonView) {
        this.bottomButtonView = bottomButtonView;
    }

    public void setCustomsLimitGoodsViewList(List<CustomsLimitGoodsView> customsLimitGoodsViewList) {
        this.customsLimitGoodsViewList = customsLimitGoodsViewList;
    }

    public void setForcePayDesc(String forcePayDesc) {
        this.forcePayDesc = forcePayDesc;
    }

    public void setHoneyPayUrl(String honeyPayUrl) {
        this.honeyPayUrl = honeyPayUrl;
    }

    public void setLeftButtonView(CustomsLimitButtonView leftButtonView) {
        this.leftButtonView = leftButtonView;
    }

    public void setLimitTitle(String limitTitle) {
        this.limitTitle = limitTitle;
    }

    public void setPolicyDesc(String policyDesc) {
        this.policyDesc = policyDesc;
    }

    public void setResolveLimitDesc(String resolveLimitDesc) {
        this.resolveLimitDesc = resolveLimitDesc;
    }

    public void setRightButtonView(CustomsLimitButtonView rightButtonView) {
        this.rightButtonView = rightButtonView;
    }

    public void setShowHoneyPay(boolean showHoneyPay) {
        this.showHoneyPay = showHoneyPay;
    }

    public void setSimilarGoodsUrl(String similarGoodsUrl) {
        this.similarGoodsUrl = similarGoodsUrl;
    }
}
