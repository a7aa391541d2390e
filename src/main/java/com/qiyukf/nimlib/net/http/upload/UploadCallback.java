/*
 * Callbacks reporting an upload's cancellation, failure, progress and success, each given the
 * upload's key of type T.
 */
package com.qiyukf.nimlib.net.http.upload;

public interface UploadCallback<T> {
    void onCanceled(T key);

    void onFailure(T key, int errorCode, String errorMsg);

    // uploadedSize ： 已经上传的字节数， totalSize ：总字节数
    void onProgress(T key, long uploadedSize, long totalSize);

    void onSuccess(T key, String url);
}
