// Stand-in for the PopLayer SDK's frequency bookkeeping (com.alibaba.poplayer.info.frequency.FrequencyManager):
// how many times each config popped in each time section. Kept in memory only (no file), since
// nothing pops here.
package com.alibaba.poplayer.info.frequency;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FrequencyManager {

    /** Pops of one config: the current section and the pop count of each section. */
    public static class FrequencyInfo {
        public long curFIndex;
        public Map<Long, Integer> popInfoMap = new HashMap<>();

        @Override
        public String toString() {
            return "FrequencyInfo{curFIndex=" + curFIndex + ", popInfoMap=" + popInfoMap + "}";
        }
    }

    /** infoKey -> config id -> its pops. */
    private final Map<String, Map<String, FrequencyInfo>> infos = new HashMap<>();

    public abstract String getFileName();

    /** No file is written; the store lives in memory. */
    public String getFilePath() {
        return "";
    }

    public void readAndSetup() {
    }

    public synchronized void clearAll() {
        infos.clear();
    }

    public synchronized void clearInfoKey(List<String> infoKeys) {
        if (infoKeys != null) {
            for (String key : infoKeys) {
                infos.remove(key);
            }
        }
    }

    /** Frequency applies when a section length or an interval is set. */
    public boolean isFreqEnable(int freqSecs, int freqIntervalSecs) {
        return freqSecs > 0 || freqIntervalSecs > 0;
    }

    /** Keeps only the given config ids under infoKey (adding empty records for new ones). */
    public synchronized void putFrequencyInfos(String infoKey, List<String> configIds) {
        Map<String, FrequencyInfo> old = infos.get(infoKey);
        Map<String, FrequencyInfo> kept = new HashMap<>();
        if (configIds != null) {
            for (String id : configIds) {
                FrequencyInfo info = old == null ? null : old.get(id);
                kept.put(id, info != null ? info : new FrequencyInfo());
            }
        }
        infos.put(infoKey, kept);
    }

    public synchronized FrequencyInfo getFrequencyInfo(String infoKey, String configId) {
        Map<String, FrequencyInfo> map = infos.get(infoKey);
        return map == null ? null : map.get(configId);
    }

    private static long sectionIndex(long startTimeStamp, long currentTimeStamp, int freqSecs, int firstOffset) {
        if (freqSecs <= 0) {
            return 0;
        }
        long elapsedSec = (currentTimeStamp - startTimeStamp) / 1000 - firstOffset;
        return elapsedSec < 0 ? 0 : elapsedSec / freqSecs;
    }

    /**
     * 0 when the config may pop in the current section, 1 when it has reached freqMaxCount there,
     * -1 when it has no frequency record.
     */
    public synchronized int checkFrequencyInfo(String infoKey, String configId, long startTimeStamp, long currentTimeStamp,
                                               int freqSecs, int freqMaxCount, int freqFirstOffset,
                                               int freqEnableSection, int freqIntervalSecs) {
        FrequencyInfo info = getFrequencyInfo(infoKey, configId);
        if (info == null) {
            return -1;
        }
        long index = sectionIndex(startTimeStamp, currentTimeStamp, freqSecs, freqFirstOffset);
        Integer count = info.popInfoMap.get(index);
        return freqMaxCount > 0 && count != null && count >= freqMaxCount ? 1 : 0;
    }

    /** Counts one pop in the current section; 0 on success, -1 when the config has no record. */
    public synchronized int updateFrequencyInfo(String infoKey, String configId, long startTimeStamp, long currentTimeStamp,
                                                int freqSecs, int freqMaxCount, int freqIntervalSecs) {
        FrequencyInfo info = getFrequencyInfo(infoKey, configId);
        if (info == null) {
            return -1;
        }
        long index = sectionIndex(startTimeStamp, currentTimeStamp, freqSecs, 0);
        info.curFIndex = index;
        Integer count = info.popInfoMap.get(index);
        info.popInfoMap.put(index, count == null ? 1 : count + 1);
        return 0;
    }
}
