/*
 * Immutable description of one file to upload, used by the uploader as an UploadRequest and by
 * publishing code as a PublicationArtifact. Instances come from the Builder or are copied from a
 * MutablePublicationArtifact. The Builder's newImage and newVideo presets set the file type, and
 * for images the biz type. The copy constructor is the only source of a mission id.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.api.publish.MutablePublicationArtifact;
import com.taobao.taopai.api.publish.PublicationArtifact;

import java.util.Map;

import uploader.UploadRequest;

public class UploaderTask implements UploadRequest, PublicationArtifact {

    private final String bizType;

    private final String filePath;

    private final String fileType;

    private final String missionId;

    public UploaderTask(Builder builder) {
        this.bizType = builder.bizType;
        this.filePath = builder.filePath;
        this.fileType = builder.fileType;
        // Builder-made tasks carry no mission id.
        this.missionId = null;
    }

    public UploaderTask(MutablePublicationArtifact task) {
        this.bizType = task.getBizType();
        this.filePath = task.getFilePath();
        this.fileType = task.getFileType();
        this.missionId = task.getMissionId();
    }

    public static Builder newImage() {
        return new Builder()
                .setBizType("m_tb_svideo_preimg")
                .setFileType("jpg");
    }

    /**
     * Only the file type is preset. The biz type stays null unless the caller sets it.
     */
    public static Builder newVideo() {
        return new Builder()
                .setFileType("mp4");
    }

    @Override
    public String getBizType() {
        return bizType;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getFileType() {
        return fileType;
    }

    @Override
    public Map<String, String> getMetaInfo() {
        // No meta info is supplied for any task.
        return null;
    }

    @Override
    public String getMissionId() {
        return missionId;
    }

    public static class Builder {
        String bizType;
        String filePath;
        String fileType;

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        public UploaderTask get() {
            // Each call builds a new task from the builder's current values, so the builder can be
            // reused.
            return new UploaderTask(this);
        }
    }

}
