// Stand-in for the TLog remote-log SDK (com.taobao.tao.log.upload): the result callback of a log
// file upload.
package com.taobao.tao.log.upload;

public interface FileUploadListener {
    void onError(String fileName, String errorCode, String errorMsg);

    void onSucessed(String fileName, String url);
}
