/*
 * Summarizes resource download outcomes and folds several such summaries into one.
 */
package com.taobao.cameralink.resource.v2;

import com.taobao.cameralink.resource.IDownloadListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DownloadTaskRecorder {
    // 是否发生了下载
    public boolean mIsDownload;
    // 下载是否成功
    public boolean mSuccessToDownload;
    // 解压是否成功
    public boolean mSuccessToUnzip;
    // 下载耗时
    public long    mDownloadTime;

    static {
        ReportUtil.addClassCallTime(1425406010);
    }

    public DownloadTaskRecorder() {
    }

    /**
     * Success flags can only turn false, the download flag only true, and positive times add up; a
     * null record changes nothing.
     */
    public void mergeDownloadTaskRecorder(DownloadTaskRecorder recorder) {
        if (recorder == null) {
            return;
        }
        if (!recorder.mSuccessToDownload) {
            this.mSuccessToDownload = false;
        }
        if (!recorder.mSuccessToUnzip) {
            this.mSuccessToUnzip = false;
        }
        if (recorder.mIsDownload) {
            this.mIsDownload = true;
        }
        if (recorder.mDownloadTime > 0) {
            this.mDownloadTime += recorder.mDownloadTime;
        }
    }

    /**
     * Flags start true only for a non-empty array, so a null or empty array yields all false and
     * zero time; times 3, 0 and 5 merge to 8.
     */
    public DownloadTaskRecorder(DownloadTaskRecorder[] recorders) {
        if (recorders != null && recorders.length > 0) {
            mSuccessToDownload = mSuccessToUnzip = true;
            for (DownloadTaskRecorder r : recorders) {
                mergeDownloadTaskRecorder(r);
            }
        }
    }

    /**
     * Both success flags start true; the duration is endTime minus startTime.
     */
    public DownloadTaskRecorder(IDownloadListener.ResourceLoadResult loadResult) {
        mSuccessToUnzip = mSuccessToDownload = true;
        this.mIsDownload = loadResult.isDownload;
        this.mDownloadTime = loadResult.endTime - loadResult.startTime;
    }
}
