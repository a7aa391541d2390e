/*
 * Serializable settings for one video item: its URL, the frame to start playback at, left and
 * middle label text, likeAuthName, an auto-show flag and a media asset id.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class UrlConfigItem implements Serializable {
    private static final long serialVersionUID = 8251011856717879983L;

    public String videoUrl;

    // 开始播放的帧数
    public int startFrame;
    // 左侧文案
    public String leftTag;
    // 中间文案
    public String middleTag;
    public String likeAuthName;
    // 是否自动显示
    public boolean autoShow;
    // 媒资id
    public String articleId;

    public String getVideoUrl() {
        return videoUrl;
    }
}
