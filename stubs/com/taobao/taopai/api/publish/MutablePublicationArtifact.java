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

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public Map<String, String> getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(Map<String, String> metaInfo) {
        this.metaInfo = metaInfo;
    }

    @Override
    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }
}
