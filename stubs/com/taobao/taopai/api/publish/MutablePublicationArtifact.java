// Stand-in for the Taopai publish API (com.taobao.taopai.api.publish): the editable form of a
// publication's file, from which an upload task is made.
package com.taobao.taopai.api.publish;

import java.util.Map;

public class MutablePublicationArtifact implements PublicationArtifact {
    private String bizType;
    private String filePath;
    private String fileType;
    private String missionId;
    private Map<String, String> metaInfo;

    @Override
    public String getBizType() {
        return bizType;
    }

    public MutablePublicationArtifact setBizType(String bizType) {
        this.bizType = bizType;
        return this;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public MutablePublicationArtifact setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public MutablePublicationArtifact setFilePath(java.io.File file) {
        this.filePath = file == null ? null : file.getAbsolutePath();
        return this;
    }

    @Override
    public String getFileType() {
        return fileType;
    }

    public MutablePublicationArtifact setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    @Override
    public Map<String, String> getMetaInfo() {
        return metaInfo;
    }

    public MutablePublicationArtifact setMetaInfo(Map<String, String> metaInfo) {
        this.metaInfo = metaInfo;
        return this;
    }

    @Override
    public String getMissionId() {
        return missionId;
    }

    public MutablePublicationArtifact setMissionId(String missionId) {
        this.missionId = missionId;
        return this;
    }
}
