/*
 * Handles a Datalab update notice with the DatalabCheckProcessor that the factory supplies. The
 * processor gets the target version and download URL, plus a listener that clears the update data
 * source's cache after a successful result. It is then registered as the Datalab listener for
 * update events and finally run on the given context.
 */
package com.taobao.update.apk.datalab;

import com.alibaba.emas.datalab.DatalabBizType;
import com.alibaba.emas.datalab.DatalabService;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.update.adapter.ApkNotify;
import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.apk.processor.ApkUpdateProcessorFactory;
import com.taobao.update.apk.processor.DatalabCheckProcessor;
import com.taobao.update.datasource.UpdateDataSource;

public class ApkNotifyImpl implements ApkNotify<ApkUpdateContext> {

    static {
        ReportUtil.addClassCallTime(-877158029);
        ReportUtil.addClassCallTime(762875666);
    }

    @Override
    public void notifyDatalab(final String toVersion, final String url, final ApkUpdateContext context) {
        // The cast relies on the factory returning a DatalabCheckProcessor for this class key.
        DatalabCheckProcessor processor = (DatalabCheckProcessor)ApkUpdateProcessorFactory.getProcessor(DatalabCheckProcessor.class);
        processor.setToVersion(toVersion);
        processor.setUrl(url);
        processor.setApkUpdateListener(new DatalabCheckProcessor.ApkUpdateListener() {
            @Override
            public void onResult(ApkUpdateContext context) {
                if(context.success){
                    UpdateDataSource.getInstance().clearCache();
                }
            }
        });
        // A registration failure is only printed, and the processor still executes below.
        try {
            DatalabService.getInstance().registDatalabListener(DatalabBizType.update, processor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        processor.execute(context);
    }
}
