// Stand-in for the upload task of the Alibaba security SDK's real-person verification
// (com.alibaba.security.rp), which the tree names but does not hold: one verification video to upload.
package com.alibaba.security.rp.service;

import java.util.Map;

import uploader.UploadRequest;

public class UploadTask2 implements UploadRequest {
    /** The upload business that verification videos go to. */
    static final String BIZ_TYPE = "rpVideo";

    private final String filePath;
    private final Map<String, String> metaInfo;

    public UploadTask2(UploadVideoService service, String filePath, Map<String, String> metaInfo) {
        this.filePath = filePath;
        this.metaInfo = metaInfo;
    }

    @Override
    public String getBizType() {
        return BIZ_TYPE;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    /** The file's suffix with its dot (".mp4"), "" when it has none. */
    @Override
    public String getFileType() {
        int dot = filePath.lastIndexOf('.');
        return dot < 0 || dot < filePath.lastIndexOf('/') ? "" : filePath.substring(dot);
    }

    @Override
    public Map<String, String> getMetaInfo() {
        return metaInfo;
    }
}
