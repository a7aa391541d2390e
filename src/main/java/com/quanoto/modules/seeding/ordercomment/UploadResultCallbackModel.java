/*
 * Holds the result of one upload task (task id, image or video URL, type, progress, state and an
 * optional video id) and turns it into a fastjson JSONObject. UploadResultBuilder collects the
 * same fields through chained setters, and build copies them into a new model. Each build call
 * therefore gives a separate instance, and the builder can be changed or reused afterwards.
 */
package com.quanoto.modules.seeding.ordercomment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 上传返回结果字段
 */
public class UploadResultCallbackModel implements Serializable {
    public static int RESULT_SUCCESS = 1;
    public static int RESULT_ERROR = 2;
    public static int RESULT_UPLOADING = 0;
    /**
     * 上传任务id
     */
    public int taskId;
    /**
     * 图片的外网图片地址
     */
    public String imageUrl;
    /**
     * 视频的外网地址
     */
    public String videoUrl;
    /**
     * 类型(图片、视频)
     */
    public int type;
    /**
     * 上传的进度
     */
    public int progress;
    /**
     * 上传状态
     */
    public int state;

    public String aliVideoId;

    public UploadResultCallbackModel() {
    }

    /**
     * Writes each field under its own name. aliVideoId is added only when it is non-null and
     * non-empty, so readers must treat that key as optional; imageUrl and videoUrl are put even
     * when null.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("taskId", taskId);
        jsonObject.put("imageUrl", imageUrl);
        jsonObject.put("type", type);
        jsonObject.put("progress", progress);
        jsonObject.put("state", state);
        if (!TextUtils.isEmpty(aliVideoId)) {
            jsonObject.put("aliVideoId", aliVideoId);
        }
        jsonObject.put("videoUrl", videoUrl);
        return jsonObject;
    }

    /**
     * Mutable builder whose public fields mirror the model; an int left unset stays 0 and a string
     * left unset stays null in the built model.
     */
    public static class UploadResultBuilder {
        /**
         * 上传任务id
         */
        public int taskId;
        /**
         * 图片的外网图片地址
         */
        public String imageUrl;
        /**
         * 视频的外网地址
         */
        public String videoUrl;
        /**
         * 类型(图片、视频)
         */
        public int type;
        /**
         * 上传的进度
         */
        public int progress = 0;
        /**
         * 上传状态
         */
        public int state;
        /**
         * 上传成功后返回的视频ID
         */
        public String aliVideoId;

        /**
         * Copies all seven fields into a fresh model, so later setter calls don't change models
         * already built.
         */
        public UploadResultCallbackModel build() {
            UploadResultCallbackModel uploadResultCallbackModel = new UploadResultCallbackModel();
            uploadResultCallbackModel.progress = this.progress;
            uploadResultCallbackModel.state = this.state;
            uploadResultCallbackModel.taskId = this.taskId;
            uploadResultCallbackModel.aliVideoId = this.aliVideoId;
            uploadResultCallbackModel.type = this.type;
            uploadResultCallbackModel.imageUrl = this.imageUrl;
            uploadResultCallbackModel.videoUrl = this.videoUrl;
            return uploadResultCallbackModel;
        }

        /**
         * Each setter returns this so calls chain. For example, new
         * UploadResultBuilder().setTaskId(3).setState(1).build() gives taskId 3, state 1 and
         * progress 0.
         */
        public UploadResultBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public UploadResultBuilder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public UploadResultBuilder setState(int state) {
            this.state = state;
            return this;
        }

        public UploadResultBuilder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public UploadResultBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public UploadResultBuilder setAliVideoId(String aliVideoId) {
            this.aliVideoId = aliVideoId;
            return this;
        }

        public UploadResultBuilder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }
    }
}
