/*
 * Downloads archives or single files into the paths CacheStorage resolves, sharing one job per
 * destination among concurrent callers. Each add method builds a pipeline that downloads to a
 * temporary path, moves the result into place, removes the temporary files and the job entry when
 * it ends, and delivers on the main thread. registerJob then returns the finished destination, the
 * job already running for it, or the new pipeline.
 */
package com.taobao.taopai.dlc;

import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.reactive.android.DownloaderJob;
import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Workflow
 * 1. precheck target path
 * 2. otherwise, request download/unzip job
 */

public class DefaultDownloadableContentCache implements DownloadableContentCache {
    private final CacheStorage storage;
    /**
     * In-flight jobs keyed by destination, guarded by this object's lock through registerJob and
     * removeJob.
     */
    private final HashMap<File,Single<File>> jobs = new HashMap<>();

    public DefaultDownloadableContentCache(CacheStorage storage) {
        this.storage = storage;
    }

    //shares a single ongoing job per destination
    synchronized private Single<File> registerJob(File destination, Single<File> future) {
        // An existing destination is served as is, and the pipeline built by the caller is dropped
        // without ever being subscribed.
        if( destination.exists() ) {
            return Single.just(destination);
        }
        Single<File> ongoingTask = jobs.get(destination);
        if( null != ongoingTask ) {
            return ongoingTask;
        }
        // cache() lets every subscriber share one underlying download, which still starts only on
        // the first subscription.
        Single<File> task = future.cache();
        jobs.put(destination, task);
        return task;
    }

    synchronized private void removeJob(File destination) {
        jobs.remove(destination);
    }

    /**
     * Reports the missing tid or url to the tracker and fails the Single instead of throwing.
     */
    private Single<File> sendNPE(int type, String tid, String url) {
        String text = String.format(Locale.ROOT, "type=%d tid=%s url=%s", type, tid, url);
        NullPointerException npe = new NullPointerException(text);
        Trackers.sendError(0, npe);
        return Single.error(npe);
    }

    @Override
    public Single<File> addArchiveToCache(int type, String tid, String url) {
        if( tid == null || url == null ) {
            return sendNPE(type, tid, url);
        }
        File destination = storage.resolveContentPath("" + type, tid, url );
        // Download and unpack use separate temporaries beside the destination, so a partial result
        // never sits at the destination itself.
        File tempDownloadDir = storage.getTemporaryContentPath( destination, "download" );
        File tempUnpackDir = storage.getTemporaryContentPath( destination, "unpack" );
        Single<File> downloader = DownloaderJob.create(url, tempDownloadDir);
        return registerJob(destination, downloader
                .map( (path) -> {
                    // Clearing the unpack directory first keeps leftovers from an earlier attempt
                    // out of the unzip result, which is then renamed into place.
                    TPFileUtils.deleteRecursive(tempUnpackDir);
                    TPFileUtils.unZipFolder(path.getAbsolutePath(), tempUnpackDir.getAbsolutePath(), false);
                    tempUnpackDir.renameTo(destination);
                    return destination;
                })
                .doOnDispose( () -> {
                    removeJob( destination );
                    TPFileUtils.deleteRecursive(tempUnpackDir);
                    TPFileUtils.deleteRecursive(tempDownloadDir);
                })
                .doOnEvent( (_ret, e) -> {
                    //remove temporary files once the job finishes
                    removeJob( destination );
                    // Runs on both success and error, so temporaries are removed and the next
                    // request for this destination starts a fresh job.
                    TPFileUtils.deleteRecursive(tempUnpackDir);
                    TPFileUtils.deleteRecursive(tempDownloadDir);
                })
                .observeOn(AndroidSchedulers.mainThread())
        );
    }

    @Override
    public Single<File> addFileToCache(int type, String tid, String url) {
        if( tid == null || url == null ) {
            return sendNPE(type, tid, url);
        }
        File destination = storage.resolveContentPath( "" + type, tid, url);
        File tmpPath = storage.getTemporaryContentPath(destination, "download" );
        Single<File> downloader = DownloaderJob.create(url, tmpPath);
        return registerJob(destination, downloader
                .map(path -> {
                    path.renameTo(destination);
                    return destination;
                })
                .doOnDispose( () -> {
                    removeJob( destination );
                    TPFileUtils.deleteRecursive(tmpPath);
                })
                .doOnEvent( (_ret, e) -> {
                    //remove temporary files once the job finishes
                    removeJob( destination );
                    TPFileUtils.deleteRecursive(tmpPath);
                })
                .observeOn(AndroidSchedulers.mainThread())
        );
    }

    @Override
    public File getCachedPath(int type, String tgId, String href) {
        File destination = storage.resolveContentPath("" + type, tgId, href);
        // Only existence is checked, so nothing is downloaded here; a missing path gives null.
        if (!destination.exists()) {
            return null;
        }
        return destination;
    }
}
