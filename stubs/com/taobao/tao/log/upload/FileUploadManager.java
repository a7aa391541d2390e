// Stand-in for the TLog remote-log SDK (com.taobao.tao.log.upload): uploads the current log file
// to the log server. The SDK is never initialised here (see TLogInitializer), so there is no log
// file and no server: every upload fails at once through the listener.
package com.taobao.tao.log.upload;

import java.util.Map;

public final class FileUploadManager {
    private FileUploadManager() {
    }

    public static void uploadCurrentLog(String bizType, String bizCode, Map<String, String> extra,
                                        FileUploadListener listener) {
        if (listener != null) {
            listener.onError(bizCode, "TLOG_NOT_INITED", "remote log is not available");
        }
    }
}
