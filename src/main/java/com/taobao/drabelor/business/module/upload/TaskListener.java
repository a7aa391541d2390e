package com.taobao.drabelor.business.module.upload;

import com.taobao.taopai.business.share.model.ShareVideoInfo;

/**
 * Receives the upload task events that TaskManager fans out to its registered listeners.
 */
public interface TaskListener {

    void onTaskRemove(ShareVideoInfo videoInfo);

    void onTaskCompleted(ShareVideoInfo videoInfo);

    void onTaskCountChanged(int count);

    void onProgress(ShareVideoInfo videoInfo, int progress);

    void onError(ShareVideoInfo videoInfo, Throwable throwable);
}
