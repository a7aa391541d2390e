/*
 * Runs one download through the shared Downloader and hands the result to a thread waiting on this
 * object. download starts the request at most once while it runs. Every Downloader callback ends
 * in notifyResult, which builds mARResourceEntry under this object's monitor and calls notifyAll.
 * That wakes downloadSync in ARResourceLruCache, which waits on the same object. cancel sets a
 * flag that stops new starts and drops later results, and cancels the Downloader task if one is
 * running.
 */
package com.taobao.cameralink.resource.v2;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.artry.common.ProgressCallback;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ARResourceDownloader implements DownloadListener {
    private static final String TAG;

    private final ARResourceDescribe mARResourceDescribe;
    /**
     * True from a successful download() start until the first notifyResult; downloadSync reads it
     * to decide whether to wait.
     */
    public boolean mIsDownloading = false;
    public DownloadTaskRecorder mDownloadTaskRecorder;
    public ARResourceEntry mARResourceEntry;
    /**
     * Id returned by Downloader.download, used only by cancel.
     */
    public int mTaskId;

    private long mStartDownloadTime = 0;

    /**
     * Never reset here. Once set, download refuses to start and notifyResult keeps no entry.
     */
    private boolean mCancel = false;

    static {
        ReportUtil.addClassCallTime(465107459);
        ReportUtil.addClassCallTime(1882102659);
        TAG = ARResourceEntry.class.getSimpleName();
    }

    public ARResourceDownloader(ARResourceDescribe arResourceDescribe) {
        mARResourceDescribe = arResourceDescribe;
        mDownloadTaskRecorder = new DownloadTaskRecorder();
        // Non-zip files count as unzipped from the start, so only zips can fail that step.
        mDownloadTaskRecorder.mSuccessToUnzip = !arResourceDescribe.mIsZipFile;
    }

    /**
     * Only the first result while downloading and not cancelled builds an entry. Later or
     * cancelled calls still notifyAll, so a waiter wakes and reads whatever entry is there,
     * possibly null.
     */
    private void notifyResult(boolean success, boolean unzipSuccess, String localPath) {
        synchronized (this) {
            if (mIsDownloading && !mCancel) {
                mIsDownloading = false;
                mARResourceEntry = new ARResourceEntry();
                mDownloadTaskRecorder.mSuccessToDownload = success;
                mDownloadTaskRecorder.mSuccessToUnzip = unzipSuccess;
                mARResourceEntry.mDownloadTaskRecorder = mDownloadTaskRecorder;
                // A path and size are kept only when both download and unzip succeeded. Otherwise
                // the entry has a null path and size 0, which sizeOf weighs as nothing.
                if (success && unzipSuccess && !TextUtils.isEmpty(localPath)) {
                    mARResourceEntry.mLocalPath = localPath;
                    mARResourceEntry.mFileSize = ARResourceLruCache.fetchFileLength(new File(mARResourceEntry.mLocalPath));
                } else {
                    mARResourceEntry.mLocalPath = null;
                    mARResourceEntry.mFileSize = 0;
                }
            }
            notifyAll();
        }
    }

    public void cancel() {
        mCancel = true;
        if (!mIsDownloading) {
            return;
        }
        Downloader.getInstance().cancel(mTaskId);
    }

    public void download() {
        // Does nothing for describes without an http url (assets or local paths), or while running
        // or cancelled. Callers check mIsDownloading afterwards.
        if (Utils.isHttpUrl(mARResourceDescribe.mHttpUrl) && !mIsDownloading && !mCancel) {
            mIsDownloading = true;
            mDownloadTaskRecorder.mIsDownload = true;
            mStartDownloadTime = System.currentTimeMillis();
            List<Item> list = new ArrayList<>();
            Item item = new Item();
            item.url = mARResourceDescribe.mHttpUrl;
            // For non-zip files onDownloadFinish reports generateLocalFilePath, not the
            // Downloader's path, so this name and the store path below must place the file there.
            item.name = mARResourceDescribe.mFileName;
            list.add(item);
            DownloadRequest downloadRequest = new DownloadRequest();
            downloadRequest.downloadList = list;
            Param param = new Param();
            downloadRequest.downloadParam = param;
            param.bizId = "cameralink";
            param.fileStorePath = ARResourceLruCache.getInstance(mARResourceDescribe.mARResourceUsage).mParentDir.getAbsolutePath();
            mTaskId = Downloader.getInstance().download(downloadRequest, this);
        }
    }

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
        notifyResult(false, false, null);
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
        // Measured from the start in download, whether or not the file turns out usable.
        mDownloadTaskRecorder.mDownloadTime = System.currentTimeMillis() - mStartDownloadTime;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    // A cancel that arrives after the file is fetched still counts as a failure.
                    if (mCancel) {
                        notifyResult(false, false, null);
                    } else if (mARResourceDescribe.mIsZipFile) {
                        // Zips are unpacked into the <name>_dir folder and the archive is deleted
                        // afterwards. The unzip result becomes unzipSuccess.
                        notifyResult(true, com.taobao.cameralink.manager.Utils.unzipToFolder(filePath, mARResourceDescribe.generateLocalFilePath()), mARResourceDescribe.generateLocalFilePath());
                        file.delete();
                    } else {
                        notifyResult(true, true, mARResourceDescribe.generateLocalFilePath());
                    }
                } catch (Throwable throwable) {
                    // Any throw here counts as downloaded but not unpacked, so no path is kept.
                    notifyResult(true, false, null);
                }

                return;
            }
        }
        // An empty path or a file that is not on disk counts as a failed download.
        notifyResult(false, false, null);
    }

    @Override
    public synchronized void onDownloadProgress(int progress) {
        if (mARResourceDescribe.mProgressCallback != null) {
            // The file name is always null here. Batch callbacks from generateDescribes rescale
            // the value.
            mARResourceDescribe.mProgressCallback.onProgress(progress, null);
        }
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {
        Log.e(TAG, "invoking onDownloadStateChange...");
    }

    @Override
    public void onFinish(boolean allSucceeded) {
        Log.e(TAG, "invoking onFinish...");
    }

    @Override
    public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {
        // A network limit ends the task as a failure, with no retry.
        notifyResult(false, false, null);
    }
}
