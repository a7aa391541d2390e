package com.taobao.drabelor.business.weex;

import com.taobao.taopai.business.bean.upload.TaskModel;

/**
 * Shows the progress of an upload task; the upload page pushes each task's model to it.
 */
public interface UploadProgressClient {

    void progress(TaskModel model);
}
