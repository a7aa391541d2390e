/*
 * Bridges one Uploader task to RxJava. Uploader callbacks become a single ImageUploadResult or
 * error on a SingleEmitter, plus progress on an optional Observer<Integer>. The constructor
 * registers the adapter as the emitter's Cancellable, so disposing the result Single calls
 * cancelAsync on the task. Progress values are 0 at start, the uploader's percentage, -1 on pause
 * and -2 on resume, followed by completion on success.
 */
package com.taobao.taopai.business.module.upload;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.CancellationException;

import io.reactivex.Observer;
import io.reactivex.SingleEmitter;

import io.reactivex.functions.Cancellable;

import uploader.UploadCallback;
import uploader.ImageUploadResult;
import uploader.Uploader;
import uploader.UploadRequest;
import uploader.UploadError;

public class UploaderTaskAdapter implements UploadCallback, Cancellable, Disposable {

    private final UploaderTask task;

    private final Uploader uploaderManager;

    private final SingleEmitter<ImageUploadResult> resultEmitter;

    private final Observer<Integer> progressObserver;

    private final int fileType;

    /**
     * Set only by dispose, and read only by isDisposed. Disposing the progress side does not
     * cancel the upload.
     */
    protected boolean disposed;

    public UploaderTaskAdapter(
            Uploader uploaderManager,
            UploaderTask task,
            SingleEmitter<ImageUploadResult> resultEmitter,
            Observer<Integer> progressObserver,
            int fileType) {
        this.uploaderManager = uploaderManager;
        this.resultEmitter = resultEmitter;
        this.progressObserver = progressObserver;
        this.task = task;
        this.fileType = fileType;

        // 监听进度
        if (progressObserver != null) {
            // The progress observer receives the adapter itself as its Disposable.
            progressObserver.onSubscribe(this);
        }
        // 结果订阅取消时取消上传任务
        resultEmitter.setCancellable(this);
    }

    @Override
    public void cancel() {
        uploaderManager.cancelAsync(task);
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void onCancel(UploadRequest task) {
        if (!resultEmitter.isDisposed()) {
            // Cancellation surfaces as a CancellationException. The progress observer gets no
            // terminal event here or on failure.
            resultEmitter.onError(new CancellationException());
        }
    }

    @Override
    public void onFailure(UploadRequest task, UploadError error) {
        // Errors are sent only while the result subscriber is still attached. The exception
        // carries this adapter's file type, so the failure can be traced to that upload.
        if (!resultEmitter.isDisposed()) {
            resultEmitter.onError(new UploaderTaskException(error, fileType));
        }
    }

    @Override
    public void onPause(UploadRequest task) {
        if (progressObserver != null) {
            progressObserver.onNext(-1);
        }
    }

    @Override
    public void onProgress(UploadRequest task, int progress) {
        if (progressObserver != null) {
            progressObserver.onNext(progress);
        }
    }

    @Override
    public void onResume(UploadRequest task) {
        if (progressObserver != null) {
            progressObserver.onNext(-2);
        }
    }

    @Override
    public void onStart(UploadRequest task) {
        if (progressObserver != null) {
            progressObserver.onNext(0);
        }
    }

    @Override
    public void onSuccess(UploadRequest task, ImageUploadResult result) {

        if (progressObserver != null) {
            // Progress completes before the result is emitted.
            progressObserver.onComplete();
        }
        if (!resultEmitter.isDisposed()) {
            resultEmitter.onSuccess(result);
        }
    }

    @Override
    public void onWait(UploadRequest task) {
    }
}
