/*
 * Turns a callback-based Downloader request into an RxJava Single that emits the downloaded File.
 * create builds a one-item request that stores under the target file's parent directory with the
 * file's name. It registers the job as both download listener and the emitter's cancellable, then
 * records the task id for cancel. A finish callback emits the File, an error callback emits
 * ErrorCodeException, and the other callbacks are ignored.
 */
package com.taobao.taopai.reactive.android;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.taopai.io.ErrorCodeException;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import io.reactivex.functions.Cancellable;

public class DownloaderJob implements DownloadListener, Cancellable
{
    private final Downloader downloader;

    private final SingleEmitter<File> emitter;

    /**
     * Task id returned by download, used by cancel to stop this request.
     */
    private int task;

    public DownloaderJob(Downloader downloader, SingleEmitter<File> emitter) {
        this.downloader = downloader;
        this.emitter = emitter;
    }

    public static Single<File> create(String path, File file) {
        return create(Downloader.getInstance(), path, file);
    }

    public static Single<File> create(Downloader downloader, String path, File file) {
        return Single.create(emitter -> {
            DownloadRequest request = new DownloadRequest();
            request.downloadParam.bizId = "drabelor";
            Item item = new Item();
            item.name = file.getName();
            item.url = path;
            request.downloadParam.fileStorePath = file.getParent();
            request.downloadList.add(item);
            DownloaderJob job = new DownloaderJob(downloader, emitter);
            // Registered before the download starts, so disposing the Single calls cancel on the
            // downloader.
            emitter.setCancellable(job);
            job.task = downloader.download(request, job);
        });
    }

    @Override
    public void cancel() {
        downloader.cancel(task);
    }

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
        emitter.onError(new ErrorCodeException(errorMsg, errorCode));
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
        // Emits a File for the path the downloader reports, not the file argument.
        emitter.onSuccess(new File(filePath));
    }

    /**
     * Progress and state changes are not forwarded, because a Single carries only one result.
     */
    @Override
    public void onDownloadProgress(int progress) {

    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {

    }

    @Override
    public void onFinish(boolean allSucceeded) {

    }

    @Override
    public void onNetworkLimit(int unfinished, Param param, NetworkLimitCallback networkLimitCallback) {

    }
}
