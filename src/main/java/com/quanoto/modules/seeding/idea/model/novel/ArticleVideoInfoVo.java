/*
 * Serializable holder for a video's id, processing stage, transcode state and transcoded URL, with
 * plain getters and setters and no validation.
 */
package com.quanoto.modules.seeding.idea.model.novel;

import java.io.Serializable;

public class ArticleVideoInfoVo implements Serializable {
    /**
     * Fixed so previously serialized instances still deserialize; changing it makes stored data of
     * this class fail to load.
     */
    private static final long serialVersionUID = 7417659277386393849L;

    // 视频ID
    private long id;
    // 视频当前所处阶段
    private int processState;
    // 视频转码状态
    private int transcodeState;
    // 转码地址
    private String transcodeUrl;

    public long getId() {
        return id;
    }

    public int getProcessState() {
        return processState;
    }

    public int getTranscodeState() {
        return transcodeState;
    }

    public String getTranscodeUrl() {
        return transcodeUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public void setTranscodeState(int transcodeState) {
        this.transcodeState = transcodeState;
    }

    public void setTranscodeUrl(String transcodeUrl) {
        this.transcodeUrl = transcodeUrl;
    }
}
