/*
 * Implements every TaskListener callback as a no-op, so a subclass overrides only the events it
 * handles and ignores the rest.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.drabelor.business.module.upload.TaskListener;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

public class TaskListenerImpl implements TaskListener {

    static {
        ReportUtil.addClassCallTime(1615102125);
        ReportUtil.addClassCallTime(-632690451);
    }

    @Override
    public void onTaskRemove(ShareVideoInfo videoInfo) {

    }

    @Override
    public void onTaskCompleted(ShareVideoInfo videoInfo) {

    }

    @Override
    public void onTaskCountChanged(int toalCount) {

    }

    @Override
    public void onProgress(ShareVideoInfo videoInfo, int progress) {
    }

    @Override
    public void onError(ShareVideoInfo videoInfo, Throwable t) {
    }

}
