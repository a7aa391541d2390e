// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload): the cloud upload
// service is not available here, so start() reports each queued file as started and then failed.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {

    private VODUploadCallback callback;
    private final List<UploadFileInfo> files = new ArrayList<>();

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        files.add(info);
    }

    @Override
    public void start() {
        List<UploadFileInfo> queued = new ArrayList<>(files);
        files.clear();
        for (UploadFileInfo info : queued) {
            if (callback != null) {
                callback.onUploadStarted(info);
                callback.onUploadFailed(info, "UNAVAILABLE", "video upload service is not available");
            }
        }
    }

    /**
     * Ignored in this stub; the VOD SDK applies this auth and address so the file can upload.
     */
    @Override
    public void setUploadAuthAndAddress(UploadFileInfo uploadFileInfo, String uploadAuth, String uploadAddress) {
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
    }
}
