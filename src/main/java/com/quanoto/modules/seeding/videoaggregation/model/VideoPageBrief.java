/*
 * Holds the text and image fields of a video page brief as a serializable bean whose getters and
 * setters only store and return values; initializing the class also makes one
 * ReportUtil.addClassCallTime call.
 */
package com.quanoto.modules.seeding.videoaggregation.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoPageBrief implements Serializable {

    /**
     * Kept fixed so instances serialized earlier still deserialize; changing it makes reading
     * those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6268210168070302539L;

    /** 图片url */
    private String imageUrl;

    /** 标题 */
    private String title;

    /** 视频信息描述 */
    private String videoCountDesc;

    /** 内容简述 */
    private String desc;

    /** 背景图 */
    private String backgroundImageUrl;

    /** 是否需要毛玻璃效果 */
    private int frosted;

    /** 标签跳转链接 */
    private String labelJumpUrl;

    static {
        // Runs once when the class is initialized, before any instance is created.
        ReportUtil.addClassCallTime(565567529);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoCountDesc() {
        return videoCountDesc;
    }

    public void setVideoCountDesc(String videoCountDesc) {
        this.videoCountDesc = videoCountDesc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public int getFrosted() {
        return frosted;
    }

    /**
     * Stored as an int with no range check, so any value is kept; an unset field reads as 0.
     */
    public void setFrosted(int frosted) {
        this.frosted = frosted;
    }

    public String getLabelJumpUrl() {
        return labelJumpUrl;
    }

    /**
     * Like the other setters, stores the argument as given, null included, with no validation.
     */
    public void setLabelJumpUrl(String labelJumpUrl) {
        this.labelJumpUrl = labelJumpUrl;
    }
}
