// Stand-in for the PopLayer SDK's cross-process bridge (com.alibaba.poplayer.aidlManager.PopAidlInfoManager),
// through which sub-processes reach the main process's pop-up stores. No AIDL service is bound here:
// reads answer the empty defaults and writes are dropped.
package com.alibaba.poplayer.aidlManager;

import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

import java.util.List;

public class PopAidlInfoManager {

    private static final PopAidlInfoManager INSTANCE = new PopAidlInfoManager();

    public static PopAidlInfoManager instance() {
        return INSTANCE;
    }

    public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem item) {
        return null;
    }

    public boolean updateConfigFrequencyInfo(BaseConfigItem item) {
        return false;
    }

    /** -1: no frequency record. */
    public int checkConfigFrequencyInfo(BaseConfigItem item) {
        return -1;
    }

    public void putFrequencyInfos(List<BaseConfigItem> items, boolean isIncremental) {
    }

    public void putIncrementalConfigs(List<BaseConfigItem> configItems) {
    }

    public void setIncrementMaxEffectTime(long seconds) {
    }

    public long getIncrementMaxEffectTime() {
        return 0;
    }

    public boolean isIncrementEnable() {
        return false;
    }

    public void updateIncrementEnable(boolean enable) {
    }

    public void onJumpPagePause(String pageKey) {
    }

    public void onJumpPageResume(String pageKey) {
    }

    public void startJump(BaseConfigItem item, Event event, String jumpModuleUrl, int interruptType) {
    }

    public void updateJumpInfo(String applicationName, String pageName, String pageKeyCode) {
    }
}
