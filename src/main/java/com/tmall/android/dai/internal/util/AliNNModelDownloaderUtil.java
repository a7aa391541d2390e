/*
 * Returns the absolute path of a locally stored AliNN model, looked up by model name and version,
 * when that file is already present. If the file is absent, it starts an asynchronous
 * NetPrepareTask for the model and returns null at once, so the caller has to ask again later. The
 * class extends AliNNKitBaseNet so that it can serve as the task's net type. Its release hook does
 * nothing.
 */
package com.tmall.android.dai.internal.util;

import android.content.Context;

import androidx.annotation.Keep;

import com.taobao.android.alinnkit.help.NetPrepareTask;
import com.taobao.android.alinnkit.intf.AliNNKitNetFactory;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import edge.compute.client.sdk.app.AppContext;

import java.io.File;

/**
 * 模型下载工具
 * 下载成功之后，{@link #getModelPath(String, String)} 会返回模型路径
 * 下载失败，返回为null，可再调用一次 {@link #getModelPath(String, String)} 再次触发下载
 */
@Keep
public class AliNNModelDownloaderUtil extends AliNNKitBaseNet {

    static {
        ReportUtil.addClassCallTime(1717206677);
    }

    @Override
    public void release() {

    }

    @Keep
    public static String getModelPath(String modelName, String version) {
        // The context comes from the shared AppContext singleton, and the application context is
        // used for the lookup and for the task.
        Context context = AppContext.getInstance().getContext().getApplicationContext();
        if (context == null) {
            // 取不到Context
            return null;
        }
        File path = NetPrepareTask.getNetModelPath(context, modelName, version);
        if (path != null) {
            return path.getAbsolutePath();
        }

        // 模型不存在，触发下载
        NetPrepareTask<AliNNModelDownloaderUtil> task = new NetPrepareTask<>(context, new NetPreparedListener<AliNNModelDownloaderUtil>() {
            @Override
            public void onProgressUpdate(int i) {}

            @Override
            public void onSucceeded(AliNNModelDownloaderUtil aliNNModelDownloaderUtil) {}

            @Override
            public void onFailed(Throwable throwable) {}
        },new AliNNKitNetFactory<AliNNModelDownloaderUtil>() {

            @Override
            public AliNNModelDownloaderUtil newAliNNKitNet(File file) {
                return null;
            }
        });
        // All three listener callbacks are empty, so neither progress nor the result reaches this
        // method. It returns null straight after scheduling the task, whatever the task later
        // does.
        task.execute(modelName);
        return null;
    }
}
