/*
 * Reports the outcome of instant-patch download and use back to Slide. commitDownload and
 * commitUse each resolve the pod name for "instantpatch" in the current update group. They then
 * look up the Slide ResultDO cached under that name by the data source's Slide updater. Finally
 * they pass its stat data and first resource digest to SlideLoad, with 0 for success or -1 for
 * failure. The two alert callbacks do nothing.
 */
package com.taobao.update.instantpatch.monitor;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.slide.api.SlideLoad;
import com.taobao.slide.model.ResultDO;
import com.taobao.update.adapter.SlideMonitor;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.slide.PodNameGetter;

/**
 * Slide监控
 */
public class PatchSlideMonitor implements SlideMonitor {
    static {
        ReportUtil.addClassCallTime(-1131426585);
        ReportUtil.addClassCallTime(2039759036);
    }

    /**
     * Install and notify alerts are accepted but not forwarded anywhere.
     */
    @Override
    public void commitNotifyInstallAlert(Object obj, boolean success, String stage, String msg) {
    }

    @Override
    public void commitNotifyAlert(Object obj, boolean success, String stage, String msg) {
    }

    @Override
    public void commitDownload(boolean success, String msg) {
        String resourceName= PodNameGetter.create(UpdateDataSource.sGroup).getPodName("instantpatch");
        // Without a cached result for the pod nothing is reported. With one, its resource list
        // must hold at least one entry, since the digest is read from index 0.
        if(UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(resourceName)!=null) {
            ResultDO resultDO=UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(resourceName);
            if (resultDO!=null){
                SlideLoad.getInstance().commitDownload(resultDO.statData, resultDO.resources.get(0).digest, success?0:-1, msg);
            }
        }
    }

    @Override
    public void commitUse(boolean success, String msg) {
        String resourceName= PodNameGetter.create(UpdateDataSource.sGroup).getPodName("instantpatch");
        if(UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(resourceName)!=null) {
            ResultDO resultDO=UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(resourceName);
            if (resultDO!=null){
                SlideLoad.getInstance().commitUse(resultDO.statData, resultDO.resources.get(0).digest, success?0:-1, msg);
            }
        }
    }
}
