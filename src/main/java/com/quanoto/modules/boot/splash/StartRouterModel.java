/*
 * Bundles the regular splash ad and the ForApp ad into one Serializable model carried on launcher
 * navigation; either field stays null until its setter is called.
 */
package com.quanoto.modules.boot.splash;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 启动器跳转时携带的Model
 */
public class StartRouterModel implements Serializable {

    /**
     * 广告数据
     */
    private SplashAdvertise openAD;

    /**
     * ForApp广告数据
     */
    private AdForAppInfo adForAppInfo;

    static {
        // Runs once when the class is initialized, reporting a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(-395114112);
    }

    public SplashAdvertise getOpenAD() {
        return openAD;
    }

    public void setOpenAD(SplashAdvertise openAD) {
        this.openAD = openAD;
    }

    public AdForAppInfo getAdForAppInfo() {
        return adForAppInfo;
    }

    public void setAdForAppInfo(AdForAppInfo adForAppInfo) {
        this.adForAppInfo = adForAppInfo;
    }
}
