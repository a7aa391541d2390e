/*
 * Carries a red-dot identifier and a delay in days for an activity button, plus three string keys
 * for the button's clicked flag, identifier and red-dot presence. The class only holds values and
 * stores nothing itself, so callers must save and compare the data under these keys.
 */
package com.quanoto.spring.model.app;

import java.io.Serializable;

/**
 * 活动信息类
 */
public class ActivityButtonInfo implements Serializable {

    /**
     * 存放是否点击红点判定的key
     */
    public static final String ACTIVITY_BUTTON_INFO_CLICKED = "activity_button_info_clicked";

    /**
     * 存放红点标识符的key
     */
    public static final String ACTIVITY_BUTTON_INFO_IDENTIFIE = "activity_button_info_identifie";

    /**
     * if这个字段来了，需要将这种标识缓存在本地，防止出现闪的情况
     */
    public static final String ACTIVITY_BUTTON_INFO_HAVE_RED_DOT = "activity_button_info_have_red_dot";

    /**
     * 红点标识符
     */
    private String identifie;

    /**
     * 在这么长时间后，红点会变
     */
    private int delayDays;

    /**
     * Returns 0 when the delay was never set; no range check is applied here.
     */
    public int getDelayDays() {
        return delayDays;
    }

    public String getIdentifie() {
        return identifie;
    }

    public void setDelayDays(int delayDays) {
        this.delayDays = delayDays;
    }

    public void setIdentifie(String identifie) {
        this.identifie = identifie;
    }
}
