/*
 * Holds everything needed to answer one patch request and decides what follows the first download
 * attempt. On success it queues a SavePatchFileTask in the background to unzip and reply. On
 * failure it calls JsObserverDownloadFlutterPatch.downloadPatch once more, with a
 * PatchDownloadCallback that answers from these same fields. Both follow-ups write into the one
 * shared result object.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.net.DownloadTask;

import task.TaskExecutor;

import net.melsatia.ContextJsonCallback;

public class PatchDownloadListener implements DownloadTask.DownloadListener3 {

    public final JsObserverDownloadFlutterPatch outer;
    public final String dirPath;
    public final String fileName;
    public final String url;
    public final Context context;
    public final int callbackId;
    public final JSONObject result;
    public final ContextJsonCallback callback;

    public PatchDownloadListener(JsObserverDownloadFlutterPatch outer, JSONObject result, ContextJsonCallback jsonCallback, Context
            context, int callbackId, String url, String dirPath, String fileName) {
        this.outer = outer;
        this.result = result;
        this.callback=jsonCallback;
        this.context=context;
        this.callbackId=callbackId;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }




    @Override
    public void onSuccess(String url, String savePath) {
        TaskExecutor.getInstance().runInBackground(new SavePatchFileTask(this,savePath));
    }

    @Override
    public void onProgress(String url, long finished, long total) {

    }

    @Override
    public void onFail(String url, int errCode, String errMsg) {

        // The original url, folder and zip name are reused, and the errCode and errMsg of the
        // first attempt are dropped.
        outer.downloadPatch(this.url, dirPath, fileName, new PatchDownloadCallback(this));

    }


}
