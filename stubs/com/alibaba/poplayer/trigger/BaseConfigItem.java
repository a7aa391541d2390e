// Stand-in for the PopLayer SDK's pop-up config entry (com.alibaba.poplayer.trigger.BaseConfigItem).
// No config server is read, so items only exist if the app builds them; fields hold the callers' defaults.
package com.alibaba.poplayer.trigger;

public class BaseConfigItem {

    /** How often a config may pop. */
    public static class Freq {
        public int freqSecs;
        public int freqMaxCount;
        public int freqFirstOffset;
        public int freqEnableSection;
        public int freqIntervalSecs;
    }

    public String uuid;
    public String indexID;
    public String json;
    public String params;
    public String popPreCheckParams;
    public String localCrowd;
    public Freq freq;
    public double modalThreshold;
    public boolean showCloseBtn;
    public boolean embed;
    public boolean incremental;
    public long startTimeStamp;

    public boolean isIncremental() {
        return incremental;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    @Override
    public String toString() {
        return "BaseConfigItem{uuid=" + uuid + ", indexID=" + indexID + "}";
    }
}
