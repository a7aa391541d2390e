/*
 * A Runnable that performs one upload when the executor runs it; cancel logs and forwards to the
 * same uploader.
 */
package com.qiyukf.nimlib.net.http.upload.wrapper2;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.net.http.upload.core.NosUploader;
import com.qiyukf.nimlib.net.http.upload.model.Callback;
import com.qiyukf.nimlib.net.http.upload.util.Util;

public class UploadTask implements Runnable {

    private static final String LOGTAG = Util.makeLogTag(UploadTask.class);

    private NosUploader uploader;

    public UploadTask(NosUploader uploader, Callback handler) {
        this.uploader = uploader;
        // The callback is attached here, before the task is queued, so it is already in place when
        // run starts the upload.
        this.uploader.setCallback(handler);
    }

    public void cancel() {
        NimLog.d(LOGTAG, "uploading is canceling");
        uploader.cancel();
    }

    @Override
    public void run() {
        uploader.upload();
    }

}
