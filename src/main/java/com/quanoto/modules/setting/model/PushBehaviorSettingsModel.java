/*
 * Serializable holder for the list of push-setting entries, each a PushContentModel; the list is
 * stored and returned as given, so it is null until set.
 */
package com.quanoto.modules.setting.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @function:消息管理(类似列表)
 */
public class PushBehaviorSettingsModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1952822461193133029L;

    static {
        ReportUtil.addClassCallTime(-523728450);
    }

    /** 列表项 */
    private List<PushContentModel> pushBehaviorSettings;

    public List<PushContentModel> getPushBehaviorSettings() {
        return pushBehaviorSettings;
    }

    public void setPushBehaviorSettings(List<PushContentModel> pushBehaviorSettings) {
        this.pushBehaviorSettings = pushBehaviorSettings;
    }
}
