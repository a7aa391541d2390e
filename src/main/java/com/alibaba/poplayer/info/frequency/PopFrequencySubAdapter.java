/*
 * Stands in for PopFrequencyInfoFileHelper in processes other than the main one. Check, update,
 * get and put calls are forwarded unchanged to PopAidlInfoManager. readAndSetup, clearAll and
 * clearFrequencyInfo do nothing here, and getFilePath returns an empty string because this class
 * keeps no local data.
 */
package com.alibaba.poplayer.info.frequency;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

/**
 * to use aidl replace PopFrequencyInfoFileHelper if in subprocess
 */
public class PopFrequencySubAdapter implements IFrequency{
    
    /**
     * A lazily created singleton built through class initialization of the holder.
     */
    public static class SingletonHolder{
        private static PopFrequencySubAdapter instance =  new PopFrequencySubAdapter();

        private SingletonHolder() {}
    }

    public static PopFrequencySubAdapter pageInstance(){
        return SingletonHolder.instance;
    }

    @Override
    public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem item) {
        return PopAidlInfoManager.instance().getFrequencyInfo(item);
    }

    @Override
    public String getFilePath() {
        return "";
    }

    @Override
    public boolean updateConfigFrequencyInfo(BaseConfigItem item) {
        return PopAidlInfoManager.instance().updateConfigFrequencyInfo(item);
    }

    @Override
    public int checkConfigFrequencyInfo(BaseConfigItem item) {
        return PopAidlInfoManager.instance().checkConfigFrequencyInfo(item);
    }

    @Override
    public void readAndSetup() {
        
    }

    @Override
    public void clearAll() {
        
    }

    @Override
    public void clearFrequencyInfo() {
        
    }

    @Override
    public void putFrequencyInfos(List<BaseConfigItem> items, boolean isIncremental) {
        PopAidlInfoManager.instance().putFrequencyInfos(items, isIncremental);
    }

}
