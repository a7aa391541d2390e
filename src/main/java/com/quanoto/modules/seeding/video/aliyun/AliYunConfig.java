/*
 * Serializable holder for three strings (a video id, an upload address and an upload auth value),
 * each written by its setter and returned unchanged by its getter; nothing is checked or derived,
 * so a field reads null until set.
 */
package com.quanoto.modules.seeding.video.aliyun;

import java.io.Serializable;

public class AliYunConfig implements Serializable {
    private static final long serialVersionUID = -3318884595843380455L;
    private String aliVideoId;
    private String uploadAddress;
    private String uploadAuth;

    public String getAliVideoId() {
        return aliVideoId;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public void setAliVideoId(String aliVideoId) {
        this.aliVideoId = aliVideoId;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }
}
