/*
 * Unzips a downloaded patch off the main thread and answers the page. run expands the zip into the
 * folder that holds it, then stores code 0 and that folder as savePath in the listener's shared
 * result. It posts the callback to the main thread. An IOException from unzipping is answered
 * instead with a JS exception payload.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.bridge_plugin.BridgePlugin;

import app.util.ZipUtils;

import task.TaskExecutor;
import task.TaskRunnable;

import java.io.File;
import java.io.IOException;

import net.melsatia.ContextJsonCallback;

public class SavePatchFileTask extends TaskRunnable {
    public final PatchDownloadListener outer;
    public final String savePath;

    public SavePatchFileTask(PatchDownloadListener outer, String savePath) {
        this.outer = outer;
        this.savePath=savePath;
    }

    @Override
    public void run() {
        try{
            File source = new File(savePath);
            // For example, a zip at d/x.zip unpacks into d, and d becomes savePath.
            ZipUtils.unzip(source, source.getParent());
            outer.result.put("code",0);
            //版本路径
            outer.result.put("savePath",source.getParent());
            TaskExecutor.getInstance().runOnMainThread(() -> invokeCallback(outer.callback, outer.context, outer.callbackId, outer.result));
        }catch (IOException e){
            TaskExecutor.getInstance().runOnMainThread(() -> outer.callback.onCallback(outer.context, outer.callbackId, BridgePlugin.assembleJsCallbackException(e)));
        }
    }

    public static void invokeCallback(ContextJsonCallback jsonCallback, Context context, int callbackId,
                                       JSONObject response) {
        jsonCallback.onCallback(context, callbackId, response);
    }


}
