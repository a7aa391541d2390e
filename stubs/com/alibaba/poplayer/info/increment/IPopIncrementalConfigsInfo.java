// Stand-in for the PopLayer SDK's incremental-config store interface
// (com.alibaba.poplayer.info.increment.IPopIncrementalConfigsInfo).
package com.alibaba.poplayer.info.increment;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public interface IPopIncrementalConfigsInfo {
    void putIncrementalConfigs(List<BaseConfigItem> configItems);

    void readAndSetup();

    void updateIncrementEnable(boolean isIncrementEnable);

    void setIncrementMaxEffectTimeSec(long incrementMaxEffectTimeSec);

    long getIncrementMaxEffectTime();

    boolean isIncrementEnable();

    String getFilePath(int domain);
}
