/*
 * Holds the shunt response that CustomerLauncher.selectServer reads. Its type picks the action,
 * and each text field serves one type: customerRobotUrl for 1, respValue for 2, actionPreJudgeUrl
 * for 3, jumpH5Url for 5 and alimeUrl for 6. It is stored on the launcher's Builder, so it is also
 * included when that Builder is serialized.
 */
package com.quanoto.modules.customer.model;

import java.io.Serializable;

public class CustomerTokenModel implements Serializable {
    private static final long serialVersionUID = 4775654871150835492L;
    /**
     * Codes 1 to 6 each select a branch in selectServer; any other value leads only to the
     * launcher finishing.
     */
    private int type;
    private String alimeUrl;
    // 机器人的跳转链接
    private String customerRobotUrl;
    // 原生客服跳H5的链接
    private String jumpH5Url;
    // 回传的提示信息
    private String respValue;
    private boolean sendInfoSwitch;
    private String actionPreJudgeUrl;

    public String getActionPreJudgeUrl() {
        return actionPreJudgeUrl;
    }

    public String getAlimeUrl() {
        return alimeUrl;
    }

    public String getCustomerRobotUrl() {
        return customerRobotUrl;
    }

    public String getJumpH5Url() {
        return jumpH5Url;
    }

    public String getRespValue() {
        return respValue;
    }

    public int getType() {
        return type;
    }

    public boolean isSendInfoSwitch() {
        return sendInfoSwitch;
    }

    public void setActionPreJudgeUrl(String actionPreJudgeUrl) {
        this.actionPreJudgeUrl = actionPreJudgeUrl;
    }

    public void setAlimeUrl(String alimeUrl) {
        this.alimeUrl = alimeUrl;
    }

    public void setCustomerRobotUrl(String customerRobotUrl) {
        this.customerRobotUrl = customerRobotUrl;
    }

    public void setJumpH5Url(String jumpH5Url) {
        this.jumpH5Url = jumpH5Url;
    }

    public void setRespValue(String respValue) {
        this.respValue = respValue;
    }

    public void setSendInfoSwitch(boolean sendInfoSwitch) {
        this.sendInfoSwitch = sendInfoSwitch;
    }

    public void setType(int type) {
        this.type = type;
    }
}
