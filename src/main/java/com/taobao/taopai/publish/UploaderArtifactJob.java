/*
 * Tracks one upload artifact for a parent publication job by receiving uploader callbacks and
 * keeping the latest state, progress, error and result. Each callback writes its fields first and
 * then notifies the parent, so the parent reads fresh values through the getters. Cancel, failure
 * and success report through onArtifactJobFinish, so the parent recomputes the merged state.
 * Start, pause, resume, wait and progress report through onArtifactJobUpdate.
 */
package com.taobao.taopai.publish;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.api.publish.JobState;
import com.taobao.taopai.api.publish.PublicationArtifactStatus;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.business.module.upload.UploadBizResult;
import com.taobao.taopai.business.module.upload.UploaderTask;

import uploader.ImageUploadResult;
import uploader.UploadCallback;
import uploader.UploadError;
import uploader.UploadRequest;

class UploaderArtifactJob implements PublicationArtifactStatus, UploadCallback
{
    /**
     * Position of this artifact in the parent's artifact list, fixed at construction.
     */
    private final int index;

    private final UploaderTask artifact;

    private final UploaderPublicationJob parent;

    // 0 waiting, 2 running, 3 paused, 1 success, -1 failure, -2 canceled
    @JobState
    private int state = 0;

    private int progress;

    private PublicationException exception;

    private String fileId;

    private String fileUrl;

    public UploaderArtifactJob(int index, UploaderTask artifact, UploaderPublicationJob parent) {
        this.index = index;
        this.artifact = artifact;
        this.parent = parent;
    }

    @Override
    public void onCancel(UploadRequest task) {
        this.state = -2;
        this.parent.onArtifactJobFinish(this);
    }

    @Override
    public void onFailure(UploadRequest task, UploadError error) {
        this.state = -1;
        // Keeps the uploader's code, sub-code and message so the parent's getException can return
        // them.
        this.exception = new PublicationException(error.code, error.subCode, error.msg);
        this.parent.onArtifactJobFinish(this);
    }

    @Override
    public void onPause(UploadRequest task) {
        this.state = 3;
        this.parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onProgress(UploadRequest task, int progress) {
        // Progress changes only the percentage; the state stays as the last start or resume set
        // it.
        this.progress = progress;
        this.parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onResume(UploadRequest task) {
        this.state = 2;
        this.parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onStart(UploadRequest task) {
        this.state = 2;
        this.parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onSuccess(UploadRequest task, ImageUploadResult response) {
        this.state = 1;
        this.fileUrl = response.getFileUrl();
        String bizResult = response.getBizResult();
        if (bizResult != null) {
            UploadBizResult uploadBizResult = null;
            // If bizResult cannot be parsed, fileId stays null, yet the job still reports success
            // with its fileUrl.
            try {
                uploadBizResult = JSON.parseObject(bizResult, UploadBizResult.class);
            } catch (Exception e) {
            }
            if (uploadBizResult != null) {
                this.fileId = uploadBizResult.mediaCloudFileId;
            }
        }
        // The parent is notified only after fileUrl and fileId are set, so its finish handling can
        // read both.
        this.parent.onArtifactJobFinish(this);
    }

    @Override
    public void onWait(UploadRequest task) {
        this.state = 0;
        this.parent.onArtifactJobUpdate(this);
    }

    public UploaderTask getArtifact() {
        return artifact;
    }

    @Override
    public PublicationException getException() {
        return exception;
    }

    @Override
    public String getFileId() {
        return fileId;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public @JobState int getState() {
        return state;
    }
}
