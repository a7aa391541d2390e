/*
 * Wraps a list of AppActivityDetailVO entries under a heading text for a promotion reduction
 * section. The heading starts with a fixed default that the setter can replace.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class AppActivityPromotionInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 顶部文案
     */
    private String activityTopText = "活动立减明细";

    /**
     * 活动列表
     */
    private List<AppActivityDetailVO> appActivityDetailVoList;

    public String getActivityTopText() {
        return activityTopText;
    }

    public List<AppActivityDetailVO> getAppActivityDetailVoList() {
        return appActivityDetailVoList;
    }

    /**
     * Passing null removes the default heading, because the getter has no fallback.
     */
    public void setActivityTopText(String activityTopText) {
        this.activityTopText = activityTopText;
    }

    public void setAppActivityDetailVoList(List<AppActivityDetailVO> appActivityDetailVoList) {
        this.appActivityDetailVoList = appActivityDetailVoList;
    }
}
