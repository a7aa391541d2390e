/*
 * Wraps a CompositionExporter created from the session bootstrap and relays its completion, error
 * and progress callbacks to an IExportCallBack. start must run first. It picks a bit-rate-capped
 * exporter when maxRate is positive, otherwise one built with the ultraFast flag, registers the
 * callbacks and output path, and starts it. cancel acts only after start. On completion the output
 * file is registered in the media store when a session client was given, then the path is
 * reported.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;

import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.media.CompositionExporter;

import java.io.File;

class VideoCompositorProxy {

    private Context mContext;

    private CompositionExporter mCompositionExporter;

    private final IExportCallBack mCallBack;
    private SessionClient mSessionClient;

    public VideoCompositorProxy(Context context, IExportCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    private void onExportError(CompositionExporter exporter, final Throwable error) {
        // Only the message is carried into the new RuntimeException; the original throwable is not
        // attached as its cause.
        mCallBack.onError(new RuntimeException(error.getMessage()));
    }

    private void onExportProgress(CompositionExporter exporter, int progressType, float value) {
        // Only progress type 0 is forwarded, converted to a fraction of the exporter's duration:
        // value 5 with duration 20 reports 0.25. A zero duration is skipped, so no Infinity or NaN
        // is reported.
        if (progressType == 0) {
            float duration = mCompositionExporter.getDuration();
            if (Float.compare(duration, 0) != 0) {
                mCallBack.onProgress(value / duration);
            }
        }
    }

    /**
     * 停止底层任务
     */
    public void cancel() {
        if (mCompositionExporter != null) {
            mCompositionExporter.cancel();
        }
    }

    private void onExportComplete(CompositionExporter exporter, String path) {
        if (mSessionClient != null) {
            TPFileUtils.createVideoInMediaStore(mContext, new File(path));
        }

        mCallBack.onComplete(path);
    }

    public void start(SessionBootstrap sessionBootstrap, SessionClient sessionClient, File output,
        boolean ultraFast, int maxRate) {
        mSessionClient = sessionClient;

        // A positive maxRate takes precedence, and ultraFast is then not passed to the exporter.
        if (maxRate > 0) {
            mCompositionExporter = sessionBootstrap.createExporter(sessionClient, maxRate);
        } else {
            mCompositionExporter = sessionBootstrap.createExporter(sessionClient, ultraFast);
        }

        // Enables every shard bit except the single bit 0x20000.
        mCompositionExporter.setShardMask(-1 & ~0x20000);

        // Callbacks and output path are all set before start() so the exporter is fully configured
        // when it begins.
        mCompositionExporter.setOnCompletionCallback(this::onExportComplete);
        mCompositionExporter.setOnErrorCallback(this::onExportError);
        mCompositionExporter.setOnProgressCallback(this::onExportProgress);

        Log.fi("VideoCompositorProxy", "VideoExport: path=%s", output);

        mCompositionExporter.setOutputPath(output);
        mCompositionExporter.start();
    }
}
