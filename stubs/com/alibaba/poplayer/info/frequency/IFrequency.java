// Stand-in for the PopLayer SDK's frequency store interface (com.alibaba.poplayer.info.frequency.IFrequency).
package com.alibaba.poplayer.info.frequency;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public interface IFrequency {
    FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem item);

    String getFilePath();

    boolean updateConfigFrequencyInfo(BaseConfigItem item);

    int checkConfigFrequencyInfo(BaseConfigItem item);

    void readAndSetup();

    void clearAll();

    void clearFrequencyInfo();

    void putFrequencyInfos(List<BaseConfigItem> items, boolean isIncremental);
}
