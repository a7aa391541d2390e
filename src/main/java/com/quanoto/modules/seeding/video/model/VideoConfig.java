/*
 * Serializable configuration in two parts: UploadConfigBean, with string upload parameters and a
 * callback URL, and StandardConfigBean, with integer duration and size limits. The fastjson
 * JSONField annotations fix the JSON keys of four upload fields to their capitalized names, so
 * both writing and parsing use those exact keys. No value is checked or derived here.
 */
package com.quanoto.modules.seeding.video.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoConfig implements Serializable{
    private static final long serialVersionUID = 7990904552703533109L;

    private UploadConfigBean uploadConfig;
    private StandardConfigBean standardConfig;

    public StandardConfigBean getStandardConfig() {
        return standardConfig;
    }

    public UploadConfigBean getUploadConfig() {
        return uploadConfig;
    }

    public void setStandardConfig(StandardConfigBean standardConfig) {
        this.standardConfig = standardConfig;
    }

    public void setUploadConfig(UploadConfigBean uploadConfig) {
        this.uploadConfig = uploadConfig;
    }

    public static class UploadConfigBean implements Serializable {
        private static final long serialVersionUID = -6028380121758149364L;

        /**
         * The JSONField annotations on the accessors below fix these keys as AppKey, CheckSum,
         * CurTime and Nonce; without them fastjson would derive names such as appKey from the
         * accessor names.
         */
        private String AppKey;
        private String CheckSum;
        private String CurTime;
        private String Nonce;
        /**上传结果响应地址*/
        private String uploadCallbackUrl;

        @JSONField(name = "AppKey")
        public String getAppKey() {
            return AppKey;
        }

        @JSONField(name = "CheckSum")
        public String getCheckSum() {
            return CheckSum;
        }

        @JSONField(name = "CurTime")
        public String getCurTime() {
            return CurTime;
        }

        @JSONField(name = "Nonce")
        public String getNonce() {
            return Nonce;
        }

        /**
         * Carries no annotation, so its JSON key follows the bean name, uploadCallbackUrl.
         */
        public String getUploadCallbackUrl() {
            return uploadCallbackUrl;
        }

        /**
         * The setter repeats the annotation so that parsing reads the same capitalized key that
         * writing produces.
         */
        @JSONField(name = "AppKey")
        public void setAppKey(String AppKey) {
            this.AppKey = AppKey;
        }

        @JSONField(name = "CheckSum")
        public void setCheckSum(String CheckSum) {
            this.CheckSum = CheckSum;
        }

        @JSONField(name = "CurTime")
        public void setCurTime(String CurTime) {
            this.CurTime = CurTime;
        }

        @JSONField(name = "Nonce")
        public void setNonce(String Nonce) {
            this.Nonce = Nonce;
        }

        public void setUploadCallbackUrl(String uploadCallbackUrl) {
            this.uploadCallbackUrl = uploadCallbackUrl;
        }
    }

    /**
     * Four int limits that read as 0 when absent from the parsed data; nothing here requires the
     * lower duration limit to stay below the upper one.
     */
    public static class StandardConfigBean implements Serializable {
        private static final long serialVersionUID = -1537640973702305692L;

        private int durationSecondsLowerLimit;
        private int durationSecondsUpperLimit;
        private int maxEditDurationSecond;
        private int maxDisplaySize;

        public int getDurationSecondsLowerLimit() {
            return durationSecondsLowerLimit;
        }

        public int getDurationSecondsUpperLimit() {
            return durationSecondsUpperLimit;
        }

        public int getMaxDisplaySize() {
            return maxDisplaySize;
        }

        public int getMaxEditDurationSecond() {
            return maxEditDurationSecond;
        }

        public void setDurationSecondsLowerLimit(int durationSecondsLowerLimit) {
            this.durationSecondsLowerLimit = durationSecondsLowerLimit;
        }

        public void setDurationSecondsUpperLimit(int durationSecondsUpperLimit) {
            this.durationSecondsUpperLimit = durationSecondsUpperLimit;
        }

        public void setMaxDisplaySize(int maxDisplaySize) {
            this.maxDisplaySize = maxDisplaySize;
        }

        public void setMaxEditDurationSecond(int maxEditDurationSecond) {
            this.maxEditDurationSecond = maxEditDurationSecond;
        }
    }
}
