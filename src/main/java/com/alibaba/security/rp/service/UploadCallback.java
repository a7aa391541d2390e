// Stand-in for the upload listener of the Alibaba security SDK's real-person verification
// (com.alibaba.security.rp), which the tree names but does not hold. A finished video is reported
// to the verification service by its URL; finished or not, the upload is no longer pending. The
// service is told on the main thread, where its pending list lives, whatever thread the uploader
// calls back on.
package com.alibaba.security.rp.service;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.rp.utils.UploadTaskRegistry;

import uploader.ImageUploadResult;
import uploader.UploadError;
import uploader.UploadRequest;

public class UploadCallback implements uploader.UploadCallback {
    private final UploadVideoService service;
    private final String uniqueTag;
    private final int index;
    private final String videoType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadCallback(UploadVideoService service, String uniqueTag, int index, String videoType,
                          String videoPath, long fileSize) {
        this.service = service;
        this.uniqueTag = uniqueTag;
        this.index = index;
        this.videoType = videoType;
    }

    @Override
    public void onSuccess(UploadRequest request, final ImageUploadResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadVideoService.reportUploadEvent(service, videoType, result.getFileUrl());
                finish();
            }
        });
    }

    @Override
    public void onFailure(UploadRequest request, UploadError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onCancel(UploadRequest request) {
        onFailure(request, null);
    }

    private void finish() {
        UploadTaskRegistry.getInstance().remove(uniqueTag);
        UploadVideoService.finishUpload(service, index);
    }

    @Override
    public void onStart(UploadRequest request) {
    }

    @Override
    public void onWait(UploadRequest request) {
    }

    @Override
    public void onProgress(UploadRequest request, int percent) {
    }

    @Override
    public void onPause(UploadRequest request) {
    }

    @Override
    public void onResume(UploadRequest request) {
    }
}
