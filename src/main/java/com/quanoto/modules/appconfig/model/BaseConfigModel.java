/*
 * Serializable base for config models that holds one boolean switch. Subclasses inherit it through
 * setSwitchStatus and getSwitchStatus, and it reads false until it is set.
 */
package com.quanoto.modules.appconfig.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 公共配置model
 */
public class BaseConfigModel implements Serializable {
    private static final long serialVersionUID = 363962023461920032L;
    private boolean switchStatus;

    static {
        ReportUtil.addClassCallTime(-171158675);
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }
}
