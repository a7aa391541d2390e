/*
 * Serializable holder for a video's id, aliVideoId, process state, transcode state and transcode
 * url, with plain getters and setters and no checks. VideoCell keeps one of these next to its own
 * copies of several of the same fields.
 */
package com.quanoto.modules.video.models;

import java.io.Serializable;

public class ArticleVideoInfoVo implements Serializable {
    /**
     * Fixed serial version, so serialized instances stay readable for as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7417659277386393849L;
    private String aliVideoId;
    private long id;
    private int processState;
    private int transcodeState;
    private String transcodeUrl;

    public String getAliVideoId() {
        return aliVideoId;
    }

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

    public void setAliVideoId(String aliVideoId) {
        this.aliVideoId = aliVideoId;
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
