/*
 * Reports update outcomes for the main pod to the Slide stat service. Each method resolves the pod
 * name for "main" in the UpdateDataSource group and looks up that pod's ResultDO in the slide
 * updater's result map, doing nothing if there is none. Download and use outcomes go straight to
 * SlideLoad with the first resource's digest and a code of 0 or -1. The two alert methods build a
 * BizStatData from the result's stat data, tagged with their own module and monitor point plus
 * status, strategy and source dimensions and a count of 1, and submit it as a use event.
 */
package com.taobao.update.apk.datalab;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.slide.api.SlideLoad;
import com.taobao.slide.model.ResultDO;
import com.taobao.slide.stat.BizStatData;
import com.taobao.update.adapter.SlideMonitor;
import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.slide.PodNameGetter;

public class ApkSlideMonitor implements SlideMonitor<ApkUpdateContext> {
    /**
     * Both alert kinds share one module and differ only by monitor point.
     */
    private final String notifyAlertModule = "DataLab-ResourceUse";
    private final String notifyAlertMonitorPoint = "Update-Alert";
    private final String notifyInstallAlertModule = "DataLab-ResourceUse";
    private final String notifyInstallAlertMonitorPoint = "Update-Install-Alert";

    static {
        ReportUtil.addClassCallTime(-2129589165);
        ReportUtil.addClassCallTime(2039759036);
    }

    @Override
    public void commitDownload(boolean isSuccess, String errorCode) {
        // The pod name is derived from the group currently held in UpdateDataSource.sGroup, so
        // only results for that group are found.
        String podName = PodNameGetter.create(UpdateDataSource.sGroup).getPodName("main");
        if (UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(podName) != null) {
            ResultDO resultDO = UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(podName);
            if (resultDO != null) {
                // Success maps to code 0 and failure to -1. The digest comes from the first
                // resource, so the result needs at least one resource or get(0) throws, and
                // nothing here catches that.
                SlideLoad.getInstance().commitDownload(resultDO.statData, resultDO.resources.get(0).digest, isSuccess ? 0 : -1, errorCode);
            }
        }
    }

    @Override
    public void commitUse(boolean isSuccess, String errorCode) {
        String podName = PodNameGetter.create(UpdateDataSource.sGroup).getPodName("main");
        if (UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(podName) != null) {
            ResultDO resultDO = UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(podName);
            if (resultDO != null) {
                // Same lookup and coding as commitDownload, sent as a use event, and an exception
                // here also reaches the caller.
                SlideLoad.getInstance().commitUse(resultDO.statData, resultDO.resources.get(0).digest, isSuccess ? 0 : -1, errorCode);
            }
        }
    }

    @Override
    public void commitNotifyInstallAlert(ApkUpdateContext data, boolean isSuccess, String errorCode, String status) {
        try {
            // Strategy falls back to -1 when there is no main update, so a null mainUpdate yields
            // the dimension value "-1".
            int strategy = (data.mainUpdate != null) ? data.mainUpdate.remindStrategy : -1;
            // Source defaults to UPDATE unless the context names another alert source.
            ApkUpdateContext.NotifySource source = ApkUpdateContext.NotifySource.UPDATE;
            if (data.updateAlertSource != null) {
                source = data.updateAlertSource;
            }
            String podName = PodNameGetter.create(UpdateDataSource.sGroup).getPodName("main");
            if (UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(podName) != null) {
                ResultDO resultDO = UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(podName);
                if (resultDO != null) {
                    // A new BizStatData keeps this alert's module, monitor point, code and
                    // dimensions off resultDO.statData, which commitDownload and commitUse pass
                    // along unchanged.
                    BizStatData explosionStatData = new BizStatData();
                    explosionStatData.module = notifyInstallAlertModule;
                    explosionStatData.monitorPoint = notifyInstallAlertMonitorPoint;
                    explosionStatData.bizId = resultDO.statData.bizId;
                    explosionStatData.etag = resultDO.statData.etag;
                    explosionStatData.podver = resultDO.statData.podver;
                    explosionStatData.appSnapshotVersion = resultDO.statData.appSnapshotVersion;
                    explosionStatData.digest = resultDO.resources.get(0).digest;
                    explosionStatData.code = isSuccess ? 0 : -1;
                    explosionStatData.message = errorCode;
                    explosionStatData.stat = resultDO.statData.stat;
                    // Status is stored as given, while strategy and source are turned into strings
                    // with String.valueOf.
                    explosionStatData.extDimen.put("status", status);
                    explosionStatData.extDimen.put("strategy", String.valueOf(strategy));
                    explosionStatData.extDimen.put("source", String.valueOf(source));
                    // Each alert is recorded as a single occurrence.
                    explosionStatData.extMeasure.put("dCount", 1d);
                    SlideLoad.getInstance().commitUse(explosionStatData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void commitNotifyAlert(ApkUpdateContext data, boolean isSuccess, String errorCode, String status) {
        try {
            // Same steps as commitNotifyInstallAlert, and only the monitor point differs, here
            // Update-Alert.
            int strategy = (data.mainUpdate != null) ? data.mainUpdate.remindStrategy : -1;
            ApkUpdateContext.NotifySource source = ApkUpdateContext.NotifySource.UPDATE;
            if (data.updateAlertSource != null) {
                source = data.updateAlertSource;
            }
            String podName = PodNameGetter.create(UpdateDataSource.sGroup).getPodName("main");
            if (UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(podName) != null) {
                ResultDO resultDO = UpdateDataSource.getInstance().getSlideUpdater().getmResultDos().get(podName);
                if (resultDO != null) {
                    BizStatData explosionStatData = new BizStatData();
                    explosionStatData.module = notifyAlertModule;
                    explosionStatData.monitorPoint = notifyAlertMonitorPoint;
                    explosionStatData.bizId = resultDO.statData.bizId;
                    explosionStatData.etag = resultDO.statData.etag;
                    explosionStatData.podver = resultDO.statData.podver;
                    explosionStatData.appSnapshotVersion = resultDO.statData.appSnapshotVersion;
                    explosionStatData.digest = resultDO.resources.get(0).digest;
                    explosionStatData.code = isSuccess ? 0 : -1;
                    explosionStatData.message = errorCode;
                    explosionStatData.stat = resultDO.statData.stat;
                    explosionStatData.extDimen.put("status", status);
                    explosionStatData.extDimen.put("strategy", String.valueOf(strategy));
                    explosionStatData.extDimen.put("source", String.valueOf(source));
                    explosionStatData.extMeasure.put("dCount", 1d);
                    // Sent as a use event, as the install alert is.
                    SlideLoad.getInstance().commitUse(explosionStatData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
