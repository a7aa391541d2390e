/*
 * Aggregates what is shown after a payment: status, order number, amount and pay-method text, plus
 * optional parts built from the other classes here. Four PayResultActionPoint slots hold the major
 * and accessory buttons and banners, authPrompt holds an AppNameAuthPrompt, autoJumpH5LinkView
 * holds an H5LinkView, and two share views come from other packages. No method reads one field to
 * decide another, so the producer fills only the parts it wants shown, and readers must treat
 * every object slot as possibly null.
 */
package com.quanoto.spring.model.pay;

import com.quanoto.spring.model.order.ShareOrderInfo;
import com.quanoto.spring.model.response.ShareView;

import java.io.Serializable;

/**
 * 支付结果信息
 */
public class PayResult implements Serializable {

    private static final long serialVersionUID = 7682074566780031121L;

    /**
     * The constructor sets version and gorderMerged to 0, and hasVipGoods and payStatus get the
     * same 0 from Java defaults, so all four int fields start at zero.
     */
    private int version;
    private int hasVipGoods;
    private int gorderMerged;
    /**
     * These public fields can be assigned directly as well as through their setters. Both routes
     * write the same field, so a value set either way is what the getter returns.
     */
    public int payStatus;
    public String orderNo;
    /**
     * Kept as text, so no rounding or formatting happens here; the string reaches readers exactly
     * as the producer wrote it.
     */
    public String totalCostAmount;
    public String freePostageText;
    private String payMethodIcon;
    public String payMethodDesc;

    private String zbVerifyText;
    private String identityVerifyDesc; // 身份校验描述

    /**
     * Each slot is a separate object that may be null, and the type itself does not distinguish a
     * button from a banner.
     */
    private PayResultActionPoint marjorButton;      // 主要行为点-按钮
    private PayResultActionPoint accessoryButton;   // 次要行为点-按钮
    private PayResultActionPoint marjorBanner;      // 主要行为点-banner
    private PayResultActionPoint accessoryBanner;   // 次要行为点-banner
    private AppNameAuthPrompt authPrompt;           // 实名认证文本

    private H5LinkView autoJumpH5LinkView;

    /**
     * Both share fields stay null unless set, and they are independent of the share views inside
     * the action points.
     */
    public ShareView shareOrderBanner; // 分享视图
    public ShareOrderInfo shareOrderInfoView; // 分享视图(定制化)

    /**
     * The explicit zeroing matches the Java default, so a new PayResult reports version 0 and
     * gorderMerged 0 until setters change them.
     */
    public PayResult()
    {
        version = 0;
        gorderMerged = 0;
    }

    public PayResultActionPoint getAccessoryBanner() {
        return accessoryBanner;
    }

    public PayResultActionPoint getAccessoryButton() {
        return accessoryButton;
    }

    public AppNameAuthPrompt getAuthPrompt() {
        return authPrompt;
    }

    public H5LinkView getAutoJumpH5LinkView() {
        return autoJumpH5LinkView;
    }

    public String getFreePostageText() {
        return freePostageText;
    }

    public int getGorderMerged() {
        return gorderMerged;
    }

    public int getHasVipGoods() {
        return hasVipGoods;
    }

    public String getIdentityVerifyDesc() {
        return identityVerifyDesc;
    }

    public PayResultActionPoint getMarjorBanner() {
        return marjorBanner;
    }

    public PayResultActionPoint getMarjorButton() {
        return marjorButton;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayMethodDesc() {
        return payMethodDesc;
    }

    public String getPayMethodIcon() {
        return payMethodIcon;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public ShareView getShareOrderBanner() {
        return shareOrderBanner;
    }

    public ShareOrderInfo getShareOrderInfoView() {
        return shareOrderInfoView;
    }

    public String getTotalCostAmount() {
        return totalCostAmount;
    }

    public int getVersion() {
        return version;
    }

    public String getZbVerifyText() {
        return zbVerifyText;
    }

    public void setAccessoryBanner(PayResultActionPoint accessoryBanner) {
        this.accessoryBanner = accessoryBanner;
    }

    public void setAccessoryButton(PayResultActionPoint accessoryButton) {
        this.accessoryButton = accessoryButton;
    }

    public void setAuthPrompt(AppNameAuthPrompt authPrompt) {
        this.authPrompt = authPrompt;
    }

    public void setAutoJumpH5LinkView(H5LinkView autoJumpH5LinkView) {
        this.autoJumpH5LinkView = autoJumpH5LinkView;
    }

    public void setFreePostageText(String freePostageText) {
        this.freePostageText = freePostageText;
    }

    public void setGorderMerged(int gorderMerged) {
        this.gorderMerged = gorderMerged;
    }

    public void setHasVipGoods(int hasVipGoods) {
        this.hasVipGoods = hasVipGoods;
    }

    public void setIdentityVerifyDesc(String identityVerifyDesc) {
        this.identityVerifyDesc = identityVerifyDesc;
    }

    public void setMarjorBanner(PayResultActionPoint marjorBanner) {
        this.marjorBanner = marjorBanner;
    }

    public void setMarjorButton(PayResultActionPoint marjorButton) {
        this.marjorButton = marjorButton;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayMethodDesc(String payMethodDesc) {
        this.payMethodDesc = payMethodDesc;
    }

    public void setPayMethodIcon(String payMethodIcon) {
        this.payMethodIcon = payMethodIcon;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setShareOrderBanner(ShareView shareOrderBanner) {
        this.shareOrderBanner = shareOrderBanner;
    }

    public void setShareOrderInfoView(ShareOrderInfo shareOrderInfoView) {
        this.shareOrderInfoView = shareOrderInfoView;
    }

    public void setTotalCostAmount(String totalCostAmount) {
        this.totalCostAmount = totalCostAmount;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setZbVerifyText(String zbVerifyText) {
        this.zbVerifyText = zbVerifyText;
    }

}
