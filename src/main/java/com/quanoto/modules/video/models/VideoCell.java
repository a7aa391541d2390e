/*
 * Serializable model of one video item: source, cover and local urls, playback position, duration,
 * size, tags and a nested ArticleVideoInfoVo. Every accessor reads or writes its field directly,
 * with no checks. Id, aliVideoId and processState exist both here and in the nested vo, and no
 * setter keeps the two copies in step, so each caller chooses which copy it reads.
 */
package com.quanoto.modules.video.models;

import com.quanoto.modules.seeding.idea.tag.item.Tag;

import java.io.Serializable;
import java.util.List;

public class VideoCell implements Serializable {
    /**
     * Fixed serial version; changing the fields without keeping them compatible would break
     * reading cells that were serialized before.
     */
    private static final long serialVersionUID = -1007333350964735437L;
    /**
     * Starts true, so a new cell counts as not yet played until setFirstPlay(false) is called.
     */
    private boolean firstPlay = true;
    private String originalUrl;
    private String coverUrl;
    private String dynamicImg;   //动态封面ID
    private String dynamicImgUrl;
    /**
     * Units are not fixed here; the stored value is returned unchanged by the getter.
     */
    private long currentPosition;
    private long durationSeconds;
    private long id;
    private String aliVideoId;//阿里云视频播放ID
    private int processState;
    private String downLoadUrl;  //本地播放路径
    private List<Tag> tagList;
    private int width;
    private int height;

    /**
     * Null until setVideoInfoVo is called.
     */
    private ArticleVideoInfoVo mVideoInfoVo;

    public String getAliVideoId() {
        return aliVideoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public long getDurationSeconds() {
        return durationSeconds;
    }

    public String getDynamicImg() {
        return dynamicImg;
    }

    public String getDynamicImgUrl() {
        return dynamicImgUrl;
    }

    public boolean getFirstPlay() {
        return firstPlay;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public int getProcessState() {
        return processState;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public ArticleVideoInfoVo getVideoInfoVo() {
        return mVideoInfoVo;
    }

    public int getWidth() {
        return width;
    }

    public void setAliVideoId(String aliVideoId) {
        this.aliVideoId = aliVideoId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setDurationSeconds(long durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setDynamicImg(String dynamicImg) {
        this.dynamicImg = dynamicImg;
    }

    public void setDynamicImgUrl(String dynamicImgUrl) {
        this.dynamicImgUrl = dynamicImgUrl;
    }

    public void setFirstPlay(boolean firstPlay) {
        this.firstPlay = firstPlay;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show
     * through getTagList.
     */
    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    /**
     * Stores the reference as given; passing null clears it.
     */
    public void setVideoInfoVo(ArticleVideoInfoVo vo) {
        this.mVideoInfoVo = vo;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
