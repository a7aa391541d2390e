/*
 * Wraps a DefaultMediaTranscoder created from the session bootstrap and implements its callback to
 * pass completion, errors and progress to an IExportCallBack. start records the session client and
 * output file, then creates a transcoder. That transcoder is capped by maxRate when it is
 * positive, otherwise built with ultraFast, and is started at once. cancel acts only after start.
 * On completion the output file is added to the media store when a session client was given, then
 * its absolute path is reported.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;

import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.drabelor.mediafw.MediaPipelineException;
import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;

class VideoTranscoderProxy implements DefaultMediaTranscoder.Callback {
    private final Context mContext;

    private final IExportCallBack mCallBack;

    private DefaultMediaTranscoder mTranscoder;

    private SessionClient mSessionClient;

    private File mOutputFile;

    public VideoTranscoderProxy(Context context, IExportCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    /**
     * 停止底层任务
     */
    public void cancel() {
        if (mTranscoder != null) {
            mTranscoder.cancel();
        }
    }

    @Override
    public void onComplete(DefaultMediaTranscoder mediaTranscoder) {
        if (mSessionClient != null){
            TPFileUtils.createVideoInMediaStore(mContext, mOutputFile);
        }
        // The reported path comes from the file passed to start, not from the transcoder.
        mCallBack.onComplete(mOutputFile.getAbsolutePath());
    }

    public void start(SessionBootstrap sessionBootstrap, SessionClient sessionClient, File output,
        boolean ultraFast, int maxRate) {
        mSessionClient = sessionClient;
        mOutputFile = output;
        // A positive maxRate takes precedence over the ultraFast flag, as in the compositor proxy.
        if (maxRate > 0) {
            mTranscoder = sessionBootstrap.createExportTranscoder(sessionClient, output, this,
                this::onProgress, maxRate);
        } else {
            mTranscoder = sessionBootstrap.createExportTranscoder(sessionClient, output, this,
                this::onProgress, ultraFast);
        }

        mTranscoder.start();
    }

    private void onProgress(DefaultMediaTranscoder mediaTranscoder, int type, float progress) {
        // Every progress type is forwarded unchanged, unlike the compositor proxy, which keeps
        // only type 0 and divides by duration.
        mCallBack.onProgress(progress);
    }

    @Override
    public void onError(DefaultMediaTranscoder mediaTranscoder, MediaPipelineException error) {
        // The pipeline exception is passed on as is, so the receiver keeps its type and cause.
        mCallBack.onError(error);
    }

}
