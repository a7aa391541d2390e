/*
 * Holds the red-packet block of the payment success page: a status int, description texts, tips,
 * an open-card tip and an H5 URL. It is a serializable bean with no logic.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 支付成功页面的红包信息
 */
@SuppressWarnings("all")
public class RedPackageModel implements Serializable {

    private static final long serialVersionUID = -6176977004145168852L;

    /**
     * 红包状态，用来判断显示哪个样式
     */
    private int redPacketStatus;
    /**
     * 开红包描述
     */
    private String redPacketDesc;
    /**
     * 红包描述
     */
    private String redPacketDescDetail;
    /**
     * 开红包跳转地址
     */
    private String redPacketH5Url;
    /**
     * 开红包提示
     */
    private String redPacketTips;

    /**
     * 开卡红包提示
     */
    private String tips4OpenCardRedPackage;

    public String getRedPacketDesc() {
        return redPacketDesc;
    }

    public String getRedPacketDescDetail() {
        return redPacketDescDetail;
    }

    /**
     * Returned exactly as set, with no URL parsing or check here.
     */
    public String getRedPacketH5Url() {
        return redPacketH5Url;
    }

    /**
     * Reads 0 until set; the status values that select a style are not defined in this class.
     */
    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public String getRedPacketTips() {
        return redPacketTips;
    }

    /**
     * Null unless set, like every string field here, so callers that show it need a null check.
     */
    public String getTips4OpenCardRedPackage() {
        return tips4OpenCardRedPackage;
    }

    public void setRedPacketDesc(String redPacketDesc) {
        this.redPacketDesc = redPacketDesc;
    }

    public void setRedPacketDescDetail(String redPacketDescDetail) {
        this.redPacketDescDetail = redPacketDescDetail;
    }

    public void setRedPacketH5Url(String redPacketH5Url) {
        this.redPacketH5Url = redPacketH5Url;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public void setRedPacketTips(String redPacketTips) {
        this.redPacketTips = redPacketTips;
    }

    public void setTips4OpenCardRedPackage(String tips4OpenCardRedPackage) {
        this.tips4OpenCardRedPackage = tips4OpenCardRedPackage;
    }
}
