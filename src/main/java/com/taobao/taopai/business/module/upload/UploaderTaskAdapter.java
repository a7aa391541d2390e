package com.taobao.taopai.business.module.upload;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.CancellationException;

import rv.s_2;
import rv.v_2;

import wv.f_2;

import zu.d_2;
import zu.e_2;
import zu.i_2;
import zu.k_2;
import zu.l_2;

/**
 * Bridges one upload task's listener events to a result emitter and an optional progress observer.
 */
public class UploaderTaskAdapter implements d_2, f_2, Disposable {

    private final UploaderTask task;

    private final i_2 uploaderManager;

    private final v_2<e_2> resultEmitter;

    private final s_2<Integer> progressObserver;

    private final int fileType;

    /**
     * Set only by dispose(), which does not stop the upload.
     */
    protected boolean disposed;

    public UploaderTaskAdapter(
            i_2 uploaderManager,
            UploaderTask task,
            v_2<e_2> resultEmitter,
            s_2<Integer> progressObserver,
            int fileType) {
        this.uploaderManager = uploaderManager;
        this.resultEmitter = resultEmitter;
        this.progressObserver = progressObserver;
        this.task = task;
        this.fileType = fileType;

        // 监听进度
        if (progressObserver != null) {
            progressObserver.onSubscribe(this);
        }
        // 结果订阅取消时取消上传任务
        resultEmitter.setCancellable(this);
    }

    @Override
    public void cancel() {
        // This is the only path that asks the manager to stop the upload. dispose() does not.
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
    public void onCancel(k_2 task) {
        // Checked so that a subscriber that has already gone is not signalled.
        if (!resultEmitter.isDisposed()) {
            resultEmitter.onError(new CancellationException());
        }
    }

    @Override
    public void onFailure(k_2 task, l_2 error) {
        if (!resultEmitter.isDisposed()) {
            resultEmitter.onError(new UploaderTaskException(error, fileType));
        }
    }

    @Override
    public void onPause(k_2 task) {
        if (progressObserver != null) {
            // Pause and resume are sent as -1 and -2, which UploadCallbackImpl passes on
            // unweighted.
            progressObserver.onNext(-1);
        }
    }

    @Override
    public void onProgress(k_2 task, int progress) {
        if (progressObserver != null) {
            progressObserver.onNext(progress);
        }
    }

    @Override
    public void onResume(k_2 task) {
        if (progressObserver != null) {
            progressObserver.onNext(-2);
        }
    }

    @Override
    public void onStart(k_2 task) {
        if (progressObserver != null) {
            progressObserver.onNext(0);
        }
    }

    @Override
    public void onSuccess(k_2 task, e_2 result) {

        if (progressObserver != null) {
            // The progress stream completes before the result is delivered.
            progressObserver.onComplete();
        }
        if (!resultEmitter.isDisposed()) {
            resultEmitter.onSuccess(result);
        }
    }

    /**
     * Waiting sends no progress.
     */
    @Override
    public void onWait(k_2 task) {
    }
}
