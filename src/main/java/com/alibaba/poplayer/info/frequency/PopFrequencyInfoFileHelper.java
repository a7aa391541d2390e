/*
 * Turns a config item's frequency settings into arguments for the methods inherited from
 * FrequencyManager. Those methods record each config's shows under its indexID. Items flagged
 * incremental are kept under one info key and all other items under a second key, so clearing has
 * to remove both. instance() returns this singleton only in the main process; any other process
 * gets PopFrequencySubAdapter, which forwards its calls instead.
 */
package com.alibaba.poplayer.info.frequency;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.ArrayList;
import java.util.List;

public class PopFrequencyInfoFileHelper extends FrequencyManager implements IFrequency {

    /**
     * The nested holder defers creating the singleton until instance() first reads
     * SingletonHolder.instance, relying on Java class initialization.
     */
    public static class SingletonHolder {
        private static PopFrequencyInfoFileHelper instance = new PopFrequencyInfoFileHelper();

        private SingletonHolder() {}
    }

    public static IFrequency instance() {
        if (PopLayer.getReference().isMainProcess()) {
            return SingletonHolder.instance;
        } else {
            return PopFrequencySubAdapter.pageInstance();
        }
    }

    @Override
    public int checkConfigFrequencyInfo(BaseConfigItem item) {
        if (item != null && item.freq != null) {// 如果item为空或者周期时长为空，则不显示
            // The record key depends on the item's incremental flag, so an incremental config and
            // a full config with the same indexID are counted separately.
            String infoKey = getInfoKey(item.isIncremental());
            String configUniqId = item.indexID;
            long showTimeStamp = item.getStartTimeStamp();
            // The current time comes from PopLayer rather than directly from the system clock, so
            // both check and update use the same time source.
            long currentTimeStamp = PopLayer.getReference().getCurrentTimeStamp();
            int frequencySec = item.freq.freqSecs;
            int freqMaxCount = item.freq.freqMaxCount;
            int freqFirstOffset = item.freq.freqFirstOffset;
            int freqEnableSection = item.freq.freqEnableSection;
            int freqIntervalSecs = item.freq.freqIntervalSecs;
            return checkFrequencyInfo(infoKey, configUniqId, showTimeStamp, currentTimeStamp, frequencySec, freqMaxCount, freqFirstOffset,freqEnableSection, freqIntervalSecs);
        }
        // -1 is returned when the item or its frequency settings are null, without consulting any
        // stored record.
        return -1;
    }

    @Override
    public void clearFrequencyInfo() {
        List<String> infoKeys = new ArrayList<String>();
        infoKeys.add(getInfoKey(true));
        infoKeys.add(getInfoKey(false));
        // Clears the records under both the incremental and the non-incremental key.
        clearInfoKey(infoKeys);
    }




    @Override
    public void putFrequencyInfos(List<BaseConfigItem> items, boolean isIncremental) {
        if (items == null)
            return;
        List<String> configUniqIds = new ArrayList<String>();
        for (BaseConfigItem item : items) {
            // Only items that have frequency settings and pass isFreqEnable(freqSecs,
            // freqIntervalSecs) are recorded; all others are skipped.
            if (item.freq != null && isFreqEnable(item.freq.freqSecs, item.freq.freqIntervalSecs)) {
                configUniqIds.add(item.indexID);
            }
        }
        // The ids are stored under the key for the given flag. An empty list is still passed on.
        putFrequencyInfos(getInfoKey(isIncremental), configUniqIds);
    }


    @Override
    public boolean updateConfigFrequencyInfo(BaseConfigItem item) {
        boolean bSuccess = false;
        if (item != null && item.freq != null) {
            String infoKey = getInfoKey(item.isIncremental());
            String indexUniqId = item.indexID;
            long startTimeStamp = item.getStartTimeStamp();
            long currentTimeStamp = PopLayer.getReference().getCurrentTimeStamp();
            int freqSecs = item.freq.freqSecs;
            int freqMaxCount = item.freq.freqMaxCount;
            int freqIntervalSecs = item.freq.freqIntervalSecs;
            // Only a return of 0 counts as success. Unlike the check, this call does not pass
            // freqFirstOffset or freqEnableSection.
            bSuccess = updateFrequencyInfo(infoKey, indexUniqId, startTimeStamp, currentTimeStamp, freqSecs, freqMaxCount,freqIntervalSecs) == 0 ? true : false;
        }
        return bSuccess;
    }

    /**
     * For example, true gives "config_frequency_info_incremental" and false gives
     * "config_frequency_info".
     */
    private String getInfoKey(boolean isIncremental) {
        StringBuilder builder = new StringBuilder();
        builder.append("config_frequency_info").append(isIncremental ? "_incremental" : "");
        return builder.toString();
    }

    @Override
    public String getFileName() {
        StringBuilder sb = new StringBuilder();
        sb.append("evnelor_frequency_page");
        return sb.toString();
    }

    @Override
    public FrequencyInfo getFrequencyInfo(BaseConfigItem item) {
        String infoKey = getInfoKey(item.isIncremental());
        return getFrequencyInfo(infoKey, item.indexID);
    }


}
