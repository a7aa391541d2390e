/*
 * Holds the VIP block for goods on the order page: an icon, a message, a clickable text with its
 * link, and a numeric status.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class OrderVipInfoView implements Serializable {

    private static final long serialVersionUID = 2647042956131129363L;

    /**
     * vip商品图标
     */
    private String vipIcon;

    /**
     * vip商品信息
     */
    private String vipMsg;

    /**
     * 点击文案
     */
    private String clickMsg;

    /**
     * 点击链接
     */
    private String clickUrl;

    /**
     * vip商品状态
     */
    private Integer vipStatus;

    public String getClickMsg() {
        return clickMsg;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public String getVipMsg() {
        return vipMsg;
    }

    /**
     * Boxed, so it is null until set, and callers comparing it to an int must guard against null
     * first.
     */
    public Integer getVipStatus() {
        return vipStatus;
    }

    public void setClickMsg(String clickMsg) {
        this.clickMsg = clickMsg;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    public void setVipMsg(String vipMsg) {
        this.vipMsg = vipMsg;
    }

    public void setVipStatus(Integer vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Prints the four text fields quoted and leaves vipStatus out, so two instances that differ
     * only in status print the same.
     */
    @Override
    public String toString() {
        return "OrderVipInfoView{" +
                "vipIcon='" + vipIcon + '\'' +
                ", vipMsg='" + vipMsg + '\'' +
                ", clickMsg='" + clickMsg + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                '}';
    }

}
