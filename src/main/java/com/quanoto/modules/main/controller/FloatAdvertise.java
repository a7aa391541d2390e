/*
 * Model for floating and pop-up ads. It extends Advertise with where the ad may show
 * (triggerPage), how often it reappears (triggerType), what kind it is (adType), its on-screen
 * location, its text and a delay in seconds. The public constants name the accepted values of
 * those int and String fields. The setters do not check them, so code that reads the fields has to
 * compare against these constants. Because no constructor is declared, instances keep the type
 * codes set by Advertise's constructor.
 */
package com.quanoto.modules.main.controller;

import java.io.Serializable;

/**
 * 漂浮广告
 */
public class FloatAdvertise extends Advertise implements Serializable {
    private static final long serialVersionUID = -2287899095155268407L;
    // 显示类型
    public static final int SHOW_TYPE_NEVER_AGAIN = 1;
    /**
     * The triggerType codes run 1, 4, 5, and no constants exist for 2 or 3.
     */
    public static final int SHOW_TYPE_ONLY_ONCE = 4;
    public static final int SHOW_TYPE_ALWAYS = 5;
    //广告类型
    public static final int ADVERTISE_TYPE_POPUP = 0;
    public static final int ADVERTISE_TYPE_FLOAT = 1;
    public static final int ADVERTISE_TYPE_POPUP_SHARE = 3;
    /**
     * Despite lacking the ADVERTISE_TYPE_ prefix, this value is one of the adType codes, matching
     * 4 in the adType field comment.
     */
    public static final int NEW_USER_GIFT = 4;//新用户礼包
    public static final int ADVERTISE_TYPE_COUNT_DOWN = 11;
    // 保存路径
    public static final String FLOAT_ADVERTISE_SAVE_PATH = "advertise";
    public static final String FLOAT_ADVERTISE_IMAGE_URL = "float_advertise_image_url";
    //可否分享
    public static final int ADVERTISE_CAN_SHARE = 1;
    public static final int ADVERTISE_CAN_NOT_SHARE = 0;

    /**
     * These two are the codes stored in triggerPage.
     */
    public static final int SHOW_PAGE_ALL = 0;//所有页面可见
    public static final int SHOW_PAGE_HOME = 1;//主页可见

    //浮层显示位置 左下
    public static final String SHOW_LOCATION_LEFT_BOTTOM = "left-bottom";
    // 右上
    public static final String SHOW_LOCATION_RIGHT_TOP = "right-top";

    /**
     * This is the third accepted adLocation string next to the two above. The field takes any
     * string, so comparisons need these exact spellings, hyphen included.
     */
    public static final String SHOW_LOCATION_CENTER = "center";

    /** 广告显示时机:0.所有页面可见 1.主页可见 */
    private int triggerPage;
    /** 显示类型：1.关闭后不再显示 4.每次进入主页只出现一次 5.一直出现 */
    private int triggerType;
    /** 广告类型:0：弹窗 1：漂浮广告 3:分享弹窗 4：新用户礼包 11：倒计时*/
    private int adType;
    /**
     * 浮层显示位置
     * 值为：left-bottom（左下），center（中央），right-top（右上）
     */
    private String adLocation;
    //文案
    private String adContent;


    /**
     * 延时时长（单位：秒）
     */
    private int delayedSeconds;

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public String getAdLocation() {
        return adLocation;
    }

    public void setAdLocation(String adLocation) {
        this.adLocation = adLocation;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * 延时时长（单位：秒）
     */
    public int getDelayedSeconds() {
        // Reads 0 when never set, since this is a primitive int field.
        return delayedSeconds;
    }

    public void setDelayedSeconds(int delayedSeconds) {
        this.delayedSeconds = delayedSeconds;
    }

    /**
     * 广告显示时机:0.所有页面可见 1.主页可见
     */
    public int getTriggerPage() {
        return triggerPage;
    }

    public void setTriggerPage(int triggerPage) {
        this.triggerPage = triggerPage;
    }


    /**
     * 显示类型：1、关闭后不再显示 4、每次进入首页只显示一次 5、一直显示
     */
    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

}
