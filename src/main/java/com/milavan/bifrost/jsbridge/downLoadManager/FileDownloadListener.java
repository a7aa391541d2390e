/*
 * Callback receiving either the local file path or a failure message.
 */
package com.milavan.bifrost.jsbridge.downLoadManager;

import androidx.annotation.Keep;

@Keep
public interface FileDownloadListener {

    public void onDownloadSuccess(String filePath);
    public void onDownloadFailed(String errormsg);

}
