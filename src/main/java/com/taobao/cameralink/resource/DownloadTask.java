/*
 * Wraps one request to the shared Downloader: the Builder fills the request's parameters and item
 * list and sets the listener, download() submits it and keeps the task id, and the downloader's
 * callbacks are passed on to the listener. A failure of any single file is remembered, so the
 * final callback reports an error even when the downloader reports overall success. cancel() stops
 * a submitted download and silences that final callback.
 */
package com.taobao.cameralink.resource;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

/**
 * One download of the camera link's resources into a folder, through the app's file downloader:
 * each file loaded or failed, the progress and the end go to its listener.
 */
public class DownloadTask implements ICancellable, DownloadListener {

    private final DownloadRequest mRequest = new DownloadRequest();
    private IDownloadListener mListener;
    /**
     * -1 means not yet submitted, so cancel() before download() only sets the flag.
     */
    private int mTaskId = -1;
    private boolean mFailed;
    private boolean mCancelled;

    private DownloadTask() {
    }

    public void download() {
        // A task cancelled before download() is never handed to the downloader.
        if (!mCancelled) {
            mTaskId = Downloader.getInstance().download(mRequest, this);
        }
    }

    @Override
    public void cancel() {
        mCancelled = true;
        if (mTaskId >= 0) {
            Downloader.getInstance().cancel(mTaskId);
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (mListener != null) {
            mListener.onProgress(progress);
        }
    }

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
        // Kept so onFinish reports an error even if allSucceeded comes back true.
        mFailed = true;
        if (mListener != null) {
            mListener.onResourceLoadFail(url);
        }
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
        if (mListener != null) {
            mListener.onResourceLoaded(url, filePath);
        }
    }

    @Override
    public void onFinish(boolean allSucceeded) {
        // After cancel() neither the all-finished nor the error callback is sent, while progress
        // and per-file callbacks still pass through.
        if (mListener == null || mCancelled) {
            return;
        }
        if (allSucceeded && !mFailed) {
            mListener.onResourceLoadAllFinish();
        } else {
            mListener.onError("资源下载失败");
        }
    }

    public static class Builder {
        private final DownloadTask mTask = new DownloadTask();

        public Builder(String bizId, String fileStorePath) {
            Param param = new Param();
            param.bizId = bizId;
            param.fileStorePath = fileStorePath;
            mTask.mRequest.downloadParam = param;
        }

        public Builder addItem(String url, String name) {
            Item item = new Item();
            item.url = url;
            item.name = name;
            mTask.mRequest.downloadList.add(item);
            return this;
        }

        public Builder setListener(IDownloadListener listener) {
            mTask.mListener = listener;
            return this;
        }

        /**
         * Returns the same task on every call, so addItem after this still changes the task
         * already handed out.
         */
        public DownloadTask builder() {
            return mTask;
        }
    }
}
