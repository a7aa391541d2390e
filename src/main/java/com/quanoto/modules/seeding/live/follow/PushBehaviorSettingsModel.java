/*
 * Wraps the list of push content settings, one PushContentModel per item, in a serializable
 * holder. The list starts null and is stored and returned by reference without copying.
 */
package com.quanoto.modules.seeding.live.follow;

import com.quanoto.modules.setting.model.PushContentModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 自动推送设置的项
 */
public class PushBehaviorSettingsModel implements Serializable {
    private List<PushContentModel> pushBehaviorSettings;

    static {
        ReportUtil.addClassCallTime(-513877430);
    }

    public List<PushContentModel> getPushBehaviorSettings() {
        return pushBehaviorSettings;
    }

    public void setPushBehaviorSettings(List<PushContentModel> pushBehaviorSettings) {
        this.pushBehaviorSettings = pushBehaviorSettings;
    }
}
