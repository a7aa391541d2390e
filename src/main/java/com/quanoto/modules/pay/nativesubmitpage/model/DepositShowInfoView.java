/*
 * Carries the deposit block shown on the order submit page: a title, a body line, a tips line, a
 * link target for the deposit rules and whether the deposit option is ticked. It is a plain
 * holder: each getter returns exactly what its setter stored, and no field has a default.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class DepositShowInfoView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户押金
     */
    private String depositCenterInfo;

    /**
     * 押金提示语
     */
    private String depositTipsInfo;

    /**
     * 押金标题
     */
    private String depositTitle;

    /**
     * 是否勾选
     */
    private Boolean hasCheck;

    /**
     * 押金 跳转 h5 地址
     */
    private String ruleH5Url;

    public String getDepositCenterInfo() {
        return depositCenterInfo;
    }

    public String getDepositTipsInfo() {
        return depositTipsInfo;
    }

    public String getDepositTitle() {
        return depositTitle;
    }

    /**
     * Boxed, so null (never set) stays distinct from false; unboxing it directly into a boolean
     * throws when it was never set.
     */
    public Boolean getHasCheck() {
        return hasCheck;
    }

    public String getRuleH5Url() {
        return ruleH5Url;
    }

    public void setDepositCenterInfo(String depositCenterInfo) {
        this.depositCenterInfo = depositCenterInfo;
    }

    public void setDepositTipsInfo(String depositTipsInfo) {
        this.depositTipsInfo = depositTipsInfo;
    }

    public void setDepositTitle(String depositTitle) {
        this.depositTitle = depositTitle;
    }

    public void setHasCheck(Boolean hasCheck) {
        this.hasCheck = hasCheck;
    }

    public void setRuleH5Url(String ruleH5Url) {
        this.ruleH5Url = ruleH5Url;
    }
}
