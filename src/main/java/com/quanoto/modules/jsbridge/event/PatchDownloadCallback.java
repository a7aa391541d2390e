/*
 * Final listener for the fallback download that PatchDownloadListener.onFail starts. It fills that
 * listener's shared result and answers the page through its stored callback and callbackId. On
 * success it sends code 0, with savePath set to the folder holding the zip; downloadPatch has
 * already unzipped the zip there. On failure it sends code -1 with the error message.
 */
package com.quanoto.modules.jsbridge.event;

import com.quanoto.modules.net.DownloadTask;

import java.io.File;

public class PatchDownloadCallback implements DownloadTask.DownloadListener3 {
    public final PatchDownloadListener outer;

    @Override
    public void onSuccess(String url, String savePath) {
        File file = new File(savePath);
        outer.result.put("code", 0);
        outer.result.put("savePath",file.getParent());
        outer.callback.onCallback(outer.context, outer.callbackId, outer.result);

    }

    @Override
    public void onProgress(String url, long finished, long total) {

    }

    @Override
    public void onFail(String url, int errCode, String errMsg) {
        outer.result.put("code", -1);
        outer.result.put("errMsg", errMsg);
        outer.callback.onCallback(outer.context, outer.callbackId, outer.result);

    }

    public PatchDownloadCallback(PatchDownloadListener outer) {
        this.outer = outer;
    }



}
