/*
 * Bridges an APK update check to Datalab. execute(context) only stores the update context and
 * notifies Datalab for the update business type. Datalab later calls back execute(stage,
 * processor), which starts the next-stage update flow with the stored context, target version and
 * download URL, and then reports the context to the optional listener. The target version and URL
 * must be set through the setters before that callback arrives, or the update does not run.
 */
package com.taobao.update.apk.processor;

import com.alibaba.emas.datalab.DatalabBizType;
import com.alibaba.emas.datalab.DatalabListener;
import com.alibaba.emas.datalab.DatalabService;
import com.alibaba.emas.datalab.stage.DatalabBaseStage;
import com.alibaba.emas.datalab.stage.Stage;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.apk.NextStageUpdateFlow;
import com.taobao.update.framework.Processor;

/**
 * 接入Datalab
 */
public class DatalabCheckProcessor implements DatalabListener, Processor<ApkUpdateContext> {
    private String toVersion;
    private String url;
    private ApkUpdateContext apkUpdateContext;

    public ApkUpdateListener getApkUpdateListener() {
        return apkUpdateListener;
    }

    public void setApkUpdateListener(ApkUpdateListener apkUpdateListener) {
        this.apkUpdateListener = apkUpdateListener;
    }

    private ApkUpdateListener apkUpdateListener;

    static {
        ReportUtil.addClassCallTime(-35779766);
        ReportUtil.addClassCallTime(-1492609961);
        ReportUtil.addClassCallTime(-386319410);
    }

    /**
     * Returns true in every case. When the context, version or URL is still null, it does nothing
     * else. Otherwise the context is tagged with Datalab as its alert source before it is handed
     * to the update flow.
     */
    public Boolean execute(Stage stage, DatalabBaseStage processor) {
        if (apkUpdateContext != null && toVersion != null && url != null) {
            apkUpdateContext.updateAlertSource= ApkUpdateContext.NotifySource.DATALAB;
            NextStageUpdateFlow.getInstance().doUpdate(apkUpdateContext, toVersion, url);
            if (null != apkUpdateListener) {
                apkUpdateListener.onResult(apkUpdateContext);
            }
            return true;
        }
        return true;
    }


    /**
     * Receives the same context object that was passed to doUpdate, once that call has returned.
     */
    public interface ApkUpdateListener {
        public void onResult(ApkUpdateContext apkUpdateContext);
    }

    @Override
    public void execute(ApkUpdateContext apkUpdateContext) {
        this.apkUpdateContext = apkUpdateContext;
        // A failure while notifying Datalab is printed and swallowed, so this method never throws
        // it. The stored context stays set.
        try {
            //通知DataLab处理更新
            DatalabService.getInstance().notifyUpdateWithContext(DatalabBizType.update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public void setUrl(String downloadUrl) {
        this.url = downloadUrl;
    }


}
