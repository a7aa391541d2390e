/*
 * Carries one exported video's record as a Serializable bean: identifiers, image locations,
 * duration and pixel size, file paths, upload progress and status. Each private field is read and
 * written only through its own getter and setter, with no logic in between.
 */
package com.quanoto.base.service.seeding;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java object serialization can write a whole instance
 * without needing other classes.
 */
public class ExportVideo implements Serializable{
    /**
     * Serialized data stays readable by this class only while this value is unchanged, so changing
     * it makes instances written earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1640210868232942457L;
    /**
     * id
     */
    private long id;
    /**
     * 预览图片
     */
    private String thumbPath;
    /**
     * 封面
     */
    private String coverUrl;
    /**
     * 时长
     */
    private long duration;
    /**
     * 宽度
     */
    private int width;
    /**
     * 高度
     */
    private int height;
    /**
     * 转码文件地址
     */
    private String transFilePath;
    /**
     * 音视频id
     */
    private String aliVideoId;
    /**
     * 上传进度
     */
    private int uploadProgress;
    /**
     * 上传id
     */
    private long uploadId;
    /**
     * 导出视频文件地址
     */
    private String path;
    /**
     * 导出视频状态
     */
    private int status;

    /**
     * Static accessor for the version constant; it reads no instance state, so it can be called
     * without an ExportVideo object.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Fields keep Java defaults until they are set, so a fresh instance returns 0 from the numeric
     * getters and null from the String ones.
     */
    public String getAliVideoId() {
        return aliVideoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getTransFilePath() {
        return transFilePath;
    }

    public long getUploadId() {
        return uploadId;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Setters store the value as given; nothing here checks ranges, so uploadProgress and status
     * accept any int and the strings may be null.
     */
    public void setAliVideoId(String aliVideoId) {
        this.aliVideoId = aliVideoId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setTransFilePath(String transFilePath) {
        this.transFilePath = transFilePath;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
