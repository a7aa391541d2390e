/*
 * Describes one upload and is built through Builder. ResourceManager passes the business code,
 * path and meta map to the uploader, and on success calls the package-private setResult to fill in
 * the server URL and the business result, which stay null until then.
 */
package com.taobao.android.artry.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * One file to upload for a business: its name in the answer, its path and meta information and,
 * once uploaded, where the server keeps it and what the server's business answered.
 */
public class UploadFileTask {

    private final String mBizCode;
    private final String mTaskName;
    private final String mFilePath;
    /**
     * This is the builder's own HashMap, shared and not copied, so entries added to the builder
     * after build() also show up here.
     */
    private final Map<String, String> mMetaInfo;
    private String mServerUrl;
    private String mBizResult;

    private UploadFileTask(Builder builder) {
        mBizCode = builder.mBizCode;
        mTaskName = builder.mTaskName;
        mFilePath = builder.mFilePath;
        mMetaInfo = builder.mMetaInfo;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public Map<String, String> getMetaInfo() {
        return mMetaInfo;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public String getBizResult() {
        return mBizResult;
    }

    /**
     * Package-private, so only code in the resource package fills in the result.
     */
    void setResult(String serverUrl, String bizResult) {
        mServerUrl = serverUrl;
        mBizResult = bizResult;
    }

    public static class Builder {
        private final String mBizCode;
        private final String mTaskName;
        /**
         * Stays null if setFilePath is never called, and build() does not check it.
         */
        private String mFilePath;
        private final Map<String, String> mMetaInfo = new HashMap<>();

        public Builder(String bizCode, String taskName) {
            mBizCode = bizCode;
            mTaskName = taskName;
        }

        public Builder setFilePath(String filePath) {
            mFilePath = filePath;
            return this;
        }

        public Builder addMetaInfo(String key, String value) {
            mMetaInfo.put(key, value);
            return this;
        }

        public UploadFileTask build() {
            return new UploadFileTask(this);
        }
    }
}
