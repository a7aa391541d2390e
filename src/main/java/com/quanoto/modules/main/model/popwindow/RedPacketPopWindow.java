/*
 * A home pop window for a red packet prompt, carrying a floating advertisement and a coupon
 * message. The constructor sets the inherited quanotoType, and both values stay null until their
 * setters run.
 */
package com.quanoto.modules.main.model.popwindow;

import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 首页红包弹窗信息
 */
public class RedPacketPopWindow extends HomePopWindow implements Serializable{

    private static final long serialVersionUID = 2593894105075234536L;

    private FloatAdvertise mAdvertise;

    private String mCouponMsg;

    static {
        ReportUtil.addClassCallTime(992115259);
    }

    public RedPacketPopWindow() {
        // Every instance starts with quanotoType 128.
        quanotoType = 128;
    }

    public FloatAdvertise getAdvertise() {
        return mAdvertise;
    }

    public void setAdvertise(FloatAdvertise advertise) {
        this.mAdvertise = advertise;
    }

    public String getCouponMsg() {
        // Unlike the text getters in PushPopWindow, this returns null rather than an empty string
        // when no message has been set.
        return mCouponMsg;
    }

    public void setCouponMsg(String couponMsg) {
        this.mCouponMsg = couponMsg;
    }
}
