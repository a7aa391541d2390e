/*
 * Describes a floating or popup advertisement, adding text, on-screen position, ad type, display
 * delay, target page and display control to the fields inherited from Advertise. The public
 * constants are named values to compare these fields against; for example, SHOW_PAGE_ALL 0 and
 * SHOW_PAGE_HOME 1 match the documented triggerPage values, and ADVERTISE_CAN_NOT_SHARE 0 and
 * ADVERTISE_CAN_SHARE 1 match isShare. The setters store whatever they are given, so nothing ties
 * a field to these constants.
 */
package com.quanoto.spring.model.advertise;

import java.io.Serializable;

/**
 * Spring广告类
 */
public class FloatAdvertise extends Advertise implements Serializable {

    /**
     * 浮窗类广告
     */
    public static final int ADVERTISE_TYPE_FLOAT = 1;

    /**
     * 非分享浮窗
     */
    public static final int ADVERTISE_CAN_NOT_SHARE = 0;

    /**
     * 可分享浮窗
     */
    public static final int ADVERTISE_CAN_SHARE = 1;

    /**
     * 展示一次后永不再展示
     */
    public static final int SHOW_TYPE_NEVER_AGAIN = 1;

    /**
     * 新人礼包
     */
    public static final int NEW_USER_GIFT = 4;

    /**
     * 每打开或回到首页，均展示
     */
    public static final int SHOW_TYPE_ALWAYS = 5;

    /**
     * 文字性弹窗，点击后跳转h5页面
     */
    public static final int ADVERTISE_TYPE_POPUP = 0;

    /**
     * 文字性弹窗，并可以点击分享
     */
    public static final int ADVERTISE_TYPE_POPUP_SHARE = 3;

    /**
     * 文字性浮窗，点击后跳转h5页面，并出现倒计时
     */
    public static final int ADVERTISE_TYPE_COUNT_DOWN = 11;

    /**
     * 打开一次后消失
     */
    public static final int SHOW_TYPE_ONLY_ONCE = 4;

    /**
     * 全场
     */
    public static final int SHOW_PAGE_ALL = 0;

    /**
     * 仅首页展示
     */
    public static final int SHOW_PAGE_HOME = 1;

    /**
     * Named values for adLocation; setAdLocation does not compare against them, so any other
     * string, or null, is stored as is.
     */
    public static final String SHOW_LOCATION_LEFT_BOTTOM = "left-bottom";

    public static final String SHOW_LOCATION_CENTER = "center";

    public static final String SHOW_LOCATION_RIGHT_TOP = "right-top";

    public static final String FLOAT_ADVERTISE_IMAGE_URL = "float_advertise_image_url";

    public static final String FLOAT_ADVERTISE_SAVE_PATH = "advertise";

    /**
     * 文字内容
     */
    private String adContent;

    /**
     * 浮窗位置
     */
    private String adLocation;

    /**
     * Ad kind, with ADVERTISE_TYPE_POPUP 0, ADVERTISE_TYPE_FLOAT 1, ADVERTISE_TYPE_POPUP_SHARE 3
     * and ADVERTISE_TYPE_COUNT_DOWN 11 as the named values. The class itself does not imply a
     * kind: an instance whose adType is never set reads 0, the popup value.
     */
    private int adType;

    /**
     * 延时展示时长
     */
    private int delayedSeconds;

    /**
     * 在哪一页上做展示
     * 0全场 1仅首页
     */
    private int triggerPage;

    /**
     * 展示控制
     */
    private int triggerType;

    public String getAdContent() {
        return adContent;
    }

    public String getAdLocation() {
        return adLocation;
    }

    public int getAdType() {
        return adType;
    }

    public int getDelayedSeconds() {
        return delayedSeconds;
    }

    public int getTriggerPage() {
        return triggerPage;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public void setAdLocation(String adLocation) {
        this.adLocation = adLocation;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setDelayedSeconds(int delayedSeconds) {
        this.delayedSeconds = delayedSeconds;
    }

    public void setTriggerPage(int triggerPage) {
        this.triggerPage = triggerPage;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }
}
