/*
 * Carries the result of a payment as PayInfo and PayStatus hold it: status, total amount,
 * pay-method text and icon, verification texts, share data, an auto-jump link, and up to four
 * PayResultActionPoint entries for banners and buttons. It is a serializable bean with no logic
 * and no checks between fields, so any mix of set and null fields can exist. Several fields are
 * public and also have accessors, and both paths reach the same field.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.modules.brick.ShareView;
import com.quanoto.spring.model.pay.H5LinkView;
import com.quanoto.modules.auth.model.AppNameAuthPrompt;
import com.quanoto.modules.order.model.ShareOrderInfo;

import java.io.Serializable;

/**
 * 支付结果，和后台对应结果
 */
@SuppressWarnings("all")
public class PayResult implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 7682074566780031121L;

    /**
     * 付款方式图标url
     */
    private String payMethodIcon;
    /**
     * 付款方式描述
     */
    public String payMethodDesc;
    /**
     * 支付状态
     */
    public int payStatus;
    /**
     * 支付总金额
     */
    public String totalCostAmount;
    /**
     * 实名认证描述
     */
    private String identityVerifyDesc;
    /**
     * 认证提示文案
     */
    private String zbVerifyText;
    /**
     * 自动跳转的h5Link
     */
    private H5LinkView autoJumpH5LinkView;
    /**
     * 包邮提示
     */
    public String freePostageText;
    /**
     * 是否包含会员商品
     */
    private int hasVipGoods;
    /**
     * 版本
     */
    private int version = 0;

    /**
     * 支付结果页类型
     */
    private int payResultDisplayType;

    /**
     * 分享订单
     */
    public ShareOrderInfo shareOrderInfoView;

    /**
     * 订单号
     */
    public String orderNo;


    /**
     * 认证条
     */
    private AppNameAuthPrompt authPrompt;
    /**
     * 支付结果页h5的url
     */
    private String payResultPageH5Link;

    /**
     * 头部横幅
     */
    private PayResultActionPoint marjorBanner;

    /**
     * 主按钮
     */
    private PayResultActionPoint marjorButton;

    /**
     * 尾部横幅
     */
    private PayResultActionPoint accessoryBanner;

    /**
     * 补充按钮
     */
    private PayResultActionPoint accessoryButton;

    /**
     * 订单是否合并
     */
    private int gorderMerged = 0;

    public PayResultActionPoint getAccessoryBanner() {
        return accessoryBanner;
    }

    public PayResultActionPoint getAccessoryButton() {
        return accessoryButton;
    }

    public AppNameAuthPrompt getAuthPrompt() {
        return authPrompt;
    }

    /**
     * Null unless set; nothing in this class decides when the link is followed.
     */
    public H5LinkView getAutoJumpH5LinkView() {
        return autoJumpH5LinkView;
    }

    public String getFreePostageText() {
        return freePostageText;
    }

    /**
     * Returns 0 until set, because the field starts at 0; no other values are defined here.
     */
    public int getGorderMerged() {
        return gorderMerged;
    }

    public int getHasVipGoods() {
        return hasVipGoods;
    }

    public String getIdentityVerifyDesc() {
        return identityVerifyDesc;
    }

    /**
     * The four action points (marjorBanner, marjorButton, accessoryBanner, accessoryButton) are
     * independent PayResultActionPoint references, each null unless set, so a reader must check
     * each one before use.
     */
    public PayResultActionPoint getMarjorBanner() {
        return marjorBanner;
    }

    public PayResultActionPoint getMarjorButton() {
        return marjorButton;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * payMethodDesc is also a public field, so this getter and direct field access see the same
     * value; the same holds for payStatus, totalCostAmount, freePostageText, shareOrderInfoView
     * and orderNo.
     */
    public String getPayMethodDesc() {
        return payMethodDesc;
    }

    public String getPayMethodIcon() {
        return payMethodIcon;
    }

    /**
     * An int with no constants defined here; it reads 0 when the payload did not set it.
     */
    public int getPayResultDisplayType() {
        return payResultDisplayType;
    }

    public String getPayResultPageH5Link() {
        return payResultPageH5Link;
    }

    /**
     * Reads 0 until set; this class gives its values no meaning.
     */
    public int getPayStatus() {
        return payStatus;
    }

    public ShareOrderInfo getShareOrderInfoView() {
        return shareOrderInfoView;
    }

    /**
     * The amount is kept as a String, so no numeric parsing or rounding happens in this class.
     */
    public String getTotalCostAmount() {
        return totalCostAmount;
    }

    /**
     * Reads 0 until setVersion is called.
     */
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

    public void setPayResultDisplayType(int payResultDisplayType) {
        this.payResultDisplayType = payResultDisplayType;
    }

    /**
     * Stores the string as given; no URL parsing or check happens here.
     */
    public void setPayResultPageH5Link(String payResultPageH5Link) {
        this.payResultPageH5Link = payResultPageH5Link;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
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

    /**
     * 分享活动 banner (the success layer's share banner; copied onto the order as its shareView)
     */
    private ShareView shareOrderBanner;

    /**
     * Null unless set, and unrelated to shareOrderInfoView, which is a ShareOrderInfo rather than
     * a ShareView.
     */
    public ShareView getShareOrderBanner() {
        return shareOrderBanner;
    }

    public void setShareOrderBanner(ShareView shareOrderBanner) {
        this.shareOrderBanner = shareOrderBanner;
    }
}
