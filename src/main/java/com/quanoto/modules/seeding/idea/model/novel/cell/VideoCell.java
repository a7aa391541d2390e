/*
 * Serializable model of one article video: size, duration, URLs, cover and animated image, linked
 * goods, tags and an ArticleVideoInfoVo, plus playback state in firstPlay and currentPosition that
 * callers update. Access is through plain getters and setters with no checks, and the list getters
 * return the stored list itself.
 */
package com.quanoto.modules.seeding.idea.model.novel.cell;

import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.idea.model.novel.ArticleVideoInfoVo;
import com.quanoto.modules.seeding.idea.tag.item.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * 文章视频
 */
public class VideoCell implements Serializable {
    /**
     * Keeps previously serialized cells loadable; changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -1007333350964735437L;

    /**
     * Starts true for each new cell; only setFirstPlay changes it, and Java deserialization
     * restores the stored value.
     */
    private boolean firstPlay = true;
    /**
     * This id is separate from the id inside mVideoInfoVo; nothing here keeps the two in step.
     */
    private long id;
    private long durationSeconds;
    private int width;
    private int height;
    // 原始视频地址
    private String originalUrl;
    // 视频处理阶段
    private int processState;
    // 视频下载地址
    private String downLoadUrl;
    // 视频封面
    private String coverUrl;
    // 当前播放位置
    private long currentPosition;
    // 动图
    private String dynamicImg;
    // 动图地址
    private String dynamicImgUrl;
    // 关联商品
    private List<ArticleDetailGoodsVo> goodsList;
    // 视频标签列表
    private List<Tag> tagList;
    // 视频信息
    private ArticleVideoInfoVo mVideoInfoVo;


    public boolean getFirstPlay() {
        return firstPlay;
    }

    public void setFirstPlay(boolean firstPlay) {
        this.firstPlay = firstPlay;
    }

    public long getId() {
        return id;
    }

    public long getDurationSeconds() {
        return durationSeconds;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the stored list, or null if never set; changes a caller makes to it change this
     * cell.
     */
    public List<ArticleDetailGoodsVo> getGoodsList() {
        return goodsList;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public int getProcessState() {
        return processState;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * currentPosition holds whatever long it is given; nothing here clamps it to the duration or
     * to zero.
     */
    public long getCurrentPosition() {
        return currentPosition;
    }

    public String getDynamicImg() {
        return dynamicImg;
    }

    public String getDynamicImgUrl() {
        return dynamicImgUrl;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    /**
     * Null until setVideoInfoVo is called.
     */
    public ArticleVideoInfoVo getVideoInfoVo() {
        return mVideoInfoVo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDurationSeconds(long durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGoodsList(List<ArticleDetailGoodsVo> goodsList) {
        this.goodsList = goodsList;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDynamicImg(String dynamicImg) {
        this.dynamicImg = dynamicImg;
    }

    public void setDynamicImgUrl(String dynamicImgUrl) {
        this.dynamicImgUrl = dynamicImgUrl;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show through this
     * cell.
     */
    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    public void setVideoInfoVo(ArticleVideoInfoVo videoInfoVo) {
        mVideoInfoVo = videoInfoVo;
    }
}
