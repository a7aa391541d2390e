/*
 * Stands in for PopIncrementalConfigsFileHelper outside the main process. Puts, the enable flag
 * and the max effect time are forwarded to PopAidlInfoManager, so one place holds that state.
 * readAndSetup does nothing and getFilePath returns an empty string, since this process keeps no
 * incremental file of its own.
 */
package com.alibaba.poplayer.info.increment;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

/**
 * to use aidl replace PopIncrementalConfigsFileHelper
 */
public class PopIncrementalConfigsInfoSubAdapter implements IPopIncrementalConfigsInfo{

    /**
     * A lazily created singleton through holder class initialization.
     */
    public static class SingletonHolder {
        private static PopIncrementalConfigsInfoSubAdapter instance = new PopIncrementalConfigsInfoSubAdapter();

        private SingletonHolder() {}
    }

    public static PopIncrementalConfigsInfoSubAdapter instance() {
        return SingletonHolder.instance;
    }

    @Override
    public void putIncrementalConfigs(List<BaseConfigItem> configItems) {
        PopAidlInfoManager.instance().putIncrementalConfigs(configItems);
    }
    @Override
    public void readAndSetup() {
        
    }

    @Override
    public void setIncrementMaxEffectTimeSec(long incrementMaxEffectTimeSec) {
        PopAidlInfoManager.instance().setIncrementMaxEffectTime(incrementMaxEffectTimeSec);
    }

    @Override
    public long getIncrementMaxEffectTime() {
        return PopAidlInfoManager.instance().getIncrementMaxEffectTime();
    }

    @Override
    public boolean isIncrementEnable()           {
        return PopAidlInfoManager.instance().isIncrementEnable();
    }

    @Override
    public void updateIncrementEnable(boolean isIncrementEnable) {
        PopAidlInfoManager.instance().updateIncrementEnable(isIncrementEnable);
    }
    
	@Override
	public String getFilePath(int domain) {
		return "";
	}




}
