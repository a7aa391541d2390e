/*
 * Serializable wrapper for the list of push content settings; the list is null until set and is
 * returned exactly as stored.
 */
package com.quanoto.modules.personal.quanoto.model;

import java.io.Serializable;
import java.util.List;

public class PushBehaviorSettingsModel implements Serializable {
    private static final long serialVersionUID = 1952822461193133029L;

    private List<PushContentModel> pushBehaviorSettings;

    public List<PushContentModel> getPushBehaviorSettings() {
        return pushBehaviorSettings;
    }

    public void setPushBehaviorSettings(List<PushContentModel> pushBehaviorSettings) {
        this.pushBehaviorSettings = pushBehaviorSettings;
    }
}
