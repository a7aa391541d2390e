// Stand-in for the NetEase NOS upload SDK's callback (com.netease.cloud.nos.android.core.Callback).
package com.netease.cloud.nos.android.core;

public interface Callback {
    void onUploadContextCreate(Object context, String bucketName, String objectName);

    void onProcess(Object context, long current, long total);

    void onSuccess(CallRet ret);

    void onFailure(CallRet ret);

    void onCanceled(CallRet ret);
}
