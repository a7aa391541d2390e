/*
 * Persists the JSON of incremental configs to a file on background AsyncTasks and reloads it at
 * setup. The reload passes the parsed set to PopLayer.initCacheConfigIncrementalAsync on the UI
 * thread. Each put cancels any write that has not finished before starting a new one. The enable
 * flag and the max effect time are stored in PoplayerInfoSharePreference rather than in the file.
 * instance() returns this class only in the main process; other processes get
 * PopIncrementalConfigsInfoSubAdapter.
 */
package com.alibaba.poplayer.info.increment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.PoplayerInfoSharePreference;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.page.PageTriggerService;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PopIncrementalConfigsFileHelper implements IPopIncrementalConfigsInfo {
    /**
     * Holds the latest write task so that a later put can cancel it if it is still pending or
     * running.
     */
    private WriteJsonFileTask mWriteTask;

    public static class SingletonHolder {
        private static IPopIncrementalConfigsInfo instance = new PopIncrementalConfigsFileHelper();

        private SingletonHolder() {}
    }

    public static IPopIncrementalConfigsInfo instance() {
        if (PopLayer.getReference().isMainProcess()) {
            return SingletonHolder.instance;
        } else {
            return PopIncrementalConfigsInfoSubAdapter.instance();
        }
    }

    @Override
    public void putIncrementalConfigs(List<BaseConfigItem> configItems) {
        // Domain 2 is the only value getFilePath maps to a real path; any other value would give
        // an empty path.
        int fileNameid = 2;
        try{
            // 异步写入文件
            if(mWriteTask != null && AsyncTask.Status.FINISHED != mWriteTask.getStatus()){
                // cancel(true) only requests interruption, so a save that is already underway may
                // still complete before the new task writes.
                mWriteTask.cancel(true);
            }
            mWriteTask = new WriteJsonFileTask(fileNameid, configItems);
            mWriteTask.execute();

        }catch(Throwable t){
            // Failures, including problems starting the task, are logged rather than thrown to the
            // caller.
            PopLayerLog.dealException("PopIncrementalConfigsFileHelper.putPersistentTimeTravelSec.error.", t);
        }
    }

    @Override
    public void readAndSetup() {
        try{
            // The read is asynchronous: this returns at once, and the result arrives later in
            // onPostExecute.
            new ReadJsonFileTask(2).execute();
        }catch(Throwable t){
            PopLayerLog.dealException("PopIncrementalConfigsFileHelper.readAndSetup.error.", t);
        }
    }

    @Override
    public void updateIncrementEnable(boolean isIncrementEnable){
        // The preference is saved first. Disabling also removes the incremental configs already
        // held by the page trigger service's config manager.
        PoplayerInfoSharePreference.updateIsIncrementEnable(isIncrementEnable);
        if(!isIncrementEnable){
            //clear all incremental 
            PageTriggerService.instance().getConfigMgr().clearIncrementConfigs();
        }
    }
    @Override
    public void setIncrementMaxEffectTimeSec(long incrementMaxEffectTimeSec) {
        PoplayerInfoSharePreference.setIncrementMaxEffectTime(incrementMaxEffectTimeSec);
    }
    @Override
    public long getIncrementMaxEffectTime() {
        return PoplayerInfoSharePreference.getIncrementMaxEffectTime();
    }

    @Override
    public boolean isIncrementEnable() {
        return PoplayerInfoSharePreference.isIncrementEnable();
    }


    @SuppressLint("StaticFieldLeak")
	public class WriteJsonFileTask extends AsyncTask<String, Void, Void> {
        private int domain;
        
        private List<BaseConfigItem> configItems;

        public WriteJsonFileTask(int domain, List<BaseConfigItem> arg) {
            this.domain = domain;
            this.configItems = arg;
        }

        @Override
        public Void doInBackground(String... param) {
            try {
                // A null list writes nothing and leaves the previous file in place. An empty list
                // overwrites the file with an empty array.
                if (configItems == null)
                    return null;
                Set<String> jsonStrs = new HashSet<String>();
                for(BaseConfigItem item : configItems){
                    if(item != null && !TextUtils.isEmpty(item.json))
                        jsonStrs.add(item.json);
                }
                Utils.saveStringToFile(getFilePath(domain), JSON.toJSONString(jsonStrs));
            } catch (Throwable t) {
                PopLayerLog.dealException("WriteJsonFileTask.saveStringToFile.error.", t);
            }
            return null;
        }

    }

    @SuppressLint("StaticFieldLeak")
	public class ReadJsonFileTask extends AsyncTask<String, Void, Set<String>> {
        private int domain;

        public ReadJsonFileTask(int domain) {
            this.domain = domain;
        }

        @Override
        public Set<String> doInBackground(String... param) {
            Set<String> updateSet = null;
            try {
                String info = Utils.getStringFromFile(getFilePath(domain));
                // A missing or empty file yields null, and that null is still passed on in
                // onPostExecute.
                if (TextUtils.isEmpty(info)) {
                    return null;
                }
                // The TypeReference keeps the generic HashSet<String> type so that fastjson builds
                // a set of strings.
                updateSet = JSON.parseObject(info, new TypeReference<HashSet<String>>(){}.getType());
            } catch (Throwable t) {
                PopLayerLog.dealException("ReadJsonFileTask.doInBackground.error.", t);
            }
            // A parse failure is logged and leaves updateSet null.
            return updateSet;
        }

        @Override
        public void onPostExecute(Set<String> updateSet) {
            super.onPostExecute(updateSet);
            // This runs on the UI thread after doInBackground, and the set it receives may be
            // null.
            PopLayer.getReference().initCacheConfigIncrementalAsync(domain, updateSet);
        }
    }


	@Override
	public String getFilePath(int domain) {
		// only the page domain (2) has a file
		if (domain == 2) {
			StringBuilder sb = new StringBuilder();
			sb.append(PopLayer.getReference().getApp().getFilesDir().getAbsolutePath())
					.append(File.separator).append("pop").append(File.separator)
					.append("pop_incremental_configs_page");
			return sb.toString();
		}
		return "";
	}
}
