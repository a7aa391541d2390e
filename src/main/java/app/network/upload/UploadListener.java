/*
 * Receives upload progress, failure and success; as a LifecycleContext, it gets events only while
 * alive.
 */
package app.network.upload;

import lifecycle.LifecycleContext;

public interface UploadListener extends LifecycleContext {
    void onProgress(Object x, long progress, long total);

    void onError(Object x, int errorCode, String filePath, String errorMsg);

    void onSuccess(Object x, String filePath, String fileUrl);


}
