/*
 * Carries a video's id, URL and extension settings. Each setter returns this, so a model can be
 * built in one chained expression.
 */
package com.alibaba.kl_graphics.ifish.model;

import java.util.Map;

public class IfPlayerVideoModel {
    public String videoId;

    /** 视频url */
    public String videoUrl;

    /** 扩展配置 */
    public Map extConfig;

    public IfPlayerVideoModel setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public IfPlayerVideoModel setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public IfPlayerVideoModel setExtConfig(Map extConfig) {
        this.extConfig = extConfig;
        return this;
    }
}
