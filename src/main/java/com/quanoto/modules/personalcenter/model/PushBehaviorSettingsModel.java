/*
 * Serializable wrapper around a list of push content settings; the getter and setter hand the same
 * list reference in and out without copying.
 */
package com.quanoto.modules.personalcenter.model;

import com.quanoto.modules.setting.model.PushContentModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class PushBehaviorSettingsModel implements Serializable {
    private static final long serialVersionUID = 1952822461193133029L;

    /**
     * Null until the setter runs, and the setter accepts null or an empty list as given.
     */
    private List<PushContentModel> pushBehaviorSettings;

    static {
        ReportUtil.addClassCallTime(-590196463);
    }

    public List<PushContentModel> getPushBehaviorSettings() {
        return pushBehaviorSettings;
    }

    public void setPushBehaviorSettings(List<PushContentModel> pushBehaviorSettings) {
        this.pushBehaviorSettings = pushBehaviorSettings;
    }
}
