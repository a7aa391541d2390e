/*
 * Serializable configuration holding one settings URL, which stays null until its setter is
 * called.
 */
package com.quanoto.modules.personalcenter.model;

import java.io.Serializable;

/**
 * 个人中心个性化配置
 */
public class PersonalCenterCustomerConfig implements Serializable {

    // 安全中心
    private String settingSafeUrl;

    public String getSettingSafeUrl() {
        return settingSafeUrl;
    }

    public void setSettingSafeUrl(String settingSafeUrl) {
        this.settingSafeUrl = settingSafeUrl;
    }
}
