/*
 * Carries a single publish status message, built through ResultCallbackBuilder and turned into a
 * JSON object by toJSON for LikePublishManager to send. The result code decides whether a boolean
 * "result" key appears: 0 means a progress-only update and leaves it out, 1 gives true, and any
 * other value gives false. Fields not set on the builder keep Java defaults, so a builder with no
 * setResult call produces a progress-only message.
 */
package com.quanoto.modules.seeding.likepublishhelper;

import com.alibaba.fastjson.JSONObject;

import app.json.TimedJson;

import java.io.Serializable;
import java.util.Map;

public class ResultCallbackModel implements Serializable {
    public static int RESULT_SUCCESS = 1;
    public static int RESULT_ERROR = 2;
    public static int RESULT_UPLOADING = 0;

    public int type;
    public int id;
    public String file;
    public float progress;
    public int result;
    public String like2ID;
    public Map<String, Object> completeMap;

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("like2ID", like2ID);
        jsonObject.put("type", type);
        jsonObject.put("progress", progress);
        // completeMap is written as a JSON string produced by TimedJson, not as a nested object.
        jsonObject.put("completeMap", TimedJson.toJsonString(completeMap));
        // 0 表示上传中，此时不回传结果
        if (result != 0) {
            // Only 1 maps to true, so RESULT_ERROR (2) or any other non-zero code is sent as
            // false.
            jsonObject.put("result", result == 1);
        }
        // The file path is sent under "imageFile", not under "file".
        jsonObject.put("imageFile", file);
        return jsonObject;
    }

    public static class ResultCallbackBuilder {
        public int type;
        public int id;
        public String file;
        /**
         * Defaults to 0, so messages that never call setProgress, such as plain error reports,
         * carry progress 0.
         */
        public float progress = 0;
        public int result;
        public String like2ID;
        public Map<String, Object> completeMap;

        public ResultCallbackModel build() {
            ResultCallbackModel model = new ResultCallbackModel();
            model.progress = progress;
            model.result = result;
            model.file = file;
            model.id = id;
            model.like2ID = like2ID;
            model.completeMap = completeMap;
            model.type = type;
            return model;
        }

        public ResultCallbackBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ResultCallbackBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public ResultCallbackBuilder setFile(String file) {
            this.file = file;
            return this;
        }

        public ResultCallbackBuilder setProgress(float progress) {
            this.progress = progress;
            return this;
        }

        public ResultCallbackBuilder setResult(int result) {
            this.result = result;
            return this;
        }

        public ResultCallbackBuilder setLike2ID(String like2ID) {
            this.like2ID = like2ID;
            return this;
        }

        public ResultCallbackBuilder setCompleteMap(Map<String, Object> completeMap) {
            this.completeMap = completeMap;
            return this;
        }
    }
}
