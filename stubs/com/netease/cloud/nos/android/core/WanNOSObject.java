// Stand-in for the NetEase NOS upload SDK's object description (bucket, object name, upload token,
// content type).
package com.netease.cloud.nos.android.core;

public class WanNOSObject {
    private String uploadToken;
    private String nosBucketName;
    private String nosObjectName;
    private String contentType;

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public void setNosBucketName(String nosBucketName) {
        this.nosBucketName = nosBucketName;
    }

    public void setNosObjectName(String nosObjectName) {
        this.nosObjectName = nosObjectName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public String getNosBucketName() {
        return nosBucketName;
    }

    public String getNosObjectName() {
        return nosObjectName;
    }

    public String getContentType() {
        return contentType;
    }
}
