/*
 * Resolves a list of resource URLs through the LRU cache for the given usage on a pool thread, and
 * reports one merged download recorder. The callback is answered once, either from the pool thread
 * or, when the list is null or empty, at once on the calling thread.
 */
package com.taobao.android.artry.resource;

import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.thread.AsyncThreadPool;
import com.taobao.cameralink.resource.v2.ARResourceDescribe;
import com.taobao.cameralink.resource.v2.ARResourceEntry;
import com.taobao.cameralink.resource.v2.ARResourceLruCache;
import com.taobao.cameralink.resource.v2.ARResourceUsage;
import com.taobao.cameralink.resource.v2.DownloadTaskRecorder;

import java.util.List;

/**
 * Loads a list of AR resources into their cache, off the main thread, and tells how the
 * downloads went (all recorders merged into one).
 */
public class ARResourceLoader {

    public void load(final List<String> urls, final ARResourceUsage usage, final Callback<DownloadTaskRecorder> callback) {
        // A null or empty list fails right away with FAILURE_INVALIDATE_PARAM, and no work is
        // submitted.
        if (urls == null || urls.isEmpty()) {
            Result.callbackResult(false, ResultCode.FAILURE_INVALIDATE_PARAM, callback);
            return;
        }
        AsyncThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ARResourceDescribe[] describes = ARResourceDescribe.generateDescribes(
                            urls.toArray(new String[0]), usage, null);
                    ARResourceEntry[] entries = ARResourceLruCache.getInstance(usage).getResourceUrls(describes);
                    DownloadTaskRecorder recorder = ARResourceEntry.fetchDownloadTaskRecordersFromARResourceEntries(entries);
                    // Success needs both the download and the unzip to have succeeded. A null
                    // recorder counts as failure but is still passed to the callback.
                    boolean success = recorder != null && recorder.mSuccessToDownload && recorder.mSuccessToUnzip;
                    Result.callbackResult(success, success ? ResultCode.SUCCESS : ResultCode.RESOURCE_DOWNLOAD_FAILED,
                            recorder, callback);
                } catch (Throwable t) {
                    // Any throwable in the resolve chain becomes RESOURCE_DOWNLOAD_FAILED with no
                    // recorder, so the callback is still answered.
                    Result.callbackResult(false, ResultCode.RESOURCE_DOWNLOAD_FAILED, callback);
                }
            }
        });
    }
}
