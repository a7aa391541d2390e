/*
 * Serializable holder for four boolean WeChat mini program share switches: goods detail, H5
 * activity, weex activity and other pages. Each switch has a getter and a setter, and each is
 * false until it is set.
 */
package com.quanoto.modules.appconfig.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 微信小程序分享设置
 */
public class AppWxMiniSwitchConfigModel implements Serializable {
    /**
     * 微信小程序分享
     */
    private boolean goodsDetailSwitchForShare;

    static {
        // Runs once when the class is initialised and registers it with ReportUtil under a fixed
        // id.
        ReportUtil.addClassCallTime(2143793027);
    }

    /**
     * 微信小程序分享
     */
    public boolean getGoodsDetailSwitchForShare() {
        return goodsDetailSwitchForShare;
    }

    /**
     * 微信小程序分享h5
     */
    private boolean h5ActivitySwitchForShare;

    /**
     * 微信小程序分享h5
     */
    public boolean getH5ActivitySwitchForShare() {
        return h5ActivitySwitchForShare;
    }

    /**
     * 微信小程序分享其他页面
     */
    private boolean otherSharePageSwitchForShare;

    /**
     * 微信小程序分享其他页面
     */
    public boolean getOtherSharePageSwitchForShare() {
        return otherSharePageSwitchForShare;
    }

    /**
     * 微信小程序分享weex
     */
    private boolean weexActivitySwitchForShare;

    /**
     * 微信小程序分享weex
     */
    public boolean getWeexActivitySwitchForShare() {
        return weexActivitySwitchForShare;
    }

    /**
     * The setters only assign the flag and validate or derive nothing, so each getter returns
     * exactly the last value set, or false if none was set.
     */
    public void setGoodsDetailSwitchForShare(boolean goodsDetailSwitchForShare) {
        this.goodsDetailSwitchForShare = goodsDetailSwitchForShare;
    }

    public void setH5ActivitySwitchForShare(boolean h5ActivitySwitchForShare) {
        this.h5ActivitySwitchForShare = h5ActivitySwitchForShare;
    }

    public void setOtherSharePageSwitchForShare(boolean otherSharePageSwitchForShare) {
        this.otherSharePageSwitchForShare = otherSharePageSwitchForShare;
    }

    public void setWeexActivitySwitchForShare(boolean weexActivitySwitchForShare) {
        this.weexActivitySwitchForShare = weexActivitySwitchForShare;
    }
}
