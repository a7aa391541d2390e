/*
 * Uploads a local video file and reports the outcome to an UploadObservables.UploadCallback.
 * execute stores the params and callback, builds a video UploaderTask, and submits it through
 * k.get().uploadAsync, passing this object as the callback along with a main-looper Handler. The
 * callback methods then forward to the listener: success yields the file ID and URL, failure and
 * cancel both become onVideoError, and progress is passed on. State is kept per instance, and each
 * execute call overwrites it.
 */
package com.taobao.taopai.business.qianniu.upload;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.logging.Log;
import com.uploader.a.b;
import com.uploader.a.c;
import com.uploader.a.i;
import com.uploader.a.j;
import com.uploader.a.k;

import java.util.HashMap;
import java.util.concurrent.CancellationException;

public class UploadVideoExecutor implements b {
    private static final String TAG = "Upload";

    private UploadParams mUploadParams;
    private String mUploadToken;
    private String mVideoFileId;
    private String mVideoUrl;
    private UploadObservables.UploadCallback mListener;

    static {
        ReportUtil.addClassCallTime(2082168994);
        ReportUtil.addClassCallTime(1593071130);
    }

    public void execute(UploadParams params, UploadObservables.UploadCallback listener) {
        mUploadParams = params;
        mListener = listener;
        // Only the local path and mUploadVideoBizCode go into the task; mBizType, cover URL, item
        // ID and title are not sent.
        UploaderTask uploaderTask = UploaderTask.newVideo().setFilePath(mUploadParams.mLocalVideoPath).setBizType(mUploadParams.mUploadVideoBizCode).get();
        // The Handler is bound to the main Looper, so anything posted through it runs on the main
        // thread.
        k.get().uploadAsync(uploaderTask, this, new Handler(Looper.getMainLooper()));
    }

    /**
     * Wait, start, resume and pause events are ignored.
     */
    @Override
    public void onWait(i uploaderTask) {

    }

    @Override
    public void onStart(i uploaderTask) {

    }

    @Override
    public void onResume(i uploaderTask) {

    }

    @Override
    public void onPause(i uploaderTask) {

    }

    @Override
    public void onSuccess(i uploaderTask, c result) {
        Log.v(TAG, "onUploadComplete:video " + mListener);

        // result.aiB() is parsed as a JSON string map and mediaCloudFileId is read from it. If
        // parsing yields null, mVideoFileId keeps its earlier value, which is null on this
        // instance's first upload.
        HashMap<String, String> resultMap = JSONObject.parseObject(result.aiB(), new TypeReference<HashMap<String, String>>() {
        });
        if (resultMap != null) {
            mVideoFileId = resultMap.get("mediaCloudFileId");
        }
        mVideoUrl = result.getFileUrl();
        if (mListener != null) {
            UploadResultModel uploadResultModel = new UploadResultModel(mVideoFileId, mVideoUrl);
            uploadResultModel.mItemId = mUploadParams.mItemId;
            uploadResultModel.mCoverUrl = mUploadParams.mCoverUrl;
            uploadResultModel.mTitle = mUploadParams.mTitle;
            if (mListener != null) {
                // Only the file ID and URL reach the listener.
                mListener.onVideoUploadCompleted(mVideoFileId, mVideoUrl);
            }
        }
    }

    @Override
    public void onFailure(i uploaderTask, j uploaderError) {
        Log.v(TAG, "onUploadFailed:video " + mListener);
        if (mListener != null) {
            // Wraps the uploader error in UploaderTaskException before reporting it.
            mListener.onVideoError(new UploaderTaskException(uploaderError));
        }
    }

    @Override
    public void onCancel(i uploaderTask) {
        Log.v(TAG, "onUploadCancelled:video " + mListener);
        if (mListener != null) {
            // Cancellation goes through the same error path as failure, as a
            // CancellationException, so listeners can tell the two apart only by exception type.
            mListener.onVideoError(new CancellationException());
        }
    }

    @Override
    public void onProgress(i uploaderTask, int progress) {
        Log.v(TAG, "onUploading:video " + mListener + ",pro=" + progress);
        if (mListener != null) {
            // The progress value is passed through unchanged.
            mListener.onVideoProgress(progress);
        }
    }
}
