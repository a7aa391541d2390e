package com.taobao.taopai.publish;

/**
 * Hears an upload job's progress (each change of its files) and its end (a terminal merged state).
 */
interface JobCallback {
    void onJobUpdate(UploaderPublicationJob job);

    void onJobFinish(UploaderPublicationJob job);
}
