// Stand-in for the TLog file uploader (com.taobao.tlog.adapter.TLogFileUploader); TLog is not
// present, so no log file is uploaded. The request is only written to android.util.Log.
package com.taobao.tlog.adapter;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class TLogFileUploader {

    private TLogFileUploader() {
    }

    /**
     * Would upload the local TLog files under the given business type and code with the extra
     * info (title, content). Without TLog there are no files to send.
     */
    public static void uploadLogFile(Context context, String bizType, String bizCode, Map<String, String> extraInfo) {
        Log.i("TLogFileUploader", "upload requested: " + bizType + "/" + bizCode + " " + extraInfo);
    }
}
