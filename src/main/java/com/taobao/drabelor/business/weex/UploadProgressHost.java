package com.taobao.drabelor.business.weex;

/**
 * The page that hands upload progress to the progress views it hosts.
 */
public interface UploadProgressHost {

    void addVideoProgressListener(UploadProgressClient listener);
}
